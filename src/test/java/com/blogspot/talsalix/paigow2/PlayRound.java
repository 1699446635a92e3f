/*
 * Plays one whole round through Player and saves what the screen then shows as target/screen.png.
 * It deals with a bet, splits, reveals the four hands, settles, opens the scores dialog and
 * accepts it. Robolectric keeps each view's animations but never applies them, so each child of
 * the table is first moved to where its last animation ends. The decor view is then drawn into a
 * bitmap; the class's NATIVE graphics mode makes that draw produce real pixels. A final NEXT
 * starts the next deal.
 */
package com.blogspot.talsalix.paigow2;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric and plays one whole round: mvn -q test -Dtest=PlayRound */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRound {
    @Test
    public void play() throws Exception {
        // Sends the app's log lines, the ad and games logs among them, to the test's own output.
        ShadowLog.stream = System.out;
        Player player = Player.dealt();
        player.split();
        // One touch per seat: each NEXT turns up one more hand, starting from the banker.
        for (int hand = 0; hand < 4; hand++) {
            player.next();
        }
        // The first extra NEXT settles the bets, and the second opens the scores dialog that the
        // next line accepts.
        player.next();
        player.next();
        player.answer(BUTTON_POSITIVE);

        // Robolectric runs view animations without drawing them: draw each tile where its last move ended.
        for (int i = 0; i < player.main.getChildCount(); i++) {
            List<Animation> moves = shadowOf(player.main.getChildAt(i)).getAnimations();
            if (!moves.isEmpty()) {
                Transformation end = new Transformation();
                // Only the last recorded animation counts, because it is the one that leaves the
                // tile at its final place.
                Animation move = moves.get(moves.size() - 1);
                move.setStartTime(0);
                // With the start at 0, this asks for the transformation at a time long after any
                // move has ended.
                move.getTransformation(Long.MAX_VALUE / 2, end);
                float[] values = new float[9];
                // Only the translation is copied from the 3x3 matrix, so any scale or rotation in
                // the move is dropped.
                end.getMatrix().getValues(values);
                player.main.getChildAt(i).setTranslationX(values[Matrix.MTRANS_X]);
                player.main.getChildAt(i).setTranslationY(values[Matrix.MTRANS_Y]);
            }
        }
        View window = player.game.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The next deal shows the advertisement loaded during this round.
        player.next();
    }
}
