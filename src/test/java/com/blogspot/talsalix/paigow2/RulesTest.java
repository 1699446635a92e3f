package com.blogspot.talsalix.paigow2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The ranks of pairs, the house way of splitting a hand and the labels that show a rank. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static int rank(Player player, int tile1, int tile2) {
        return ReflectionHelpers.callInstanceMethod(player.game, "computeScores",
            ClassParameter.from(int.class, tile1), ClassParameter.from(int.class, tile2));
    }

    @Test
    public void pairRanks() {
        Player player = new Player();
        int[][] cases = {
            {30, 31, 1980}, {31, 30, 1980},             // gee joon
            {0, 1, 1960}, {20, 21, 1760},               // heaven and long six pairs
            {22, 23, 1740}, {28, 29, 1680},             // mixed nines and fives
            {0, 23, 1600}, {3, 22, 1500},               // wong
            {1, 24, 1400}, {2, 5, 1300},                // gong, with a human as the eight
            {0, 26, 199}, {2, 16, 58}, {0, 8, 59},      // points with the best tile as tie bonus
            {31, 24, 87}, {30, 28, 165}, {30, 22, 108}, // the three as six, the six as three
            {8, 16, 0},                                 // zero takes no bonus
        };
        for (int[] pair : cases) {
            assertEquals(pair[0] + " with " + pair[1], pair[2], rank(player, pair[0], pair[1]));
        }
    }

    @Test
    public void computerHandsAreSplitTheHouseWay() {
        Player player = new Player();
        int[][] cases = {
            {30, 31, 10, 6, 156, 194},  // gee joon gives way when a six and a four remain
            {30, 31, 0, 2, 99, 1980},   // gee joon stays with heaven and earth
            {0, 1, 4, 6, 139, 1400},    // heaven pair gives way when both other pairs reach six
            {0, 2, 6, 10, 139, 178},    // an eight with a four left over gives way
            {0, 2, 8, 14, 59, 78},      // a top of five or less takes the best lower pair
        };
        for (int[] hand : cases) {
            int[] index = player.get("northIndex");
            for (int row = 0; row < 4; row++) {
                player.tile(0, row).setTileId(hand[row]);
                index[row] = row;
            }
            ReflectionHelpers.callInstanceMethod(player.game, "divideCpuHand", ClassParameter.from(int.class, 0));
            int[][] score = player.get("score");
            assertArrayEquals(new int[] {hand[4], hand[5]}, score[0]);
        }
    }

    @Test
    public void labelThresholds() {
        int[][] cases = {
            {4000, R.drawable.label_banker}, {1980, R.drawable.label_geejoon}, {1990, R.drawable.label_pair},
            {1760, R.drawable.label_pair}, {1740, R.drawable.label_chop}, {1680, R.drawable.label_chop},
            {1600, R.drawable.label_wong}, {1500, R.drawable.label_wong}, {1400, R.drawable.label_gong},
            {1300, R.drawable.label_gong}, {199, R.drawable.label_nine}, {179, R.drawable.label_eight},
            {20, R.drawable.label_one}, {19, R.drawable.label_zero}, {0, R.drawable.label_zero},
            {-1, R.drawable.label_win}, {-2, R.drawable.label_lose},
        };
        for (int[] label : cases) {
            assertEquals(String.valueOf(label[0]), label[1],
                Player.art(new LabelView(RuntimeEnvironment.getApplication(), label[0], 0, 0), "label"));
        }
    }
}
