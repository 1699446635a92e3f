/*
 * Plays one round of test04 job by job, using touches and dialog buttons through Player. Private
 * fields of test04, such as round, banker, score and bet, are read and sometimes set by reflection
 * to force a case. Tiles are children 0 to 31 of the table, NEXT is child 32, and the panels and
 * labels after them are found by index. settled() fixes the banker, pairs and bets just before the
 * settling touch, so payouts and totals can be checked as exact numbers. Ads and games services
 * are checked through their log tags and the intents the activity starts.
 */
package com.blogspot.talsalix.paigow2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.games.Games;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** One round at the table, job by job, played through test04's own screen. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    @Test
    public void launcherOpensColouredTableWithCoveredDealNextAndInfo() {
        // The launcher entry for the package must resolve to test04.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("com.blogspot.talsalix.paigow2");
        assertEquals(test04.class.getName(), launch.getComponent().getClassName());

        Player player = new Player();
        assertEquals(player.game.getColor(R.color.casino_red), ((ColorDrawable) player.main.getBackground()).getColor());
        // All 32 tiles start face down.
        for (int i = 0; i < 32; i++) {
            assertEquals(R.drawable.covered, Player.art(player.child(i), "mTileImage"));
        }
        // South's first tile sits 135 dp above the table's bottom edge. For example, a 700 px
        // table at density 2 gives (350 - 135) * 2 = 430.
        assertEquals((int) ((player.main.getHeight() / player.scale - 135) * player.scale), player.southTile(0).getTileFrame().top);
        assertEquals(R.drawable.label_next, Player.art(player.child(32), "button"));
        assertEquals("INFO", ((Button) ((ViewFlipper) player.child(33)).getCurrentView()).getText().toString());
    }

    @Test
    public void nextAsksForTheBetAndComputersBetBoth() {
        Player player = new Player();
        Set<Integer> computerBets = new HashSet<>();
        // Each pass sets round to -2 and banker to 0 again, so every NEXT asks for a new bet. Yes
        // bets 25 and No bets 100 for the player's seat 2.
        for (int deal = 0; deal < 8; deal++) {
            player.set("round", -2);
            player.set("banker", 0);
            player.next();
            assertTrue(player.answer(deal % 2 == 0 ? BUTTON_POSITIVE : BUTTON_NEGATIVE)
                .startsWith(player.game.getString(R.string.question_bet_title)));
            int[] bet = player.get("bet");
            assertEquals(deal % 2 == 0 ? 25 : 100, bet[2]);
            computerBets.add(bet[0]);
            computerBets.add(bet[1]);
            computerBets.add(bet[3]);
        }
        // Over eight deals, the other three seats must use both amounts and no other.
        assertEquals(Set.of(25, 100), computerBets);
    }

    @Test
    public void bankPassingToThePlayerIsTakenOrPassedOn() {
        Player player = new Player();
        // With seat 1 as banker, NEXT offers the bank to the player, and refusing moves it to seat
        // 2.
        player.set("banker", 1);
        player.next();
        assertTrue(player.answer(BUTTON_NEGATIVE).startsWith(player.game.getString(R.string.question_bank_title)));
        assertEquals(2, (int) player.get("banker"));

        // round is set back to -2 so that NEXT deals again and asks the bank question once more.
        player.set("round", -2);
        player.set("banker", 1);
        player.next();
        player.answer(BUTTON_POSITIVE);
        assertEquals(3, (int) player.get("banker"));
        assertEquals(3, (int) player.get("turn"));
    }

    @Test
    public void bankerMarkerAndOwnTilesTurnedUp() {
        Player player = Player.dealt();
        // After the deal, child 33 carries the banker label.
        assertEquals(R.drawable.label_banker, Player.art(player.child(33), "label"));
        for (int row = 0; row < 4; row++) {
            // South's own tiles are face up, while north's stay covered.
            assertNotEquals(R.drawable.covered, Player.art(player.southTile(row), "mTileImage"));
            assertEquals(R.drawable.covered, Player.art(player.tile(0, row), "mTileImage"));
        }
    }

    @Test
    public void playerArrangesOwnTilesThenEveryHandIsSplit() {
        Player player = Player.dealt();
        // A NEXT while arranging asks whether to split, and yes sets round to 0.
        player.next();
        assertTrue(player.answer(BUTTON_POSITIVE).startsWith(player.game.getString(R.string.question_divide_title)));
        assertEquals(0, (int) player.get("round"));

        // A tile dragged past the corner stops at the screen's edge.
        TileView dragged = player.southTile(3);
        // The drag target is far past the bottom-left corner, so the frame stops at left 0 with
        // its bottom at the screen's height in pixels.
        player.drag(dragged, -2000, 2000);
        Rect frame = dragged.getTileFrame();
        assertEquals(0, frame.left);
        assertEquals(player.game.getResources().getDisplayMetrics().heightPixels, frame.bottom);

        // A tile placed at once, with no animation time, is then grabbed and dragged where it lies.
        dragged.moveTile(10, 220, 0, 0);
        player.settle();
        player.drag(dragged, 20, 20);
        assertEquals((int) (10 * player.game.getResources().getDisplayMetrics().density) + 20, dragged.getTileFrame().left);

        // Finishing the split sets round to 1. The row-3 tile dragged to the left now comes first
        // in south's order, ahead of row 0.
        player.next();
        assertEquals(1, (int) player.get("round"));
        int[] southIndex = player.get("southIndex");
        assertEquals(3, southIndex[0]);
        assertEquals(0, southIndex[1]);
        int[][] score = player.get("score");
        for (int seat = 0; seat < 4; seat++) {
            // By default every seat ends with its first pair ranked no higher than its second.
            assertTrue(score[seat][0] <= score[seat][1]);
        }
    }

    @Test
    public void cornerTouchSplitsThePlayersHandTheHouseWay() {
        Player player = Player.dealt();
        // A touch in the bottom-left corner asks whether to split the player's hand the house way.
        player.corner();
        assertTrue(player.answer(BUTTON_POSITIVE).startsWith(player.game.getString(R.string.question_house_title)));
        player.next();
        assertEquals(1, (int) player.get("round"));
        assertFalse((Boolean) player.get("bUseHouseWay"));
    }

    @Test
    public void eachNextRevealsOneHandFromTheBankerWithRankLabels() {
        Player player = Player.dealt();
        player.split();
        int banker = player.get("banker");
        for (int reveal = 0; reveal < 4; reveal++) {
            // Hands are turned up in seat order starting from the banker and wrapping past seat 3.
            int seat = (banker + reveal) % 4;
            player.next();
            int[][] score = player.get("score");
            for (int row = 0; row < 4; row++) {
                assertNotEquals(R.drawable.covered, Player.art(player.tile(seat, row), "mTileImage"));
            }
            for (int pair = 0; pair < 2; pair++) {
                // Children 34 and 35 show the labels for the two pairs of the hand just turned up.
                assertEquals(Player.art(new LabelView(player.game, score[seat][pair], 0, 0), "label"),
                    Player.art(player.child(34 + pair), "label"));
            }
        }
        // After the fourth reveal, round is 2.
        assertEquals(2, (int) player.get("round"));
    }

    /** West pushes on 25, south wins on 100, east ties the banker on 100 and loses. */
    private static Player settled() {
        Player player = Player.dealt();
        player.split();
        for (int reveal = 0; reveal < 4; reveal++) {
            player.next();
        }
        // These values overwrite what the deal produced, so the settling touch always sees north
        // as banker with 100 and 150.
        player.set("banker", 0);
        // West wins 120 over 100 but loses 140 to 150, so it pushes. South wins both pairs. East
        // ties both, and ties go to the banker.
        player.set("score", new int[][] {{100, 150}, {120, 140}, {120, 160}, {100, 150}});
        player.set("bet", new int[] {25, 25, 100, 100});
        player.next();
        return player;
    }

    @Test
    public void settlementPaysAgainstTheBankerWithMarkersToastAndStreak() {
        Player player = settled();
        // South's 100 win pays 95 after 5 is taken for the banker. The banker then has +100 from
        // east, -100 to south and +5, which is 5.
        assertArrayEquals(new int[] {5, 0, 95, -100}, player.get("scoreThisRound"));
        int wins = 0;
        for (int marker = 34; marker < 40; marker++) {
            wins += Player.art(player.child(marker), "label") == R.drawable.label_win ? 1 : 0;
        }
        // Children 34 to 39 are the result markers, and three of them must show the win label.
        assertEquals(3, wins);
        assertEquals(player.game.getString(R.string.congratulations), ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) player.get("consecutiveWins"));

        // Setting round to 2 with south at 120 and 140 makes the next touch settle again. South
        // pushes, which resets the streak to 0.
        player.set("round", 2);
        player.set("score", new int[][] {{100, 150}, {120, 140}, {120, 140}, {100, 150}});
        player.next();
        assertEquals(0, (int) player.get("consecutiveWins"));
    }

    @Test
    public void scoresDialogListsEverySeatAndTotalsAreReadAtNextStart() {
        Player player = settled();
        // The NEXT after settlement opens the scores dialog. Its title names the winner, and it
        // has one line per seat with the start total, this round's change and the new total.
        player.next();
        String scores = player.answer(BUTTON_POSITIVE);
        assertTrue(scores.startsWith("South wins: North: $5000 + 5 = $5005\nWest: $5000 + 0 = $5000\n"
            + "South: $5000 + 95 = $5095\nEast: $5000  -100 = $4900\n"));

        // A new test04 reads the totals saved by the settled round.
        assertArrayEquals(new int[] {5005, 5000, 5095, 4900}, new Player().get("accumulatedScore"));
    }

    @Test
    public void infoPanelShowsRulesAndOpensWikiAndSettings() {
        Player player = new Player();
        ViewFlipper flipper = (ViewFlipper) player.child(33);
        // A touch near the top-left corner turns the info flipper to its rules panel. Views 3,
        // 330, 10, 12 and 1 are looked up on that panel by these ids.
        player.tap(10, 10);
        View panel = flipper.getCurrentView();
        assertEquals(player.game.getString(R.string.infoText3), ((TextView) panel.findViewById(3)).getText().toString());
        assertEquals(R.drawable.six, shadowOf(((ImageView) panel.findViewById(330)).getDrawable()).getCreatedFromResId());

        panel.findViewById(10).performClick();
        Intent wiki = shadowOf(player.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        assertEquals(player.game.getString(R.string.wikiUrl), wiki.getDataString());
        panel.findViewById(12).performClick();
        assertEquals(Settings.class.getName(), shadowOf(player.game).getNextStartedActivity().getComponent().getClassName());

        // View 1 turns the flipper back to its first child.
        panel.findViewById(1).performClick();
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void gamesServicesSignInSubmitScoresAndShowLeaderboard() {
        Player player = settled();
        // The last child of the table is the flipper that holds the sign-in button.
        ViewFlipper flipper = (ViewFlipper) player.child(player.main.getChildCount() - 1);
        assertEquals(player.game.getString(R.string.googleSignInButton),
            ((Button) flipper.getChildAt(1).findViewById(11)).getText().toString());

        // This NEXT sends south's total of 5095 to the leaderboard and opens the leaderboard
        // screen.
        player.next();
        Intent leaderboard = player.started(Games.ACTION_SHOW_LEADERBOARD);
        assertEquals(player.game.getString(R.string.leaderboard_1_id), leaderboard.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        assertTrue(ShadowLog.getLogsForTag("Games").get(0).msg.endsWith("leaderboard_total_score 5095"));

        player.next();
        flipper = (ViewFlipper) player.child(33);
        Button achievements = flipper.getChildAt(1).findViewById(11);
        assertEquals(player.game.getString(R.string.achievementsButton), achievements.getText().toString());
        // Reads through the queue of started activities, so the intent found afterwards comes from
        // the button click alone.
        player.started("");  // forgets the screens the round itself opened
        achievements.performClick();
        assertNotNull(player.started(Games.ACTION_SHOW_ACHIEVEMENTS));
    }

    @Test
    public void achievementsReadTheTilesInThePairsThePlayerFormed() {
        Player player = Player.dealt();
        for (int row = 0; row < 4; row++) {
            // Rows 0 to 3 get tile ids 0 to 3 before the split.
            player.southTile(row).setTileId(row);
        }
        // Heaven, heaven, earth, earth as dealt; the earth in row 2 dragged left pairs each heaven with an earth.
        player.drag(player.southTile(2), -2000, 0);
        player.next();
        // Six more touches play through the reveals and the settlement, which brings the
        // achievements toast.
        for (int step = 0; step < 6; step++) {
            player.next();
        }
        assertEquals(player.game.getString(R.string.achievementsUnlocked), ShadowToast.getTextOfLatestToast());
        assertNotNull(player.started(Games.ACTION_SHOW_ACHIEVEMENTS));
    }

    @Test
    public void adsAreInitialisedAndAnInterstitialIsShownAtEachDeal() {
        Player player = new Player();
        assertFalse(ShadowLog.getLogsForTag("MobileAds").isEmpty());
        assertNull(ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith("show")).findAny().orElse(null));
        // Setting round to -3 makes the next NEXT a new deal, which shows the interstitial that
        // was already loaded.
        player.set("round", -3);
        player.next();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith("show")).count());
        // Two loads: one when the table opened and one after the shown ad was dismissed.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith("load")).count());
    }
}
