/*
 * Checks the options menu, the Settings activity and how test04 applies what is chosen there. Each
 * test runs a test04 through Player and builds Settings as a separate activity. It picks rows by
 * their position on the preference screen and then an entry in the list dialog a row opens. The
 * table picks up a change only after its controller is paused and resumed, so each test that
 * changes a setting does that before checking the table. Scores are also kept per seat through
 * Settings.setScore and Settings.getScore.
 */
package com.blogspot.talsalix.paigow2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The options menu, the Settings screen and what the table takes from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Touches the item at this position on the Settings screen, then a choice in its list if it has one. */
    private static void choose(Settings settings, int position, int choice) {
        // Positions as the tests below use them: 0 turns sound off, 1 picks the volume, 2 the
        // table colour, 3 the hand order and 4 resets the scores. The parent view and row view are
        // passed as null.
        settings.getPreferenceScreen().onItemClick(null, null, position, 0);
        // Idling lets the row's dialog appear before one of its entries is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative choice is used for rows that open no list, such as the sound switch and the
        // reset row.
        if (choice >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Settings openSettings() {
        // setup() takes the activity through create, start and resume, so its preference screen is
        // ready to click.
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void menuItemOpensSettings() {
        Player player = new Player();
        RoboMenu menu = new RoboMenu(player.game);
        player.game.onCreateOptionsMenu(menu);
        assertEquals(player.game.getString(R.string.menu_settings), menu.getItem(0).getTitle().toString());
        assertTrue(player.game.onOptionsItemSelected(menu.getItem(0)));
        assertEquals(Settings.class.getName(), shadowOf(player.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tableColourAndHandOrderApplyOnReturn() {
        Player player = Player.dealt();
        Settings settings = openSettings();
        // Five rows, matching positions 0 to 4 used by choose().
        assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
        choose(settings, 2, 1);
        choose(settings, 3, 1);
        // Pausing and resuming makes test04 read the new colour and hand order.
        player.controller.pause().resume();

        assertEquals(player.game.getColor(R.color.casino_green), ((ColorDrawable) player.main.getBackground()).getColor());
        player.split();
        int[][] score = player.get("score");
        for (int seat = 0; seat < 4; seat++) {
            // With hand order entry 1, every seat ends with its first pair ranked at least as high
            // as its second. TableTest checks the reverse order under the default setting.
            assertTrue(score[seat][0] >= score[seat][1]);
        }
    }

    @Test
    public void eachStepPlaysItsSoundAtTheChosenVolumeAndNoneWhenOff() {
        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Collects each media player as it is created, so the list grows by one for every sound
        // played.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> played.add(shadow));
        Player player = new Player();
        assertEquals(1, played.size());
        assertEquals(0.1f, played.get(0).getLeftVolume(), 0);
        assertEquals(DataSource.toDataSource("android.resource://com.blogspot.talsalix.paigow2/" + R.raw.smack1),
            played.get(0).getDataSource());

        Settings settings = openSettings();
        // Volume entry 2 makes the next sound play at 0.9. The first sound, played while the table
        // opens, used 0.1.
        choose(settings, 1, 2);
        player.next();
        player.answer(BUTTON_POSITIVE);
        assertEquals(2, played.size());
        assertEquals(0.9f, played.get(1).getLeftVolume(), 0);

        // Turns sound off, so the split that follows creates no media player and the count stays
        // at 2.
        choose(settings, 0, -1);
        player.split();
        assertEquals(2, played.size());
    }

    @Test
    public void resetScoresAsksAtTheTableAndYesSetsAllTo5000() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored before Player is built, so test04 reads 4000 to 4003 when it starts.
        for (int seat = 0; seat < 4; seat++) {
            Settings.setScore(context, seat, 4000 + seat);
        }
        Player player = new Player();

        Settings settings = openSettings();
        // The reset row closes Settings at once, and the question is asked at the table only after
        // it resumes.
        choose(settings, 4, -1);
        assertTrue(settings.isFinishing());
        player.controller.pause().resume();
        // Answering no leaves every seat's total unchanged.
        assertTrue(player.answer(BUTTON_NEGATIVE).startsWith(player.game.getString(R.string.resetDialogTitle)));
        assertArrayEquals(new int[] {4000, 4001, 4002, 4003}, player.get("accumulatedScore"));

        choose(openSettings(), 4, -1);
        player.controller.pause().resume();
        player.answer(BUTTON_POSITIVE);
        assertArrayEquals(new int[] {5000, 5000, 5000, 5000}, player.get("accumulatedScore"));
        for (int seat = 0; seat < 4; seat++) {
            assertEquals(5000, Settings.getScore(context, seat));
        }
    }

    @Test
    public void scoresAreKeptPerSeatUnderTheSeatsName() {
        Context context = RuntimeEnvironment.getApplication();
        // A seat with no stored score reads 5000.
        assertEquals(5000, Settings.getScore(context, 2));
        Settings.setScore(context, 1, 4100);
        Settings.setScore(context, 2, 5200);
        // Seat 7 is outside 0 to 3. As the check below shows, its score is read back through seat
        // 0.
        Settings.setScore(context, 7, 4900);
        // Seat 1 is stored under the key westScore in the default shared preferences.
        assertEquals(4100, PreferenceManager.getDefaultSharedPreferences(context).getInt("westScore", 0));
        assertEquals(5200, Settings.getScore(context, 2));
        assertEquals(4900, Settings.getScore(context, 0));
        assertEquals(5000, Settings.getScore(context, 3));
    }
}
