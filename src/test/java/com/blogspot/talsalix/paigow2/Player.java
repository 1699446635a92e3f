package com.blogspot.talsalix.paigow2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Plays the game under Robolectric as a person would: touches on the screen and dialog buttons. */
class Player {
    final ActivityController<test04> controller;
    final test04 game;
    final FrameLayout main;
    final float scale;

    Player() {
        // The two sounds and their lengths in milliseconds.
        for (int[] sound : new int[][] {{R.raw.smack, 150}, {R.raw.smack1, 200}}) {
            ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.blogspot.talsalix.paigow2/" + sound[0]),
                new ShadowMediaPlayer.MediaInfo(sound[1], 0));
        }
        controller = Robolectric.buildActivity(test04.class).setup();
        game = controller.get();
        main = game.findViewById(R.id.main_view);
        scale = game.getResources().getDisplayMetrics().density;
        settle();
    }

    /** Lets the main looper run every animation and message that is due within five seconds. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Sends one touch at pixel (x, y) of the table through the window. */
    void touch(int action, float x, float y) {
        int[] at = new int[2];
        main.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        game.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Touches the NEXT button in the bottom-right corner. */
    void next() {
        tap(main.getWidth() - 20, main.getHeight() - 20);
    }

    /** Touches the bottom-left corner, which offers the house way while splitting. */
    void corner() {
        tap(10, main.getHeight() - 10);
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Prints the open dialog and presses one of its buttons (AlertDialog.BUTTON_POSITIVE or _NEGATIVE). */
    String answer(int which) {
        AlertDialog dialog = dialog();
        String text = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
        System.out.println(text);
        dialog.getButton(which).performClick();
        settle();
        return text;
    }

    /** Reads one of the game's fields, such as "round" or "score". */
    <T> T get(String field) {
        return ReflectionHelpers.getField(game, field);
    }

    void set(String field, Object value) {
        ReflectionHelpers.setField(game, field, value);
    }

    /** Row 0 to 3 of a seat's hand (0 north, 1 west, 2 south, 3 east). */
    TileView tile(int seat, int row) {
        String[] hands = {"northHand", "westHand", "southHand", "eastHand"};
        return (TileView) main.getChildAt(row * 8 + (Integer) get(hands[seat]));
    }

    TileView southTile(int row) {
        return tile(2, row);
    }

    /** The resource a view was drawn from: its field holds the drawable. */
    static int art(View view, String field) {
        Drawable drawable = ReflectionHelpers.getField(view, field);
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Drags one of the player's tiles by (dx, dy) pixels, held near its top left corner. */
    void drag(TileView tile, float dx, float dy) {
        Rect frame = new Rect(tile.getTileFrame());
        touch(MotionEvent.ACTION_DOWN, frame.left + 5, frame.top + 5);
        touch(MotionEvent.ACTION_MOVE, frame.left + 5 + dx, frame.top + 5 + dy);
        touch(MotionEvent.ACTION_UP, frame.left + 5 + dx, frame.top + 5 + dy);
        settle();
    }

    /** Deals and bets 25: the player's tiles are open and the split waits. */
    static Player dealt() {
        Player player = new Player();
        player.next();
        player.answer(AlertDialog.BUTTON_POSITIVE);
        return player;
    }

    /** Moves the player's first tile up and splits every hand. */
    void split() {
        drag(southTile(0), 60 * scale, -40 * scale);
        next();
    }

    /** The activity the game started with this action, or null. */
    Intent started(String action) {
        for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    View child(int index) {
        return main.getChildAt(index);
    }
}
