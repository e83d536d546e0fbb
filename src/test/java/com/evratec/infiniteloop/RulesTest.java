/*
 * Checks board rules through real levels: a transporter row, blocked lines, how a result merges
 * into a saved record, and that all 90 levels load consistently. board copies the level's colour
 * ids into a matrix so that states before and after a swipe can be compared.
 */
package com.evratec.infiniteloop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the level jobs rest on, played through the game's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public GameHost host = new GameHost();

    private int[][] board() {
        GameScreen g = host.level();
        int[][] b = new int[g.tab.size()][];
        for (int j = 0; j < b.length; j++) {
            b[j] = new int[g.tab.get(j).size()];
            for (int i = 0; i < b[j].length; i++)
                b[j][i] = g.tab.get(j).get(i).getIdC();
        }
        return b;
    }

    @Test
    public void aTransporterMovesBothLinkedRowsAndSwapsTheirEdgeTiles() {
        GameScreen g = host.playLevel(16);
        // Finds the first row whose relx entry points elsewhere; if none did, get would throw once
        // a passed the list's end.
        int a = 0;
        while (g.relx.get(a) == a)
            a++;
        int b = g.relx.get(a);
        int[][] before = board();
        int n = before.length;

        host.moveLine("X", a, 1);

        // Both rows shift right by one and their last tiles change rows: with n 4, rows 1,2,3,4
        // and 5,6,7,8 become 8,1,2,3 and 4,5,6,7.
        int[][] expected = new int[n][];
        for (int j = 0; j < n; j++)
            expected[j] = before[j].clone();
        for (int r : new int[]{a, b})
            for (int i = 0; i < n; i++)
                expected[r][i] = before[r][(i + n - 1) % n];
        expected[a][0] = before[b][n - 1];
        expected[b][0] = before[a][n - 1];
        assertTrue(Arrays.deepToString(board()), Arrays.deepEquals(expected, board()));
        assertEquals(1, host.level().movidas_lv);
    }

    @Test
    public void aBlockedRowOrColumnRefusesTheSwipe() {
        GameScreen g = host.playLevel(48);
        // Each BlockRC entry is an axis and an index; the last X gives the blocked row, the last
        // other the column.
        int row = -1, col = -1;
        for (String[] blq : g.BlockRC) {
            if (blq[0].equals("X"))
                row = Integer.parseInt(blq[1]);
            else
                col = Integer.parseInt(blq[1]);
        }
        int free = 0;
        while (free == row || free == col)
            free++;
        int[][] before = board();

        // free is on neither blocked line, yet swipes starting on a blocked line are refused both
        // ways and count no move.
        int[] c = host.cell(row, free);
        host.swipe(c[0], c[1], c[0] + 100, c[1]);
        host.swipe(c[0], c[1], c[0], c[1] + 100);
        c = host.cell(free, col);
        host.swipe(c[0], c[1], c[0] + 100, c[1]);
        host.swipe(c[0], c[1], c[0], c[1] + 100);
        assertTrue(Arrays.deepEquals(before, board()));
        assertEquals(0, host.level().movidas_lv);

        c = host.cell(free, free);
        host.swipe(c[0], c[1], c[0] + 100, c[1]);
        assertEquals(1, host.level().movidas_lv);
        assertTrue(!Arrays.deepEquals(before, board()));
    }

    @Test
    public void theBestRecordKeepsFewerMovesLessTimeAndMoreScore() throws Exception {
        // records(0) starts with the 8-character line for level 1, so substring(8) swaps in 5
        // moves, 1 hundredth and 10 points.
        host.seed("IL_sc.txt", "1|5|1|10\n" + GameHost.records(0).substring(8)).start();
        host.tap(400, 260);
        host.tap(400, 195);
        host.tap(400, 240);
        // A swipe and its reverse cost 2 moves, so the solving swipe makes 3.
        host.swipe(450, 240, 600, 240);
        host.swipe(600, 240, 450, 240);
        host.swipe(600, 100, 450, 100);
        assertEquals(3, host.level().movidas_lv);
        host.tap(400, 240);

        // Each field keeps its own best: 3 replaces 5, the record's 1 hundredth stays, and the
        // score rises above 10.
        String[] record = host.file("IL_sc.txt").split("\n")[0].split("\\|");
        assertEquals("3", record[1]);
        assertEquals("1", record[2]);
        assertTrue(record[3], Integer.parseInt(record[3]) > 10);
    }

    @Test
    public void everyLevelInTheFileLoads() {
        host.start();
        assertEquals(90, SampleGame.nivelScr.size());
        for (int n = 1; n <= 90; n++) {
            GameScreen g = new GameScreen(host.game(), n);
            int size = g.tab.size();
            assertTrue("level " + n, size >= 3);
            assertEquals("level " + n, size, g.met.size());
            assertEquals("level " + n, size, g.relx.size());
            assertEquals("level " + n, size, g.rely.size());
            List<Integer> board = new ArrayList<Integer>(), objective = new ArrayList<Integer>();
            for (int j = 0; j < size; j++) {
                assertEquals("level " + n, size, g.tab.get(j).size());
                assertEquals("level " + n, size, g.met.get(j).size());
                for (int i = 0; i < size; i++) {
                    board.add(g.tab.get(j).get(i).getIdC());
                    objective.add(g.met.get(j).get(i));
                }
                // relx and rely pair each line with another or itself, so following a link twice
                // returns to j.
                assertEquals("level " + n, j, (int) g.relx.get(g.relx.get(j)));
                assertEquals("level " + n, j, (int) g.rely.get(g.rely.get(j)));
            }
            // Sorted lists must match, so the objective is a rearrangement of the board's colours.
            board.sort(null);
            objective.sort(null);
            assertEquals("level " + n, objective, board);
            for (String[] blq : g.BlockRC)
                assertTrue("level " + n, Integer.parseInt(blq[1]) < size);
        }
    }
}
