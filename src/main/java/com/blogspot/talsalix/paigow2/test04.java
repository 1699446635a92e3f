/*
 * Runs a four-seat Pai Gow tile game on one screen, with the human in the south seat against three
 * computer seats. A state machine in proceed, stepped by touches on an on-screen button, deals 32
 * tiles into eight columns, takes bets or offers the bank, reveals hands, splits each hand into
 * two pairs, settles against the banker and hands each seat's running total to Settings. Every
 * tile, label and overlay is a child of one FrameLayout, and several methods find views by fixed
 * child indices, so the order in which proceed adds children is state the whole class shares. Pair
 * strength comes from computeScores: divideCpuHand uses it to choose a split, and putTilesOnTable
 * uses it to lay the pairs out and fill score[][], which settlement then compares. onResume reads
 * two preference flags that this class only clears; a games API client posts leaderboard scores
 * and achievements when connected, and an interstitial ad, if one has loaded, is shown as each
 * deal begins.
 */
package com.blogspot.talsalix.paigow2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Random;

/**
 * The activity holds the whole game. The fields at the end of the class keep the table state, and
 * proceed advances it by one step per call. It registers itself as both connection callback and
 * failure listener for the games client built in onCreate.
 */
public class test04 extends Activity
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    /**
     * Item id for the only options-menu entry, matched again in onOptionsItemSelected.
     */
    private static final int MENU_SETTINGS = Menu.FIRST;


    /**
     * Attached only to the deal button created in round -3 of proceed. Event coordinates are
     * compared with dp values multiplied by density, so at density 2.0 on a screen 640 dp tall the
     * house-way zone starts at y > (640 - 70) * 2 = 1140 pixels.
     */
    private View.OnTouchListener buttonClicked = new View.OnTouchListener() {
	public boolean onTouch(View v, MotionEvent event) {

	    // A touch near the bottom-left corner offers the house way
	    if (event.getX() < 50 * scale &&
		event.getY() > (screenHeight - 50- 20) * scale) {
		// The house-way branch does not return, so the same touch still reaches the button test
		// below; houseWay itself ignores touches outside round 0 or while its dialog is showing.
		houseWay ();
	    }

	    // A touch on the button in the bottom-right corner advances the game
	    if (event.getX() > (screenWidth - 150) * scale &&
		event.getY() > (screenHeight - 100) * scale) {
		// Any action other than ACTION_UP, including moves inside the zone, keeps the highlight
		// on. Only the release clears it and calls proceed, so one tap moves the game exactly one
		// step.
		if (event.getAction() != MotionEvent.ACTION_UP) {
		    button.setHighlight(true);
		}
		else {
		    button.setHighlight(false);
		    proceed();
		}
		// True consumes events inside the button zone; outside it, false leaves the event for
		// other handlers.
		return true;
	    }
	    else {
		return false;
	    }
	}
    };

    /**
     * Adds a single Settings entry to the options menu.
     */
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings);
	return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case MENU_SETTINGS:
	    // Settings is started without asking for a result; any choices made there take effect when
	    // onResume runs on return.
	    startActivity(new Intent(this, Settings.class));
	    return true;
	}
	// Ids other than MENU_SETTINGS are reported as not handled.
	return false;
    }

    /**
     * The order matters here. The window feature is requested before the content is set, the
     * arrays and screen metrics exist before proceed builds the table, and proceed runs with round
     * at -3, so the first deal is on screen before the user touches anything.
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
	super.onCreate (savedInstanceState);

	// Starts the ad SDK. The completion listener is empty, so nothing waits for it to finish.
	MobileAds.initialize(this, new OnInitializationCompleteListener() {
		@Override
		public void onInitializationComplete(InitializationStatus initializationStatus) {
		}
	    });

	AudienceNetworkAds.initialize(this);
	AppEventsLogger.activateApp(this.getApplication());

	// Must come before setContentView; the framework rejects a feature request made after content
	// is set.
	requestWindowFeature  (Window.FEATURE_NO_TITLE);

	setContentView (R.layout.main) ;

	main = findViewById(R.id.main_view);

	// round drives proceed: -3 deal, -2 bet or bank offer, -1 reveal south, 0 split hands, 1
	// reveal one hand per call, 2 settle, 3 report and return to -3.
	round = -3;
	turn = 0;
	// With banker at -1, round -2 computes (-1 + 1) % 4 = 0, so north holds the bank in the first
	// round.
	banker = -1;
	score = new int[M_PLAYERS][2];
	for (int i = 0; i < M_PLAYERS; i++) {
	    for (int j = 0; j < 2; j++) {
		score[i][j] = 0;
	    }
	}
	bet = new int[M_PLAYERS];
	scoreThisRound = new int[M_PLAYERS];
	accumulatedScore = new int[M_PLAYERS];
	for (int i = 0; i < M_PLAYERS; i++) {
	    // Running totals come from Settings.getScore for each seat and are written back through
	    // Settings.setScore after every round and on reset.
	    accumulatedScore[i] = Settings.getScore(getBaseContext(), i);
	}
	// Each index array holds the row order 0..3 of one seat's tiles within its grid column. The
	// split code permutes it, and tile lookups use index * 8 + column.
	northIndex = new int[HAND_TILES];
	westIndex = new int[HAND_TILES];
	southIndex = new int[HAND_TILES];
	eastIndex = new int[HAND_TILES];

	// screenWidth and screenHeight are kept in density-independent units: 1080 pixels at density
	// 3.0 gives 360. All layout arithmetic uses these units, and pixel comparisons multiply back
	// by scale.
	this.scale = getBaseContext().getResources().getDisplayMetrics().density;
	this.screenWidth = getBaseContext().getResources().getDisplayMetrics().widthPixels / scale;
	this.screenHeight = getBaseContext().getResources().getDisplayMetrics().heightPixels / scale;

	bUseHouseWay = false;

	bDialogShown = false;

	// The client connects in onStart, which runs after onCreate. On the first deal isConnected is
	// therefore false, and the info page offers the sign-in button rather than achievements.
	mGoogleApiClient = new GoogleApiClient.Builder(this)
	    .addConnectionCallbacks(this)
	    .addOnConnectionFailedListener(this)
		.addApi(Games.API)
	    .build();

	bRewardUserNow = false;

	// Builds the first table at once; round is -2 when this returns.
	proceed ();
    }

    /**
     * Acts on two one-shot preference flags, then reapplies the background colour and hand order
     * on every resume, so changes made on other screens apply when the user returns. flipper is
     * already set here because onCreate ran proceed.
     */
    @Override
	public void onResume() {

	super.onResume();

	// Only the exact string "display info" triggers the info page; an absent key reads as the
	// empty default.
	SharedPreferences infoPreference = getSharedPreferences("infoHelpSharedPref", MODE_PRIVATE);
	String infoPref = infoPreference.getString("infoPref", "");
	if (infoPref.equals("display info")) {

	    // Brings up the flipper's second child, the scrolling info page.
	    flipper.showNext();

	    // clearSharedPrefItem empties both flags. If both were set, only the info page appears,
	    // because the reset check below then reads an empty string.
	    clearSharedPrefItem();
	}

	SharedPreferences resetScorePreference = getSharedPreferences("resetScoreSharedPref", MODE_PRIVATE);
	String resetScorePref = resetScorePreference.getString("resetScorePref", "");
	if (resetScorePref.equals("reset score")) {
	    // show does not wait for a choice, so the flag is cleared right after the dialog appears,
	    // and the scores change only if the positive button is pressed.
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

	    alertBuilder.setTitle(R.string.resetDialogTitle);
	    alertBuilder.setMessage(R.string.resetDialogMessage);

	    alertBuilder.setPositiveButton(R.string.resetDialogPosBtn, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			// Reset button is clicked. Set all scores to 5000.
			for (int i = 0; i < M_PLAYERS; i++) {
			    // Both the stored value and the in-memory total change, so the next score dialog
			    // also starts from 5000.
			    Settings.setScore(getBaseContext(), i, 5000);
			    accumulatedScore[i] = 5000;
			}
		    }
		});

	    alertBuilder.setNegativeButton(R.string.resetDialogNegBtn, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			// Cancel button is clicked. Nothing to be done.
		    }
		});

	    alertBuilder.show();

	    clearSharedPrefItem();
	}

	// Only the leading letters of the stored choice are tested; any value that starts with neither
	// RED nor GRE falls through to blue.
	if (Settings.getBgColor(getBaseContext()).startsWith("RED")) {
	    main.setBackgroundResource(R.color.casino_red);
	}
	else if (Settings.getBgColor(getBaseContext()).startsWith("GRE")) {
	    main.setBackgroundResource(R.color.casino_green);
	}
	else {
	    main.setBackgroundResource(R.color.casino_blue);
	}

	// putTilesOnTable reads this flag to decide which pair goes on the left and into score slot 0,
	// so a change affects only hands laid out afterwards.
	if (Settings.getHandOrder(getBaseContext()).startsWith("ASC")) {
	    bHandOrderAscending = true;
	}
	else {
	    bHandOrderAscending = false;
	}
    }

    /**
     * Lets the player have the south hand split by the same rules the computer seats use. It acts
     * only in round 0, before proceed splits the hands, and bDialogShown keeps repeated corner
     * touches from stacking dialogs; both buttons clear that flag.
     */
    private void houseWay () {
	if (!bDialogShown) {
	    if (this.round == 0) {
		AlertDialog.Builder questionDialog = new AlertDialog.Builder(this);

		questionDialog.setTitle(getString(R.string.question_house_title));
		questionDialog.setMessage(getString(R.string.question_house_content));

		questionDialog.setPositiveButton(getString(R.string.question_bank_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // "Yes": split the south hand the house way
			    divideCpuHand(M_SOUTH);
			    playSound(1);
			    // Tells round 0 of proceed to skip divideSouthHand, which would otherwise re-split
			    // south from tile positions. The house-way layout also moves the south tiles off
			    // their dealt spots, so isSouthTilesMoved then reports them as moved.
			    bUseHouseWay = true;
			    bDialogShown = false;
			}
		    });

		questionDialog.setNegativeButton(getString(R.string.question_bank_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // "No"
			    //You want to use your own way and split cards.
			    bUseHouseWay = false;
			    bDialogShown = false;
			}
		    });

		questionDialog.show();
		// Set after show because show returns at once; it stays true until one of the dialog
		// buttons runs.
		bDialogShown = true;
	    }
	}
    }

    // Advances the game by one step according to the current round
    private void proceed() {
	// Deal step: rebuilds every child of main. Children 0-31 are tiles in grid order (column i %
	// 8, row i / 8), 32 is the button and 33 the flipper; later rounds rely on this when they
	// insert views at 33 and 34.
	if (-3 == round) {
	    // remove everything
	    main.removeAllViews();

	    // tileOrder[i] is the tile id placed at grid slot i; it starts as the identity.
	    int tileOrder[] = new int[NUM_TILES];
	    for (int i = 0; i < NUM_TILES; i++) {
		tileOrder[i] = i;
	    }

	    Random rand = new Random(System.currentTimeMillis());

	    // Shuffle all but the first four tiles
	    for (int i = 0; i < NUM_TILES; i++) {
		// nextInt(28) + 4 keeps both slots in 4..31, so after this loop tiles 0-3 still sit in
		// slots 0-3 until one of the branches below moves them.
		int slotA = rand.nextInt(SHUFFLE_RANGE) + HAND_TILES;
		int slotB = rand.nextInt(SHUFFLE_RANGE) + HAND_TILES;

		int c = tileOrder[slotA];
		tileOrder[slotA] = tileOrder[slotB];
		tileOrder[slotB] = c;
	    }

	    // North's column comes from a shuffled tile id; west, south and east take the next three
	    // columns modulo 8. For example, position 6 gives west 7, south 0 and east 1.
	    int position = tileOrder[4] % 8;

	    if (bRewardUserNow == true) {

		// Move the first four tiles into the south column, each with a chance of 2 in 3
		int rewardTile = (position + 2) % 8;
		// rewardTile, (position + 2) % 8, is the column later stored as southHand. Tiles 0-3 are
		// the ones computeScores groups as heaven and earth.
		for (int i = 0; i < HAND_TILES; i++) {
		    int decider = rand.nextInt(6);
		    if (decider + 1 > 2) {
			// Slot j is row i of south's column, so tile id i lands in south's row i. For i = 0
			// with rewardTile below 4, j is itself one of slots 0-3.
			int j = i * 8 + rewardTile;
			int k = tileOrder[i];
			tileOrder[i] = tileOrder[j];
			tileOrder[j] = k;
		    }
		}

		// The reward applies to one deal only.
		bRewardUserNow = false;
	    }
	    else {
		// Without the reward, each of slots 0-3 trades with a random slot in 4..31, mixing tiles
		// 0-3 into the deck like the rest.
		for (int i = 0; i < HAND_TILES; i++) {
		    int j = HAND_TILES + rand.nextInt(SHUFFLE_RANGE);
		    int k = tileOrder[i];
		    tileOrder[i] = tileOrder[j];
		    tileOrder[j] = k;
		}
	    }

	    // Origin of the dealt grid, centred on the screen: on a 360-wide screen tileStartX is 180
	    // - 144 = 36.
	    float tileStartX = screenWidth / 2 - 72 * 2;
	    float tileStartY = screenHeight / 2 - 98;

	    for (int i = 0; i < NUM_TILES; i++) {

		TileView tile = new TileView(this, tileOrder[i], screenWidth, screenHeight);

		// Each row of eight is shifted right as it goes down
		float x = 36 * (i % 8) + 8 * (i / 8);
		// Worked case: slot 9 is column 1, row 1, so x = 36 + 8 = 44 and y = 12 from the origin.
		float y = 12 * (i / 8);
		tile.setTilePos(tileStartX + x, tileStartY + y);

		main.addView(tile);
	    }

	    // North's tiles go to the top edge, 36 apart and starting 72 left of centre, so the
	    // four-tile hand straddles the centre.
	    float tilePosDown = screenWidth / 2 - 12 * 6;

	    for (int i = 0; i < HAND_TILES; i++) {
		TileView tile =
		    (TileView)(main.getChildAt(i * 8 + position));

		float x = 36 * i;
		// The third moveTile argument differs by seat (0 north, 500 west, 1000 south, 1500 east,
		// 2000 and up for the leftover columns); the last argument is the same for all.
		tile.moveTile(tilePosDown + x, 10, 0, TILE_MOVE_SPEED);
	    }
	    // Each seat stores a column number, not tile ids; every later lookup is
	    // main.getChildAt(row * 8 + column).
	    northHand = position;
	    position = (position + 1) % 8;

	    // West's hand sits on the left edge, 49 above the line one third of the way down.
	    tilePosDown = screenHeight / 3 - 49;
	    for (int i = 0; i < HAND_TILES; i++) {
		TileView tile =
		    (TileView)(main.getChildAt(i * 8 + position));

		float x = 10 + 36 * i;
		tile.moveTile(x, tilePosDown, TILE_MOVE_SPEED / 2, TILE_MOVE_SPEED);
	    }
	    westHand = position;
	    position = (position + 1) % 8;

	    tilePosDown = screenWidth / 2 - 12 * 6;
	    for (int i = 0; i < HAND_TILES; i++) {
		TileView tile =
		    (TileView)(main.getChildAt(i * 8 + position));

		float x = 36 * i;
		// South ends exactly at (screenWidth / 2 - 72 + 36 * i, screenHeight - 135).
		// isSouthTilesMoved compares against these coordinates to tell whether the player has
		// rearranged the hand.
		tile.moveTile(tilePosDown + x, screenHeight - 135, TILE_MOVE_SPEED, TILE_MOVE_SPEED);
	    }
	    southHand = position;
	    position = (position + 1) % 8;

	    // East starts 154 from the right edge. Four tiles 36 apart then end 10 short of it: 154 -
	    // 4 * 36 = 10.
	    tilePosDown = screenWidth - 12 * 12 - 10;
	    for (int i = 0; i < HAND_TILES; i++) {
		TileView tile =
		    (TileView)(main.getChildAt(i * 8 + position));

		float x = 36 * i;
		tile.moveTile(tilePosDown + x, screenHeight / 3 - 49, 1500, TILE_MOVE_SPEED);
	    }
	    eastHand = position;

	    // Move the remaining tiles off the top of the screen
	    int column = position;
	    // column starts at east's column, so the loop visits the four following columns, which are
	    // exactly the ones no seat received.
	    for (int j = 0; j < HAND_TILES; j++) {
		column = (column + 1) % 8;
		for (int i = 0; i < HAND_TILES; i++) {
		    TileView tile =
			(TileView)(main.getChildAt(i * 8 + column));

		    float x = screenWidth / 2;
		    // Leftover tiles all go to x = screenWidth / 2, y = -200, above the visible area; the
		    // third argument grows by 500 per column.
		    tile.moveTile(x, -200, j * 500 + 2000, TILE_MOVE_SPEED);
		}
	    }

	    // Construct the new button
	    button = new ButtonView(this, (int) (screenWidth - 150), (int) (screenHeight - 100));
	    // Placed 150 from the right and 100 from the bottom, the same zone buttonClicked tests
	    // before advancing the game.
	    button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

	    // Set it to be clickable
	    button.setOnTouchListener(buttonClicked);

	    // Add it to the frame layout
	    main.addView(button);

	    // Added last so it draws above the table. Its first child is the small info button and its
	    // second the scrolling info page; showNext and showPrevious switch between them.
	    flipper = new ViewFlipper(this);
	    flipper.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    flipper.setInAnimation (AnimationUtils.loadAnimation (this, R.anim.push_left_in));
	    flipper.setOutAnimation (AnimationUtils.loadAnimation (this, R.anim.push_left_out));
	    main.addView (flipper);

	    Button info = new Button (this);
	    info.setLayoutParams (new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    info.setText (R.string.infoButton);

	    info.setOnClickListener (new OnClickListener() {
		    public void onClick  (View v) {
			flipper.showNext();
		    }});

	    // This addView overload takes pixel sizes, hence the multiplication by scale: 60 x 40 dp.
	    flipper.addView (info, (int) (60 * scale), (int) (40 * scale));

	    ScrollView infoScroll = new ScrollView (this);
	    infoScroll.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    RelativeLayout infoView = new RelativeLayout (this);
	    infoView.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	    infoView.setScrollContainer (true);
	    // A translucent grey (alpha 192 of 255), so the table stays faintly visible behind the
	    // page.
	    infoView.setBackgroundColor (Color.argb (192, 128, 128, 128));

	    // Consuming every touch keeps taps on the info page from reaching the table views
	    // underneath.
	    infoView.setOnTouchListener (new View.OnTouchListener() {
		    public boolean onTouch (View v, MotionEvent event) {
			return true;
		    }
		});

	    Button back = new Button (this);
	    back.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    back.setText (R.string.backButton);
	    // The small ids 1-13 exist only so that RelativeLayout BELOW and RIGHT_OF rules can chain
	    // the page from top to bottom. The pictures use ids 300 + index, so the two ranges never
	    // meet.
	    back.setId (1);

	    back.setOnClickListener (new OnClickListener() {
		    public void onClick  (View v) {
			flipper.showPrevious();
		    }});
	    infoView.addView (back);

	    TextView infoText1 = new TextView (this);
	    infoText1.setId (2);
	    RelativeLayout.LayoutParams infoParam1 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // A rule can only target the id of another view in the same RelativeLayout; each text here
	    // sits below the one before it.
	    infoParam1.addRule (RelativeLayout.BELOW, 1);
	    infoView.addView (infoText1, infoParam1);

	    TextView infoText2 = new TextView (this);
	    infoText2.setText (getString(R.string.infoText3));
	    infoText2.setId (3);
	    RelativeLayout.LayoutParams infoParam2 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    infoParam2.addRule (RelativeLayout.BELOW, 2);
	    infoView.addView (infoText2, infoParam2);

	    TextView infoText3 = new TextView (this);
	    infoText3.setText (getString(R.string.infoText4));
	    infoText3.setId (4);
	    RelativeLayout.LayoutParams infoParam3 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    infoParam3.addRule (RelativeLayout.BELOW, 3);
	    infoView.addView (infoText3, infoParam3);

	    // These 52 pictures belong only to the info page and are separate from the 32 TileViews on
	    // the table. Indices above 31 reuse drawables of lower ones, so the page can show several
	    // copies of one face.
	    ImageView tiles[];
	    tiles = new ImageView[52];
	    for (int i = 0; i < 52; i++) {
		int resID = -1;
		switch(i) {
		case 0:
		case 1:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		    resID = R.drawable.heaven;
		    break;
		case 2:
		case 3:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		    resID = R.drawable.earth;
		    break;
		case 4:
		case 5:
		case 50:
		case 51:
		    resID = R.drawable.human;
		    break;
		case 6:
		case 7:
		    resID = R.drawable.harmony;
		    break;
		case 8:
		case 9:
		    resID = R.drawable.flower;
		    break;
		case 10:
		case 11:
		    resID = R.drawable.dress;
		    break;
		case 12:
		case 13:
		    resID = R.drawable.bench;
		    break;
		case 14:
		case 15:
		    resID = R.drawable.axe;
		    break;
		case 16:
		case 17:
		    resID = R.drawable.partition;
		    break;
		case 18:
		case 19:
		    resID = R.drawable.l_seven;
		    break;
		case 20:
		case 21:
		    resID = R.drawable.l_six;
		    break;
		case 22:
		case 42:
		case 43:
		    resID = R.drawable.nine0;
		    break;
		case 23:
		case 44:
		case 45:
		    resID = R.drawable.nine1;
		    break;
		case 24:
		case 46:
		case 47:
		    resID = R.drawable.eight0;
		    break;
		case 25:
		case 48:
		case 49:
		    resID = R.drawable.eight1;
		    break;
		case 26:
		    resID = R.drawable.seven0;
		    break;
		case 27:
		    resID = R.drawable.seven1;
		    break;
		case 28:
		    resID = R.drawable.five0;
		    break;
		case 29:
		    resID = R.drawable.five1;
		    break;
		case 30:
		    resID = R.drawable.six;
		    break;
		case 31:
		    resID = R.drawable.three;
		    break;
		default:
		    //should never reach here
		    resID = R.drawable.covered;
		    break;
		}
		tiles[i] = new ImageView(this);
		tiles[i].setImageResource(resID);
		tiles[i].setAdjustViewBounds(true);
		//use setID to identify cards
		tiles[i].setId(300 + i);
	    }
		
	    RelativeLayout.LayoutParams tileParam;

	    // Pictures are 18 by 49 dp, half of 36 by 98, converted to pixels.
	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 4);
	    // Pictures 30 and 31, the six and the three, open the picture section; picture 31 sits
	    // right of id 330, which is picture 30.
	    infoView.addView (tiles[30], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 4);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 330);
	    infoView.addView (tiles[31], tileParam);

	    TextView infoText4 = new TextView (this);
	    infoText4.setText (getString(R.string.infoText5));
	    infoText4.setId (5);
	    RelativeLayout.LayoutParams infoParam4 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Anchored below picture 30 (id 330), the first picture of the row above.
	    infoParam4.addRule (RelativeLayout.BELOW, 330);
	    infoView.addView (infoText4, infoParam4);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    // Pictures 0-21 form one chained row. Each one is RIGHT_OF the id of the picture before it
	    // (300 + previous index), and all sit BELOW text 5.
	    infoView.addView (tiles[0], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 300);
	    infoView.addView (tiles[1], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 301);
	    infoView.addView (tiles[2], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 302);
	    infoView.addView (tiles[3], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 303);
	    infoView.addView (tiles[4], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 304);
	    infoView.addView (tiles[5], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 305);
	    infoView.addView (tiles[6], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 306);
	    infoView.addView (tiles[7], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 307);
	    infoView.addView (tiles[8], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 308);
	    infoView.addView (tiles[9], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 309);
	    infoView.addView (tiles[10], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 310);
	    infoView.addView (tiles[11], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 311);
	    infoView.addView (tiles[12], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 312);
	    infoView.addView (tiles[13], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 313);
	    infoView.addView (tiles[14], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 314);
	    infoView.addView (tiles[15], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 315);
	    infoView.addView (tiles[16], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 316);
	    infoView.addView (tiles[17], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 317);
	    infoView.addView (tiles[18], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 318);
	    infoView.addView (tiles[19], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 319);
	    infoView.addView (tiles[20], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 5);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 320);
	    infoView.addView (tiles[21], tileParam);

	    TextView infoText5 = new TextView (this);
	    infoText5.setText (getString(R.string.infoText6));
	    infoText5.setId (6);
	    RelativeLayout.LayoutParams infoParam5 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Anchored below picture 0 (id 300) rather than a text, so it clears the whole row of
	    // pictures.
	    infoParam5.addRule (RelativeLayout.BELOW, 300);
	    infoView.addView (infoText5, infoParam5);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    infoView.addView (tiles[22], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 322);
	    infoView.addView (tiles[23], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 323);
	    infoView.addView (tiles[24], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 324);
	    infoView.addView (tiles[25], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 325);
	    infoView.addView (tiles[26], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 326);
	    infoView.addView (tiles[27], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 327);
	    infoView.addView (tiles[28], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 6);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 328);
	    infoView.addView (tiles[29], tileParam);

	    TextView infoText6 = new TextView (this);
	    infoText6.setText (getString(R.string.infoText7));
	    infoText6.setId (7);
	    RelativeLayout.LayoutParams infoParam6 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Below picture 28 (id 328), a member of the 22-29 row above.
	    infoParam6.addRule (RelativeLayout.BELOW, 328);
	    infoView.addView (infoText6, infoParam6);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    // This row interleaves pictures, each RIGHT_OF the one added just before it: 32, 42, 33,
	    // 44, 37, 43, 38, 45. The anchor ids therefore follow insertion order, not index order.
	    infoView.addView (tiles[32], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 332);
	    infoView.addView (tiles[42], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 342);
	    infoView.addView (tiles[33], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 333);
	    infoView.addView (tiles[44], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 344);
	    infoView.addView (tiles[37], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 337);
	    infoView.addView (tiles[43], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 343);
	    infoView.addView (tiles[38], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 7);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 338);
	    infoView.addView (tiles[45], tileParam);

	    TextView infoText7 = new TextView (this);
	    infoText7.setText (getString(R.string.infoText8));
	    infoText7.setId (8);
	    RelativeLayout.LayoutParams infoParam7 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Below picture 45 (id 345), the last one added in the row above.
	    infoParam7.addRule (RelativeLayout.BELOW, 345);
	    infoView.addView (infoText7, infoParam7);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    // Same interleaved chaining in insertion order: 34, 46, 35, 48, 36, 50, 39, 47, 40, 49,
	    // 41, 51. Text 9 later anchors on id 351, the last of these.
	    infoView.addView (tiles[34], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 334);
	    infoView.addView (tiles[46], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 346);
	    infoView.addView (tiles[35], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 335);
	    infoView.addView (tiles[48], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 348);
	    infoView.addView (tiles[36], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 336);
	    infoView.addView (tiles[50], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 350);
	    infoView.addView (tiles[39], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 339);
	    infoView.addView (tiles[47], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 347);
	    infoView.addView (tiles[40], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 340);
	    infoView.addView (tiles[49], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 349);
	    infoView.addView (tiles[41], tileParam);

	    tileParam = new RelativeLayout.LayoutParams((int)(36 * scale / 2), (int)(98 * scale / 2));
	    tileParam.addRule (RelativeLayout.BELOW, 8);
	    tileParam.addRule (RelativeLayout.RIGHT_OF, 341);
	    infoView.addView (tiles[51], tileParam);

	    TextView infoText8 = new TextView (this);
	    infoText8.setText (getString(R.string.infoText9));
	    infoText8.setId (9);
	    RelativeLayout.LayoutParams infoParam8 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    infoParam8.addRule (RelativeLayout.BELOW, 351);
	    infoView.addView (infoText8, infoParam8);

	    Button wiki = new Button (this);
	    wiki.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    wiki.setText (getString(R.string.wikiButton));
	    wiki.setId (10);

	    wiki.setOnClickListener (new OnClickListener () {
		    public void onClick (View v) {
			// Opens the URL from resources with a generic VIEW intent, so the system picks the app
			// that handles it.
			String url = getString(R.string.wikiUrl);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		    }
		});
	    RelativeLayout.LayoutParams wikiParam = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    wikiParam.addRule (RelativeLayout.BELOW, 9);
	    infoView.addView (wiki, wikiParam);

	    // Connection state is sampled once per deal, when this page is rebuilt; a later sign-in
	    // changes the button only at the next round -3. Both variants use id 11, so the settings
	    // button's BELOW rule works in either case.
	    if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
		Button googleSignIn = new Button (this);
		googleSignIn.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		googleSignIn.setText (getString(R.string.googleSignInButton));
		googleSignIn.setId (11);

		googleSignIn.setOnClickListener (new OnClickListener () {
			public void onClick (View v) {
			    // connect() reports its result through onConnected or onConnectionFailed; the page
			    // is not rebuilt in response.
			    mGoogleApiClient.connect();
			}
		    });
		RelativeLayout.LayoutParams googleSignInParam = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		googleSignInParam.addRule (RelativeLayout.BELOW, 10);
		infoView.addView (googleSignIn, googleSignInParam);
	    }
	    else {
		Button achievements = new Button (this);
		achievements.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		achievements.setText (getString(R.string.achievementsButton));
		achievements.setId (11);

		achievements.setOnClickListener (new OnClickListener () {
			public void onClick (View v) {
			    startActivityForResult (Games.Achievements.getAchievementsIntent(mGoogleApiClient), 0);
			}
		    });
		RelativeLayout.LayoutParams achievementsParam = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		achievementsParam.addRule (RelativeLayout.BELOW, 10);
		infoView.addView (achievements, achievementsParam);
	    }

	    Button settings = new Button (this);
	    settings.setLayoutParams (new LayoutParams (LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    settings.setText (getString(R.string.settingsButton));
	    settings.setId (12);

	    settings.setOnClickListener (new OnClickListener () {
		    public void onClick (View v) {
			// Coming back from Settings triggers onResume, which reapplies the colour and hand
			// order.
			startActivityForResult(new Intent(v.getContext(), Settings.class), 0);
		    }
		});
	    RelativeLayout.LayoutParams settingsParam = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    settingsParam.addRule (RelativeLayout.BELOW, 11);
	    infoView.addView (settings, settingsParam);

	    TextView infoText10 = new TextView (this);
	    infoText10.setText (getString(R.string.infoText12));
	    infoText10.setId (13);
	    RelativeLayout.LayoutParams infoParam10 = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    infoParam10.addRule (RelativeLayout.BELOW, 12);
	    infoView.addView (infoText10, infoParam10);

	    // The RelativeLayout sits inside a ScrollView so the long page can scroll.
	    infoScroll.addView (infoView);
	    infoScroll.bringToFront();
	    flipper.addView (infoScroll);

	    // Resets every hand's pair order to 0,1,2,3, the dealt row order, at the start of each
	    // round.
	    for (int i = 0; i < HAND_TILES; i++) {
		// divideCpuHand and divideSouthHand permute these arrays in place, and divideSouthHand
		// reads southIndex[0] before writing it, so each deal needs this fresh identity order.
		eastIndex[i] = southIndex[i] = westIndex[i] = northIndex[i] = i;
	    }

	    // An ad that loaded during the previous round is shown now. Its callbacks clear the field
	    // after dismissal or a failed show, so each ad appears at most once; on the first deal
	    // nothing has loaded yet.
	    if (mInterstitialAd != null) {
		mInterstitialAd.show(this);
	    }
	    // A new request goes out on every deal; the callback stores the result, which is used only
	    // at the next round -3.
	    loadAd();

	    round = -2;
	    // playSound blocks the caller for about 300 ms before returning.
	    playSound(1);
	}
	else if (-2 == round) {
	    // Shows one dialog and, without waiting for it, places the computer bets and rotates the
	    // bank below. The dialog buttons therefore run after banker and round have already
	    // changed, and each calls proceed again to run round -1.
	    AlertDialog.Builder questionDialog = new AlertDialog.Builder(this);

	    // The bank offer appears only when the bank is about to pass to south: banker is west (1)
	    // here and becomes (1 + 1) % 4 = 2 below. In that case no south bet is asked for, so
	    // bet[M_SOUTH] keeps the previous round's value.
	    if (banker == M_WEST) {
		questionDialog.setTitle(getString(R.string.question_bank_title));
		questionDialog.setMessage(getString(R.string.question_bank_content));

		questionDialog.setPositiveButton(getString(R.string.question_bank_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // "No"
			    // set banker to M_EAST
			    banker++;
			    // increase turn because you're giving away chance to be banker
			    turn++;
			    // banker was already moved to south below, so the increment above gives east (3),
			    // and turn follows so that round 1 starts at the new banker. proceed then runs
			    // round -1.
			    proceed();
			}
		    });

		questionDialog.setNegativeButton(getString(R.string.question_bank_yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // "Yes"
			    proceed();
			}
		    });
	    }
	    else {
		questionDialog.setTitle(getString(R.string.question_bet_title));
		questionDialog.setMessage(getString(R.string.question_bet_content));

		questionDialog.setPositiveButton(getString(R.string.question_bet_25), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // 25
			    bet[M_SOUTH] = 25;
			    proceed();
			}
		    });

		questionDialog.setNegativeButton(getString(R.string.question_bet_100), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // 100
			    bet[M_SOUTH] = 100;
			    proceed();
			}
		    });
	    }

	    questionDialog.show();

	    // CPU players place their bets

	    Random rand = new Random(System.currentTimeMillis());

	    // Every seat other than south draws 25 or 100 with equal odds, the banker included; the
	    // banker's own bet plays no part in settlement.
	    for (int i = 0; i < M_PLAYERS; i++) {
		if (i != M_SOUTH) {
		    int pick = rand.nextInt(2);
		    bet[i] = (pick == 0) ? 25 : 100;
		}
	    }

	    // The bank passes to the next seat in the order north, west, south, east, and that seat's
	    // hand is revealed first in round 1.
	    turn = banker = (banker + 1) % M_PLAYERS;
	    round = -1;
	}
	else if (-1 == round) {
	    LabelView bankerLabel;

	    int bankerPosX = 10;
	    int bankerPosY = (int)(screenHeight / 3 + 80);

	    // Places the banker label next to the banker's hand: below it for west and east, near the
	    // bottom for south, right of centre at the top for north.
	    switch (this.banker) {
	    case M_WEST:
		bankerPosX = 10;
		bankerPosY = (int) (screenHeight / 3 + 80);
		break;
	    case M_SOUTH:
		bankerPosX = (int) (screenWidth / 2 - 144);
		bankerPosY = (int) (screenHeight - 80);
		break;
	    case M_EAST:
		bankerPosX = (int) (screenWidth - 144 - 10);
		bankerPosY = (int) (screenHeight / 3 + 80);
		break;
	    case M_NORTH:
	    default:
		bankerPosX = (int) (screenWidth / 2 + 90.0);
		bankerPosY = 10;
		break;
	    }

	    // Index 33 places it after the tiles and button but before the flipper.
	    bankerLabel = new LabelView(this, 4000, bankerPosX, bankerPosY);

	    // Add it below the tiles and markers
	    main.addView(bankerLabel, 33);

	    //open south tiles
	    for (int i = 0; i < HAND_TILES; i++) {
		((TileView) main.getChildAt(i * 8 + southHand)).openTile();
	    }

	    // Call invalidate to draw the new frame
	    main.invalidate();

	    round = 0;
	    playSound(1);
	}
	else if (0 == round) {
	    // The player has to arrange the south tiles first
	    if (!isSouthTilesMoved()) {
		AlertDialog.Builder questionDialog = new AlertDialog.Builder(this);

		questionDialog.setTitle(getString(R.string.question_divide_title));
		questionDialog.setMessage(getString(R.string.question_divide_content));

		// The prompt only explains. The player must rearrange the south tiles or accept the house
		// way, then press the button again.
		questionDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    // "OK", do nothing
			}
		    });

		questionDialog.show();
	    }
	    else {
		// Hands are split in seat order. Each call moves the tiles and, through putTilesOnTable,
		// writes score for that seat.
		divideCpuHand(M_NORTH);
		divideCpuHand(M_WEST);

		// When the house way was accepted, houseWay already split south with divideCpuHand;
		// clearing the flag lets the next round start without it.
		if (bUseHouseWay) {
		    bUseHouseWay = false;
		}
		else {
		    // Otherwise the player's own arrangement, read from tile positions, decides the south
		    // pairs.
		    divideSouthHand();
		}
		divideCpuHand(M_EAST);

		round = 1;
		playSound(1);
	    }
	}
	else if (1 == round) {
	    int position;
	    switch(this.turn) {
	    case M_NORTH:
		position = northHand;
		break;
	    case M_WEST:
		position = westHand;
		break;
	    case M_SOUTH:
		position = southHand;
		break;
	    case M_EAST:
		position = eastHand;
		break;
	    default:
		position = northHand;
		break;
	    }

	    // Opens the four tiles of the seat whose turn it is; south's tiles were already opened in
	    // round -1.
	    for (int i = 0; i < HAND_TILES; i++) {
		((TileView)main.getChildAt(i * 8 + position)).openTile();
	    }

	    // Put scores on the table...
	    putScoreOnTable(turn);

	    // Call invalidate to draw the new frame
	    main.invalidate();

	    this.turn = (this.turn + 1) % M_PLAYERS;
	    // Out of the four scores, has CPU posted scores for all of them?
	    if (this.banker == turn) {
		// There are four calls in all: the banker's hand is revealed first, then the other three
		// in seat order, and the next touch settles.
		round = 2;
	    }
	    // Reveals use the plain smack sound; other steps use smack1.
	    playSound(0);
	}
	else if (2 == round) {
	    // Remove score markers
	    main.removeViews(34, 6);

	    // The four round-1 calls inserted eight labels at index 34, each pushing earlier ones
	    // down. Indices 34-39 therefore held the last three seats' labels, and the removal above
	    // leaves only the banker's pair. The markers for the three players are inserted at the
	    // same place.
	    for (int i = 0; i < M_PLAYERS; i++) {
		if (i != banker) {
		    // Who wins who loses: Put W or L on the table
		    putWinLoseOnTable(i);
		}
	    }


	    // The banker's result is built as the negated sum of the players' results, so every round
	    // nets to zero across the four seats.
	    scoreThisRound[banker] = 0;

	    // Compute score against Banker
	    for (int i = 0; i < M_PLAYERS; i++) {
		// Pairs are compared slot by slot, which works because putTilesOnTable puts the same rank
		// of pair in slot 0 for every seat. A winner is paid 24 on a 25 bet and 95 on any other.
		// Example with north banking: west wins on 25 (+24), south loses 100 (-100), east pushes
		// (0), so north gets -24 + 100 - 0 = +76.
		if (i != banker) {
		    // You need two numbers on your hand to be bigger than the
		    // banker to win. Tie doesn't win.
		    if ((score[i][0] > score[banker][0]) &&
			(score[i][1] > score[banker][1])) {
			// winning something
			scoreThisRound[i] = (25 == bet[i]) ? 24 : 95;
		    }
		    // You lose your bet to banker if neither of your numbers beats
		    // that of the banker.
		    else if ((score[i][0] <= score[banker][0]) &&
			     (score[i][1] <= score[banker][1])) {
			// losing whatever you've bet
			scoreThisRound[i] = -bet[i];
		    }
		    else {
			// pushing
			// so said "not winning or losing"
			scoreThisRound[i] = 0;
		    }
		    // whoever loses, banker wins
		    // whoever wins, banker loses as well
		    scoreThisRound[banker] += -scoreThisRound[i];
		}
	    }

	    // Only a positive south result extends the streak; a push, a loss, or a bank round that
	    // isn't profitable resets it to zero.
	    if (scoreThisRound[M_SOUTH] > 0) {
		toastMessage();
		consecutiveWins++;
	    }
	    else {
		consecutiveWins = 0;
	    }

	    // The report waits for one more touch.
	    round = 3;
	}
	else if (3 == round) {
	    // The order here matters. The dialog and totals are updated first, the leaderboards then
	    // read the new total and this round's south result, and only after that is scoreThisRound
	    // cleared.
	    showAndUpdateScores ();

	    submitScoresAndShowLeaderboard();

	    checkAndShowAchievements();

	    for (int i = 0; i < M_PLAYERS; i++) {
		scoreThisRound[i] = 0;
	    }

	    round = -3;
	}
    }

    /**
     * Builds the summary from the totals as they stood before this round, shows it, then adds
     * scoreThisRound into accumulatedScore and stores each seat. show returns immediately, so the
     * stored totals are already updated while the dialog is still open.
     */
    private void showAndUpdateScores () {
	String iWinLoseOrPush =
	    (scoreThisRound[M_SOUTH] > 0) ?
	    getString(R.string.wins)      :
	    ((scoreThisRound[M_SOUTH] < 0) ?
	     getString(R.string.loses)    : getString(R.string.pushes));

	AlertDialog.Builder scoreDialog = new AlertDialog.Builder(this);

	// The title reflects south's result only: positive wins, negative loses, zero pushes.
	scoreDialog.setTitle(getString(R.string.southPlayer) + " " + iWinLoseOrPush);

	String s = "";

	for (int i = 0; i < M_PLAYERS; i++) {
	    switch(i) {
	    case M_NORTH:
		iWinLoseOrPush = getString (R.string.northPlayer);
		break;
	    case M_WEST:
		iWinLoseOrPush = getString (R.string.westPlayer);
		break;
	    case M_SOUTH:
		iWinLoseOrPush = getString (R.string.southPlayer);
		break;
	    case M_EAST:
		iWinLoseOrPush = getString (R.string.eastPlayer);
		break;
	    }
	    // Each line reads name, old total, change, new total. With 5000 and +24 it gives "Name:
	    // $5000 + 24 = $5024". A loss gets no plus sign and carries its own minus: "Name: $5000
	    // -100 = $4900".
	    s = s + iWinLoseOrPush + ": $";

	    s = s + accumulatedScore[i] + " ";

	    s = s + ((scoreThisRound[i] >= 0 ) ?
		     "+" : "") + " " +  scoreThisRound[i] + " = $";

	    s = s + (accumulatedScore[i] + scoreThisRound[i]) + "\n";
	}

	scoreDialog.setMessage(s);

	scoreDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    // "OK", do nothing
		}
	    });

	scoreDialog.show();

	for (int i = 0; i < M_PLAYERS; i++) {
	    accumulatedScore[i] += scoreThisRound[i];
	    Settings.setScore(getBaseContext(), i, accumulatedScore[i]);
	}
    }

    /**
     * Reports whether any south tile has left the exact spot round -3 dealt it to. The expected
     * values are the dealt dp coordinates times density, truncated; at density 2 on a 360-wide
     * screen, row 1 is expected at left (int)(108 * 2 + 36 * 2) = 288.
     */
    private boolean isSouthTilesMoved () {
	this.scale = getResources().getDisplayMetrics().density;
	float tileHandX = screenWidth / 2 - 72;
	float tileHandY = screenHeight - 135;
	boolean moved = false;

	for (int i = 0; i < HAND_TILES; i++) {
	    TileView tile =
		(TileView)(main.getChildAt(i * 8 + southHand));
	    // Any difference in left or top, even one pixel, counts as moved, and the loop stops at
	    // the first mismatch.
	    if ((tile.getTileFrame().left != (int)(tileHandX * scale + i * 36 * scale)) ||
		(tile.getTileFrame().top != (int)(tileHandY * scale))) {
		moved = true;
		break;
	    }
	}

	return moved;
    }

    /**
     * Chooses how to split a seat's four tiles into two pairs with fixed rules, reorders that
     * seat's index array to match, and passes the result to putTilesOnTable. houseWay also uses it
     * for the south seat.
     */
    private void divideCpuHand (int player) {
	int hand, cpuIndex[];
	switch (player) {
	case M_NORTH:
	    hand = northHand;
	    cpuIndex = northIndex;
	    break;
	case M_WEST:
	    hand = westHand;
	    cpuIndex = westIndex;
	    break;
	case M_SOUTH:
	    hand = southHand;
	    cpuIndex = southIndex;
	    break;
	case M_EAST:
	    hand = eastHand;
	    cpuIndex = eastIndex;
	    break;
	default:
	    hand = northHand;
	    cpuIndex = northIndex;
	    break;
	}

	int hpos[] = new int[3];
	int tpos[] = new int[3];
	int bestHighScore = 0;
	int bestHighSplit = -1;
	int bestLowScore = 0;
	int bestLowSplit = -1;

	// Tiles are read in the current index order. The three candidates below are the only distinct
	// ways to pair four tiles: {0,1}/{2,3}, {0,2}/{1,3} and {0,3}/{1,2}.
	int tile0 = ((TileView)main.getChildAt(cpuIndex[0] * 8 + hand)).getTileId();
	int tile1 = ((TileView)main.getChildAt(cpuIndex[1] * 8 + hand)).getTileId();
	int tile2 = ((TileView)main.getChildAt(cpuIndex[2] * 8 + hand)).getTileId();
	int tile3 = ((TileView)main.getChildAt(cpuIndex[3] * 8 + hand)).getTileId();

	// hpos holds, for each split, the pair that contains tile0; tpos holds the other pair.
	hpos[0] = computeScores(tile0, tile1);
	tpos[0] = computeScores(tile2, tile3);

	hpos[1] = computeScores(tile0, tile2);
	tpos[1] = computeScores(tile1, tile3);

	hpos[2] = computeScores(tile0, tile3);
	tpos[2] = computeScores(tile1, tile2);

	// Find the split with the best higher pair and the split with the best lower pair
	int h, t;
	// Each split enters its lower pair in the low race and its higher pair in the high race. The
	// tests are strict and start at 0, so a zero pair never wins a race and ties keep the earlier
	// split. Splits scoring (33,152), (70,60) and (0,1400) give best high split 2 (1400) and best
	// low split 1 (60).
	for (int i = 0; i < 3; i++) {
	    h = hpos[i];
	    t = tpos[i];
	    if (h < t) {
		if (h > bestLowScore) {
		    bestLowScore = h;
		    bestLowSplit = i;
		}
		if (t > bestHighScore) {
		    bestHighScore = t;
		    bestHighSplit = i;
		}
	    }
	    else {
		if (t > bestLowScore) {
		    bestLowScore = t;
		    bestLowSplit = i;
		}
		if (h > bestHighScore) {
		    bestHighScore = h;
		    bestHighSplit = i;
		}
	    }
	}

	// Take the split with the best higher pair unless, depending on that pair,
	// the split with the best lower pair is preferred
	if (bestHighSplit != bestLowSplit) {
	    // 1980 is the score computeScores gives the C_GEEJOON pair. part1st and part2nd are the
	    // spot counts of the lower pair in that split: with h < t it is tile0 and its partner,
	    // otherwise the two tiles without tile0.
	    if (bestHighScore == 1980) {
		int part1st, part2nd;
		if (hpos[bestHighSplit] < tpos[bestHighSplit]) {
		    part1st = getNumSpots(tile0);
		    switch (bestHighSplit) {
		    case 1:
			part2nd = getNumSpots(tile2);
			break;
		    case 2:
			part2nd = getNumSpots(tile3);
			break;
		    default:
			part2nd = getNumSpots(tile1);
			break;
		    }
		}
		else {
		    switch (bestHighSplit) {
		    case 1:
			part1st = getNumSpots(tile1);
			part2nd = getNumSpots(tile3);
			break;
		    case 2:
			part1st = getNumSpots(tile1);
			part2nd = getNumSpots(tile2);
			break;
		    default:
			part1st = getNumSpots(tile2);
			part2nd = getNumSpots(tile3);
			break;
		    }
		}
		// Switches to the best-low split when the lower pair is a six-spot tile together with a
		// tile of 4, 5 or 6 spots.
		if (((part1st == 6) && ((part2nd >= 4) && (part2nd <= 6))) ||
		    ((part2nd == 6) && ((part1st >= 4) && (part1st <= 6)))) {
		    bestHighSplit = bestLowSplit;
		}
	    }
	    else if ((bestHighScore == 1780) || (bestHighScore == 1700)) {
		int part1st, part2nd;
		// 1780 and 1700 are the C_LSEVENLSEVEN and C_SEVENSEVEN scores; the lower pair's spot
		// counts are found the same way as in the branch above.
		if (hpos[bestHighSplit] < tpos[bestHighSplit]) {
		    part1st = getNumSpots(tile0);
		    switch (bestHighSplit) {
		    case 1:
			part2nd = getNumSpots(tile2);
			break;
		    case 2:
			part2nd = getNumSpots(tile3);
			break;
		    default:
			part2nd = getNumSpots(tile1);
			break;
		    }
		}
		else {
		    switch (bestHighSplit) {
		    case 1:
			part1st = getNumSpots(tile1);
			part2nd = getNumSpots(tile3);
			break;
		    case 2:
			part1st = getNumSpots(tile1);
			part2nd = getNumSpots(tile2);
			break;
		    default:
			part1st = getNumSpots(tile2);
			part2nd = getNumSpots(tile3);
			break;
		    }
		}
		// Switching needs a 2- or 12-spot tile in that lower pair and both pairs of the best-low
		// split at 140 or more. Ordinary pairs score points * 20 plus a rank bonus of at most 19,
		// so 140 means at least seven points.
		if (((part1st == 2) || (part1st == 12) || (part2nd == 2) || (part2nd == 12)) &&
		    (hpos[bestLowSplit] >= 140) && (tpos[bestLowSplit] >= 140)) {
		    bestHighSplit = bestLowSplit;
		}
	    }
	    else if ((bestHighScore == 1920) || (bestHighScore == 1720)) {
		// 1920 and 1720 are the C_HUMANHUMAN and C_EIGHTEIGHT scores; the pair is broken up only
		// when the best-low split keeps at least seven points on both sides.
		if ((hpos[bestLowSplit] >= 140) &&
		    (tpos[bestLowSplit] >= 140)) {
		    bestHighSplit = bestLowSplit;
		}
	    }
	    else if (bestHighScore == 1740) {
		// For the C_NINENINE score the bar is 180, at least nine points on both pairs of the
		// best-low split; eight points reach at most 179.
		if ((hpos[bestLowSplit] >= 180) &&
		    (tpos[bestLowSplit] >= 180)) {
		    bestHighSplit = bestLowSplit;
		}
	    }
	    else if ((bestHighScore == 1960) || (bestHighScore == 1940)) {
		// For C_HEAVENHEAVEN and C_EARTHEARTH the bar is 120, six points. The split is also
		// dropped when either of its own pairs scores zero.
		if (((hpos[bestLowSplit] >= 120) && (tpos[bestLowSplit] >= 120)) ||
		    (hpos[bestHighSplit] == 0) || (tpos[bestHighSplit] == 0)) {
		    bestHighSplit = bestLowSplit;
		}
	    }
	    else if (((bestHighScore < 1800) || (bestHighScore > 1900)) &&
		     (bestHighScore != 1760) && (bestHighScore != 1680)) {
		// Covers the remaining high pairs outside 1800-1900, 1760 and 1680. A best high of 120 or
		// less always yields to the best-low split; from 140 to 180 it yields only when its own
		// lower pair scores 74 or more; anything else is kept.
		if (bestHighScore > 120) {
		    if ((bestHighScore >= 140) && (bestHighScore <= 180)) {
			// lower is the weaker of the two pairs in the best-high split itself, not in the
			// best-low split.
			int lower = (hpos[bestHighSplit] < tpos[bestHighSplit]) ?
			    hpos[bestHighSplit] : tpos[bestHighSplit];
			if (lower >= 74) {
			    bestHighSplit = bestLowSplit;
			}
		    }
		}
		else {
		    bestHighSplit = bestLowSplit;
		}
	    }
	}

	// Split 1 swaps slots 1 and 2 to give {0,2}{1,3}; split 2 swaps slots 1 and 3 to give
	// {0,3}{2,1}. Both are true swaps, so they hold for any order cpuIndex comes in.
	int slot1 = cpuIndex[1];
	switch (bestHighSplit) {
	case 1:
	    cpuIndex[1] = cpuIndex[2];
	    cpuIndex[2] = slot1;
	    break;
	case 2:
	    cpuIndex[1] = cpuIndex[3];
	    cpuIndex[3] = slot1;
	    break;
	default:
	    break;
	}

	// After the swap, slots 0-1 hold the head pair and 2-3 the tail pair. If the head is not the
	// lower one the pairs trade places, so cpuIndex lists the lower pair first. putTilesOnTable
	// then recomputes score[player] from these slots and replaces the values set here.
	if (hpos[bestHighSplit] < tpos[bestHighSplit]) {
	    score[player][0] = hpos[bestHighSplit];
	    score[player][1] = tpos[bestHighSplit];
	}
	else {
	    int temp;
	    temp = cpuIndex[0];
	    cpuIndex[0] = cpuIndex[2];
	    cpuIndex[2] = temp;
	    temp = cpuIndex[1];
	    cpuIndex[1] = cpuIndex[3];
	    cpuIndex[3] = temp;

	    score[player][0] = tpos[bestHighSplit];
	    score[player][1] = hpos[bestHighSplit];
	}

	// The hand-order setting decides which of the two pairs is drawn on the left.
	putTilesOnTable (player, this.bHandOrderAscending);
    }

    /**
     * Moves a seat's four tiles into two visible pairs and records their scores in display order,
     * with score[player][0] being the left pair. Whatever order index arrives in, ascending puts
     * the lower pair in slot 0 and descending the higher one, so settlement compares pairs of the
     * same rank across seats.
     */
    private void putTilesOnTable(int player, boolean ascending) {
	int hand, index[];

	// Lay out the two pairs in the chosen hand order, left pair first

	float tileHandX = 10;
	float tileHandY = 10;
	// moveSpeed is 1 for the computer seats and 300 for south; every switch case sets all four
	// values.
	int moveSpeed = 1;

	switch (player) {
	case M_NORTH:
	    hand = northHand;
	    index = northIndex;
	    tileHandX = screenWidth / 2 - 72;
	    tileHandY = 10;
	    moveSpeed = 1;
	    break;
	case M_WEST:
	    hand = westHand;
	    index = westIndex;
	    tileHandX = 10;
	    tileHandY = screenHeight / 3 - 49;
	    moveSpeed = 1;
	    break;
	case M_SOUTH:
	    hand = southHand;
	    index = southIndex;
	    tileHandX = screenWidth / 2 - 72;
	    tileHandY = screenHeight - 155;
	    moveSpeed = TILE_MOVE_SPEED * 3 / 10;
	    break;
	case M_EAST:
	    hand = eastHand;
	    index = eastIndex;
	    tileHandX = screenWidth - 144 - 10;
	    tileHandY = screenHeight / 3 - 49;
	    moveSpeed = 1;
	    break;
	default:  // M_NORTH
	    hand = northHand;
	    index = northIndex;
	    tileHandX = screenWidth / 2 - 72;
	    tileHandY = 10;
	    moveSpeed = 1;
	    break;
	}

	int tile0 = ((TileView)main.getChildAt(index[0] * 8 + hand)).getTileId();
	int tile1 = ((TileView)main.getChildAt(index[1] * 8 + hand)).getTileId();
	int tile2 = ((TileView)main.getChildAt(index[2] * 8 + hand)).getTileId();
	int tile3 = ((TileView)main.getChildAt(index[3] * 8 + hand)).getTileId();

	int head = computeScores(tile0, tile1);
	int tail = computeScores(tile2, tile3);

	if (!ascending ^ (head > tail)) { // descending && head <= tail or ascending && head > tail: tail pair goes left
	    ((TileView)main.getChildAt(index[2] * 8 + hand)).moveTile(
								      tileHandX + 0 * 36 - 5, tileHandY, 0, moveSpeed);
	    ((TileView)main.getChildAt(index[3] * 8 + hand)).moveTile(
								      tileHandX + 1 * 36 - 5, tileHandY, 0, moveSpeed);
	    ((TileView)main.getChildAt(index[0] * 8 + hand)).moveTile(
								      tileHandX + 6 * 12 + 5, tileHandY, TILE_MOVE_SPEED / 5, moveSpeed);
	    ((TileView)main.getChildAt(index[1] * 8 + hand)).moveTile(
								      tileHandX + 9 * 12 + 5, tileHandY, TILE_MOVE_SPEED / 5, moveSpeed);
	    // Left-pair tiles go to x - 5 and x + 31, right-pair tiles to x + 77 and x + 113. With
	    // 36-wide steps that leaves a 10-unit gap between the pairs, and score slot 0 follows the
	    // left pair, here the tail.
	    score[player][0] = tail;
	    score[player][1] = head;
	}
	else {
	    ((TileView)main.getChildAt(index[0] * 8 + hand)).moveTile(
								      tileHandX + 0 * 36 - 5, tileHandY, 0, moveSpeed);
	    ((TileView)main.getChildAt(index[1] * 8 + hand)).moveTile(
								      tileHandX + 1 * 36 - 5, tileHandY, 0, moveSpeed);
	    ((TileView)main.getChildAt(index[2] * 8 + hand)).moveTile(
								      tileHandX + 6 * 12 + 5, tileHandY, TILE_MOVE_SPEED / 5, moveSpeed);
	    ((TileView)main.getChildAt(index[3] * 8 + hand)).moveTile(
								      tileHandX + 9 * 12 + 5, tileHandY, TILE_MOVE_SPEED / 5, moveSpeed);
	    // Mirror of the branch above, with the head pair on the left and in slot 0.
	    score[player][0] = head;
	    score[player][1] = tail;
	}
    }

    /**
     * Adds two labels showing score[player] for that seat, 100 units below the top of its hand
     * (TILE_MOVE_SPEED / 10). They go in at child indices 34 and 35, ahead of anything inserted
     * there earlier, which is what round 2's removeViews(34, 6) relies on.
     */
    private void putScoreOnTable (int player) {
	float scoreX = 10;
	float scoreY = 10;

	switch (player) {
	case M_NORTH:
	    scoreX = screenWidth / 2 - 72;
	    scoreY = 10 + TILE_MOVE_SPEED / 10;
	    break;
	case M_WEST:
	    scoreX = 10;
	    scoreY = screenHeight / 3 - 49 +
		TILE_MOVE_SPEED / 10;
	    break;
	case M_EAST:
	    scoreX = screenWidth - 144 - 10;
	    scoreY = screenHeight / 3 - 49 +
		TILE_MOVE_SPEED / 10;
	    break;
	case M_SOUTH:
	    scoreX = screenWidth / 2 - 72;
	    scoreY = screenHeight - 155 +
		TILE_MOVE_SPEED / 10;
	    break;
	default: // M_NORTH
	    scoreX = screenWidth / 2 - 72;
	    scoreY = 10 + TILE_MOVE_SPEED / 10;
	    break;
	}

	for (int i = 0; i < 2; i++) {
	    // i * 36 * 2 puts the second label 72 to the right, over the second pair.
	    LabelView value = new LabelView(this, score[player][i], (int) (scoreX + i * 36 * 2), (int) scoreY);

	    // Add it after the tiles, the button and the banker label
	    main.addView(value, 34 + i);
	}
    }

    /**
     * Puts a marker over each of a player's pairs, comparing it with the banker's pair in the same
     * slot. Equal scores get the loss marker, matching settlement, where a tie never beats the
     * banker. Positions and insertion index are the same as in putScoreOnTable.
     */
    private void putWinLoseOnTable(int player) {
	float markerX = 10;
	float markerY = 10;

	switch (player) {
	case M_NORTH:
	    markerX = this.screenWidth / 2 - 72;
	    markerY = 10 + TILE_MOVE_SPEED / 10;
	    break;
	case M_WEST:
	    markerX = 10;
	    markerY = this.screenHeight / 3 - 49 +
		TILE_MOVE_SPEED / 10;
	    break;
	case M_EAST:
	    markerX = this.screenWidth - 144 - 10;
	    markerY = this.screenHeight / 3 - 49 +
		TILE_MOVE_SPEED / 10;
	    break;
	case M_SOUTH:
	    markerX = this.screenWidth / 2 - 72;
	    markerY = this.screenHeight - 155 +
		TILE_MOVE_SPEED / 10;
	    break;
	default:
	    markerX = this.screenWidth / 2 - 72;
	    markerY = 10 + TILE_MOVE_SPEED / 10;
	    break;
	}

	for (int i = 0; i < 2; i++) {
	    // your score number vs. banker's score number:
	    // -1 marks a win, -2 a loss
	    int result = ((score[player][i] > score[banker][i]) ? -1 : -2);

	    LabelView marker = new LabelView(this, result, (int) (markerX + i * 36 * 2), (int) markerY);

	    main.addView(marker, 34 + i);
	}
    }

    /**
     * Reads the player's arrangement. The two south tiles with the smallest left edges form one
     * pair, the other two form the second, and putTilesOnTable lays them out. Worked case: left
     * edges 300, 100, 200, 400 for rows 0-3 give southIndex {1, 2, 0, 3}.
     */
    private void divideSouthHand () {
	// Both start at 9999, so the first tile examined always becomes the leftmost candidate.
	float tileHandX_a = 9999, tileHandX_b = 9999;

	for (int i = 0; i < HAND_TILES; i++) {
	    TileView tile =
		(TileView)(main.getChildAt(i * 8 + southHand));
	    float tileX = tile.getTileFrame().left;

	    if (tileX < tileHandX_a) {
		southIndex[1] = southIndex[0];
		southIndex[0] = i;
		tileHandX_b = tileHandX_a;
		tileHandX_a = tileX;
	    }
	    else if  (tileX < tileHandX_b) {
		southIndex[1] = i;
		tileHandX_b = tileX;
	    }
	}

	// The two remaining tiles form the other pair
	for (int i = 0; i < HAND_TILES; i++) {
	    if ((i != southIndex[0]) && (i != southIndex[1])) {
		southIndex[2] = i;
		break;
	    }
	}

	for (int i = 0; i < HAND_TILES; i++) {
	    // Only one row index is left by now, so the last match is the only match.
	    if ((i != southIndex[0]) && (i != southIndex[1]) &&
		(i != southIndex[2])) {
		southIndex[3] = i;
	    }
	}

	putTilesOnTable (M_SOUTH, this.bHandOrderAscending);
    }

    /**
     * Scores an unordered pair of tile ids so that any named pair outranks any ordinary one. Named
     * pairs get fixed values from 1300 to 1980, while ordinary pairs score points * 20 plus a rank
     * bonus, at most 9 * 20 + 19 = 199. A zero-point pair scores 0 whatever its tiles.
     */
    private int computeScores (int tile1, int tile2) {
	int score = -1;
	int tempScore = -1;

	// The mask sets one bit per tile id, so swapping the arguments gives the same case. Shifting 1
	// by 31 sets the int sign bit, which is why a constant can be negative.
	switch ((1 <<  tile1) | (1 << tile2)) {
	case (C_GEEJOON):
	    score = 1980;
	    break;
	case (C_HEAVENHEAVEN):
	    score = 1960;
	    break;
	case (C_EARTHEARTH):
	    score = 1940;
	    break;
	case (C_HEAVENHUMAN00):
	case (C_HEAVENHUMAN10):
	case (C_HEAVENHUMAN01):
	case (C_HEAVENHUMAN11):
	case (C_HEAVENEIGHT00):
	case (C_HEAVENEIGHT10):
	case (C_HEAVENEIGHT01):
	case (C_HEAVENEIGHT11):
	    score = 1400;
	    break;
	case (C_EARTHHUMAN00):
	case (C_EARTHHUMAN10):
	case (C_EARTHHUMAN01):
	case (C_EARTHHUMAN11):
	case (C_EARTHEIGHT00):
	case (C_EARTHEIGHT10):
	case (C_EARTHEIGHT01):
	case (C_EARTHEIGHT11):
	    score = 1300;
	    break;
	case (C_HUMANHUMAN):
	    score = 1920;
	    break;
	case (C_HARMONYHARMONY):
	    score = 1900;
	    break;
	case (C_FLOWERFLOWER):
	    score = 1880;
	    break;
	case (C_DRESSDRESS):
	    score = 1860;
	    break;
	case (C_BENCHBENCH):
	    score = 1840;
	    break;
	case (C_AXEAXE):
	    score = 1820;
	    break;
	case (C_PARTITIONPARTITION):
	    score = 1800;
	    break;
	case (C_LSEVENLSEVEN):
	    score = 1780;
	    break;
	case (C_LSIXLSIX):
	    score = 1760;
	    break;
	case (C_HEAVENNINE00):
	case (C_HEAVENNINE10):
	case (C_HEAVENNINE01):
	case (C_HEAVENNINE11):
	    score = 1600;
	    break;
	case (C_EARTHNINE00):
	case (C_EARTHNINE10):
	case (C_EARTHNINE01):
	case (C_EARTHNINE11):
	    score = 1500;
	    break;
	case (C_NINENINE):
	    score = 1740;
	    break;
	case (C_EIGHTEIGHT):
	    score = 1720;
	    break;
	case (C_SEVENSEVEN):
	    score = 1700;
	    break;
	case (C_FIVEFIVE):
	    score = 1680;
	    break;
	default:
	    // Worked cases: tiles 12 (4 spots) and 26 (7) give 11 % 10 = 1 point, scored 20 + 13 = 33.
	    // Tiles 31 (3) and 18 (7) give 0, but counting the three as six gives 3, so 60 + 10 = 70.
	    // Tiles 30 (6) and 14 (11) give 7; the alternative 4 is lower, so 140 + 12 = 152.
	    score = (getNumSpots(tile1) + getNumSpots(tile2)) % 10;

	    if ((tile1 == 31) || (tile2 == 31)) { // the three may also count as six
		// The modulo keeps the result in 0..9; for example 8 + 3 wraps to 1, which is rejected as
		// lower.
		tempScore = (score + 3) % 10;
		if (tempScore > score) {
		    score = tempScore;
		}
	    }
	    else if ((tile1 == 30) || (tile2 == 30)) { // the six may also count as three
		// Adding 10 before the modulo keeps the value non-negative: a six-spot pair worth 2
		// becomes (2 - 3 + 10) % 10 = 9 and is taken.
		tempScore = (score - 3 + 10) % 10;
		if (tempScore > score) {
		    score = tempScore;
		}
	    }

	    // A zero stays zero; otherwise break ties by the highest ranked tile
	    if (score != 0) {
		score = score * 20;

		// The bonus comes from the first group that matches in this chain, where lower tile ids
		// rank higher. Tiles 30 and 31 belong to no group and add nothing.
		if ((tile1 == 0) || (tile1 == 1) ||
		    (tile2 == 0) || (tile2 == 1)) { // heaven
		    score += 19;
		}
		else if ((tile1 == 2) || (tile1 == 3) ||
			 (tile2 == 2) || (tile2 == 3)) { // earth
		    score += 18;
		}
		else if ((tile1 == 4) || (tile1 == 5) ||
			 (tile2 == 4) || (tile2 == 5)) { // human
		    score += 17;
		}
		else if ((tile1 == 6) || (tile1 == 7) ||
			 (tile2 == 6) || (tile2 == 7)) { // harmony
		    score += 16;
		}
		else if ((tile1 == 8) || (tile1== 9) ||
			 (tile2 == 8) || (tile2 == 9)) { // flower
		    score += 15;
		}
		else if ((tile1 == 10) || (tile1 == 11) ||
			 (tile2 == 10) || (tile2 == 11)) { // dress
		    score += 14;
		}
		else if ((tile1 == 12) || (tile1 == 13) ||
			 (tile2 == 12) || (tile2 == 13)) { // bench
		    score += 13;
		}
		else if ((tile1 == 14) || (tile1 == 15) ||
			 (tile2 == 14) || (tile2 == 15)) { // axe
		    score += 12;
		}
		else if ((tile1 == 16) || (tile1 == 17) ||
			 (tile2 == 16) || (tile2 == 17)) { // partition
		    score += 11;
		}
		else if ((tile1 == 18) || (tile1 == 19) ||
			 (tile2 == 18) || (tile2 == 19)) { // long seven
		    score += 10;
		}
		else if ((tile1 == 20) || (tile1 == 21) ||
			 (tile2 == 20) || (tile2 == 21)) { // long six
		    score += 9;
		}
		else if ((tile1 == 22) || (tile1 == 23) ||
			 (tile2 == 22) || (tile2 == 23)) { // nine
		    score += 8;
		}
		else if ((tile1 == 24) || (tile1 == 25) ||
			 (tile2 == 24) || (tile2 == 25)) { // eight
		    score += 7;
		}
		else if ((tile1 == 26) || (tile1 == 27) ||
			 (tile2 == 26) || (tile2 == 27)) { // seven
		    score += 6;
		}
		else if ((tile1 == 28) || (tile1 == 29) ||
			 (tile2 == 28) || (tile2 == 29)) { // five
		    score += 5;
		}
	    }
	    break;
	}

	return score;
    }

    /**
     * Schedules one proceed step 200 ms later. The worker thread only sleeps and posts; handler,
     * created on the activity's thread, runs proceed there, so view changes stay on the UI thread.
     * Any exception in the worker is swallowed.
     */
    private void bgThreadCall() {
	background = new Thread(new Runnable() {
		//@Override
		public void run(){
		    try {
			Thread.sleep(200);
			handler.sendMessage(handler.obtainMessage());
		    }
		    catch(Throwable t){
		    }
		}
	    });
	background.start();
    }

    /**
     * Plays smack1 when i is 1 and smack otherwise, unless sound is off in Settings. The calling
     * thread sleeps 300 ms between start and release, and release ends playback, so each effect
     * lasts about 300 ms at most and proceed pauses that long too.
     */
    private void playSound(int i) {
	if (!Settings.getSound(getBaseContext())) {
	    return;
	}

	int tarSound = R.raw.smack;
	float volume = 0.5f;

	if (i == 1) {
	    tarSound = R.raw.smack1;
	}

	// Volume follows the stored level's prefix: LOW gives 0.1, NOR 0.5, anything else 0.9; both
	// channels get the same value.
	if (Settings.getVolume(getBaseContext()).startsWith("LOW")) {
	    volume = 0.1f;
	}
	else if (Settings.getVolume(getBaseContext()).startsWith("NOR")) {
	    volume = 0.5f;
	}
	else {
	    volume = 0.9f;
	}

	// A new player is created for each effect and released below, so nothing is held between
	// calls.
	MediaPlayer sound = MediaPlayer.create(getBaseContext(), tarSound);

	//set level
	sound.setVolume(volume, volume);

	sound.start();
	try {
	    Thread.sleep(300);
	}
	catch(InterruptedException ie) {
	    ie.printStackTrace();
	}
	sound.release();
    }

    private void toastMessage () {
	Toast.makeText(this, R.string.congratulations, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empties both one-shot flags read by onResume at once, whichever one caused the call. commit
     * writes synchronously, so the flags are already empty if onResume runs again straight away.
     */
    void clearSharedPrefItem () {
	SharedPreferences infoHelp = getSharedPreferences("infoHelpSharedPref", MODE_PRIVATE);
	SharedPreferences.Editor editInfo = infoHelp.edit();
	editInfo.putString("infoPref", "");
	// Commit the edits!
	editInfo.commit();

	// Clear the flag so onResume doesn't act on it again
	SharedPreferences resetScore = getSharedPreferences("resetScoreSharedPref", MODE_PRIVATE);
	SharedPreferences.Editor editScore = resetScore.edit();
	editScore.putString("resetScorePref", "");
	// Commit the edits!
	editScore.commit();
    }

    /**
     * Posts south's running total to the first leaderboard and the win streak to the second, then
     * opens at most one of them. It does nothing unless the client is connected, and must run
     * before round 3 zeroes scoreThisRound.
     */
    private void submitScoresAndShowLeaderboard() {
	if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
		Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_1_id), accumulatedScore[M_SOUTH]);
		Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_2_id), consecutiveWins);

		// A streak above 1 shows the streak board; otherwise a positive south result this round
		// shows the total board; otherwise neither opens.
		if (consecutiveWins > 1) {
		    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getString(R.string.leaderboard_2_id)), 0);
		}
		else if (scoreThisRound[M_SOUTH] > 0) {
		    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getString(R.string.leaderboard_1_id)), 0);
		}
	    }	
    }

    /**
     * Looks at the south tiles of the finished round and unlocks achievements by pattern: a
     * 12-spot tile in both pairs, else a 2-spot tile in both; all four tiles in the white set,
     * else all in the red set; four 8-spot tiles, else four 7-spot; both south pair scores 0. Any
     * unlock shows a toast and opens the achievements screen.
     */
    private void checkAndShowAchievements() {
	if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
	    int hand[] = new int[HAND_TILES];
	    int eights = 0;
	    int sevens = 0;

	    for (int i = 0; i < HAND_TILES; i++) {
		// hand holds the south tiles in pair order: slots 0 and 1, then 2 and 3.
		hand[i] = ((TileView)main.getChildAt(southIndex[i] * 8 + southHand)).getTileId();
		if (8 == getNumSpots(hand[i])) {
		    eights++;
		}
		else if (7 == getNumSpots(hand[i])) {
		    sevens++;
		}
	    }

	    // unlocked is set in every branch of the first if/else chain, so later checks only need to
	    // set it to true.
	    boolean unlocked;

	    // A twelve-spot tile in both pairs, otherwise a two-spot tile in both pairs
	    if ((12 == getNumSpots(hand[0]) || 12 == getNumSpots(hand[1])) &&
		(12 == getNumSpots(hand[2]) || 12 == getNumSpots(hand[3]))) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_1_id));
		unlocked = true;
	    }
	    else if ((2 == getNumSpots(hand[0]) || 2 == getNumSpots(hand[1])) &&
		     (2 == getNumSpots(hand[2]) || 2 == getNumSpots(hand[3]))) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_6_id));
		unlocked = true;
	    }
	    else {
		unlocked = false;
	    }

	    // Every one of the four tiles must belong to the set for the unlock.
	    if (getAllWhite(hand[0]) && getAllWhite(hand[1]) && getAllWhite(hand[2]) && getAllWhite(hand[3])) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_2_id));
		unlocked = true;
	    }
	    else if (getAllRed(hand[0]) && getAllRed(hand[1]) && getAllRed(hand[2]) && getAllRed(hand[3])) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_3_id));
		unlocked = true;
	    }

	    // eights and sevens were counted over the same four tiles in the loop above.
	    if (4 == eights) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_4_id));
		unlocked = true;
	    }
	    else if (4 == sevens) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_5_id));
		unlocked = true;
	    }

	    // score[M_SOUTH] still holds this round's pair scores, and only zero-point pairs score 0,
	    // so this means both pairs came to nothing.
	    if (score[M_SOUTH][0] == 0 && score[M_SOUTH][1] == 0) {
		Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievements_7_id));
		unlocked = true;
	    }

	    if (unlocked) {
		Toast.makeText(this, R.string.achievementsUnlocked, Toast.LENGTH_SHORT).show();
		startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 0);
	    }
	}
    }

    /**
     * Membership test on tile ids for the achievement check; any id not listed, 30 and 31
     * included, gives false.
     */
    private boolean getAllWhite (int tile) {
	boolean allWhite = false;
	switch (tile) {
	case 8:
	case 9:
	case 10:
	case 11:
	case 12:
	case 13:
	case 14:
	case 15:
	case 22:
	case 24:
	case 25:
	case 27:
	case 29:
	    allWhite = true;
	    break;
	default:
	    break;
	}
	return allWhite;
    }

    /**
     * Membership test on tile ids for the achievement check; any id not listed gives false.
     */
    private boolean getAllRed (int tile) {
	boolean allRed = false;
	switch (tile) {
	case 2:
	case 3:
	case 4:
	case 5:
	case 28:
	    allRed = true;
	    break;
	default:
	    break;
	}
	return allRed;
    }

    /**
     * Spot total per tile id, used for scoring, the split rules and achievements. Ids 30 and 31
     * are the six and the three that computeScores lets stand in for each other; unknown ids
     * return 0.
     */
    private int getNumSpots (int tile) {
	int spots = 0;
	switch (tile) {
	case 0:
	case 1:
	    spots = 12;
	    break;
	case 2:
	case 3:
	    spots = 2;
	    break;
	case 4:
	case 5:
	case 24:
	case 25:
	    spots = 8;
	    break;
	case 6:
	case 7:
	case 12:
	case 13:
	    spots = 4;
	    break;
	case 8:
	case 9:
	case 16:
	case 17:
	    spots = 10;
	    break;
	case 10:
	case 11:
	case 20:
	case 21:
	case 30:
	    spots = 6;
	    break;
	case 14:
	case 15:
	    spots = 11;
	    break;
	case 18:
	case 19:
	case 26:
	case 27:
	    spots = 7;
	    break;
	case 22:
	case 23:
	    spots = 9;
	    break;
	case 28:
	case 29:
	    spots = 5;
	    break;
	case 31:
	    spots = 3;
	    break;
	default:
	    spots = 0;
	    break;
	}
	return spots;
    }

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. Leaderboard and
     * achievement updates check isConnected before using it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * connect() is asynchronous; isConnected stays false until onConnected is called.
     */
    @Override
    protected void onStart() {
	super.onStart();
	mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
	super.onStop();
	mGoogleApiClient.disconnect();
    }

    @Override
    public void onPause() {
	super.onPause();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
	// Called whenever the API client is connected.
	Log.d("GoogleApiClient", "onConnected() called. Sign in successful!");
    }

    @Override
    public void onConnectionSuspended(int cause) {
	// The connection to Google Play services was lost; try to reconnect.
	Log.d("GoogleApiClient", "onConnectionSuspended() called. Trying to reconnect.");
	mGoogleApiClient.connect();
    }

    /**
     * A failure is only logged; the sign-in button on the info page is the way to try again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
	Log.d("GoogleApiClient", "onConnectionFailed() called, result: " + connectionResult);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Requests one interstitial asynchronously and returns at once. On success the ad is kept in
     * mInterstitialAd with callbacks that clear the field again; on failure the field is cleared,
     * so round -3 simply skips the ad.
     */
    public void loadAd () {
	AdRequest adRequest = new AdRequest.Builder().build();

	InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
		@Override
		public void onAdLoaded(InterstitialAd interstitialAd) {

		    mInterstitialAd = interstitialAd;
		    Log.i("InterstitialAd", "onAdLoaded");
		    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

			    @Override
			    public void onAdDismissedFullScreenContent() {
				// Called when fullscreen content is dismissed.
				// Make sure to set your reference to null so you don't
				// show it a second time.
				mInterstitialAd = null;
				Log.d("InterstitialAd", "The ad was dismissed.");
			    }

			    @Override
			    public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when fullscreen content failed to show.
				// Make sure to set your reference to null so you don't
				// show it a second time.
				mInterstitialAd = null;
				Log.d("InterstitialAd", "The ad failed to show.");
			    }

			    @Override
			    public void onAdShowedFullScreenContent() {
				// Called when fullscreen content is shown.
				Log.d("InterstitialAd", "The ad was shown.");
			    }
			});
		}

		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			Log.i("InterstitialAd", loadAdError.getMessage());
			mInterstitialAd = null;
		}
	    });
    }

    /**
     * Created fresh in every round -3 and always child 32 of main.
     */
    private ButtonView button;

    /**
     * Rebuilt on each deal; onResume and the info page's buttons flip it between the small info
     * button and the info page.
     */
    private ViewFlipper flipper;

    /**
     * Child order is state the whole class depends on: 0-31 tiles by grid slot, 32 the button, 33
     * the banker label from round -1 on, then score and marker labels inserted at 34 and 35, with
     * the flipper always last. Tiles are reached only through getChildAt(row * 8 + column), so
     * inserting a view before index 32 would break every lookup.
     */
    FrameLayout main;

    private static final int M_PLAYERS = 4;
    private static final int HAND_TILES = 4;
    /**
     * Four rows of eight columns: each seat gets one column of four tiles, and the other four
     * columns are moved off screen.
     */
    private static final int NUM_TILES = 32;
    /**
     * 28 slots, 4 to 31, the range round -3 shuffles.
     */
    private static final int SHUFFLE_RANGE = NUM_TILES - HAND_TILES;
    /**
     * Used as the last moveTile argument and also as a base for offsets: /2 and *3/2 for deal
     * values, *3/10 for south's layout, /5 for the right pair and /10 for the label rows. Changing
     * it changes all of these together.
     */
    private static final int TILE_MOVE_SPEED = 1000;
    /**
     * Seat numbers are also array indices and the order in which the bank rotates: north, west,
     * south, east.
     */
    private static final int M_NORTH = 0;
    private static final int M_WEST = 1;
    private static final int M_SOUTH = 2;
    private static final int M_EAST = 3;

    private int round;
    /**
     * Seat whose hand round 1 reveals next; each round it starts at the banker.
     */
    private int turn;

    /**
     * Seat holding the bank; -1 before the first round.
     */
    private int banker;
    /**
     * 25 or 100 per seat; only entries of non-banker seats affect settlement.
     */
    private int bet[];
    /**
     * Per seat, the two pair scores in display order, slot 0 being the left pair.
     */
    private int score[][];
    /**
     * Net gain or loss per seat for the current round, zeroed at the end of round 3.
     */
    private int scoreThisRound[];
    /**
     * Grid column 0..7 dealt to each seat in round -3.
     */
    private int eastHand;
    private int southHand;
    private int westHand;
    private int northHand;
    /**
     * Running totals, written through Settings after every round and on reset.
     */
    private int accumulatedScore[];

    /**
     * Row-order permutations, reset to 0..3 at each deal.
     */
    private int southIndex[];
    private int northIndex[];
    private int westIndex[];
    private int eastIndex[];

    Thread background;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there; each
     * message advances the game by one proceed step.
     */
    Handler handler = new Handler(){
	    @Override
		public void handleMessage(Message msg) {
		proceed ();
	    }
	};

    /**
     * Density factor; screenWidth and screenHeight below are in dp.
     */
    private float scale;
    private float screenWidth;
    private float screenHeight;

    /**
     * Set when the player accepts the house way in round 0, telling proceed that south is already
     * split.
     */
    private boolean bUseHouseWay;
    /**
     * Loaded from Settings in onResume; decides which pair goes on the left and into score slot 0.
     */
    private boolean bHandOrderAscending;

    /**
     * Rounds in a row that south finished ahead; not stored, so it starts again at 0 with each new
     * activity.
     */
    private int consecutiveWins;

    /**
     * True while the house-way dialog is showing.
     */
    private boolean bDialogShown;

    /**
     * When true, the next deal tries to place tiles 0-3 in south's column; cleared after that
     * deal.
     */
    private boolean bRewardUserNow;

    private boolean bJustSawRewardedAdSoSkipIntersitial;

    // Bit masks of tile pairs, as formed in computeScores
    private static final int C_HEAVENHUMAN00 = 17;
    private static final int C_HEAVENHUMAN01 = 33;
    private static final int C_HEAVENHUMAN10 = 18;
    private static final int C_HEAVENHUMAN11 = 34;

    private static final int C_HEAVENNINE00 = 4194305;
    private static final int C_HEAVENNINE01 = 8388609;
    private static final int C_HEAVENNINE10 = 4194306;
    private static final int C_HEAVENNINE11 = 8388610;

    private static final int C_HEAVENEIGHT00 = 16777217;
    private static final int C_HEAVENEIGHT01 = 33554433;
    private static final int C_HEAVENEIGHT10 = 16777218;
    private static final int C_HEAVENEIGHT11 = 33554434;

    private static final int C_EARTHNINE00 = 4194308;
    private static final int C_EARTHNINE01 = 8388612;
    private static final int C_EARTHNINE10 = 4194312;
    private static final int C_EARTHNINE11 = 8388616;

    private static final int C_EARTHEIGHT00 = 16777220;
    private static final int C_EARTHEIGHT01 = 33554436;
    private static final int C_EARTHEIGHT10 = 16777224;
    private static final int C_EARTHEIGHT11 = 33554440;

    private static final int C_EARTHHUMAN00 = 20;
    private static final int C_EARTHHUMAN01 = 36;
    private static final int C_EARTHHUMAN10 = 24;
    private static final int C_EARTHHUMAN11 = 40;

    private static final int C_FIVEFIVE = 805306368;
    private static final int C_GEEJOON = -1073741824;

    private static final int C_NINENINE = 12582912;
    private static final int C_SEVENSEVEN = 201326592;
    private static final int C_LSIXLSIX = 3145728;
    private static final int C_EIGHTEIGHT = 50331648;

    private static final int C_LSEVENLSEVEN = 786432;
    private static final int C_PARTITIONPARTITION = 196608;
    private static final int C_AXEAXE = 49152;
    private static final int C_BENCHBENCH = 12288;
    private static final int C_DRESSDRESS = 3072;
    private static final int C_FLOWERFLOWER = 768;
    private static final int C_HARMONYHARMONY = 192;

    private static final int C_HEAVENHEAVEN = 3;

    private static final int C_HUMANHUMAN = 48;
    private static final int C_EARTHEARTH = 12;

}
