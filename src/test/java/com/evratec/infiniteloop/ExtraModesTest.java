/*
 * Robolectric tests for the two modes whose boards are generated. open taps to a mode and
 * difficulty and checks the level runs; solve reads the board's colour ids, finds a shortest swipe
 * sequence to the objective by breadth-first search over board strings, and replays it through
 * moveLine. The tests check the mode flow, five objectives then a summary, or the next Infinite
 * level, and, without the UI, the board sides and colour sets produced as the level number grows.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.GameScreen.GameState;
import com.evratec.infiniteloop.GameScreen.Modo;
import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Multiple Objectives and Infinite Mode, whose boards the game generates.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtraModesTest {
    @Rule
    public GameHost host = new GameHost();

    /**
     * Start, Extras, Extra Modes, then the mode at y and the difficulty at y2.
     */
    private GameScreen open(int y, int y2) {
        host.start();
        host.tap(400, 260);
        host.tap(400, 285);
        host.tap(400, 275);
        host.tap(400, y);
        host.tap(400, y2);
        // The tap at y 240 takes the level from Ready to Running.
        host.tap(400, 240);
        assertEquals(GameState.Running, host.level().state);
        return host.level();
    }

    /**
     * Joins all ids row by row into one string, one character per id, so it holds only while every
     * id is a single digit: [[0,1],[2,3]] gives "0123".
     */
    private static String text(List<? extends List<Integer>> rows) {
        StringBuilder b = new StringBuilder();
        for (List<Integer> r : rows)
            for (int c : r)
                b.append(c);
        return b.toString();
    }

    /**
     * Solves the board on screen (no transporters) with the fewest swipes, at least one.
     */
    private void solve() {
        GameScreen g = host.level();
        int n = g.tab.size();
        List<List<Integer>> rows = new ArrayList<List<Integer>>();
        for (List<Tile> r : g.tab) {
            List<Integer> row = new ArrayList<Integer>();
            for (Tile t : r)
                row.add(t.getIdC());
            rows.add(row);
        }
        String goal = text(g.met);
        Map<String, String> prev = new HashMap<String, String>();
        Map<String, String> how = new HashMap<String, String>();
        ArrayDeque<String> queue = new ArrayDeque<String>();
        String start = text(rows), end = null;
        queue.add(start);
        Set<String> seen = new HashSet<String>();
        // Runs until the goal is generated; if it never is, the queue empties and remove throws.
        while (end == null) {
            String s = queue.remove();
            // Each dequeued state tries every row (X) and column (Y) shifted both ways: 4 times n
            // neighbours.
            for (String m : new String[]{"X+", "X-", "Y+", "Y-"})
                for (int line = 0; line < n && end == null; line++) {
                    char[] next = s.toCharArray();
                    for (int i = 0; i < n; i++) {
                        // to is the cell being written: cell i of row line (line*n+i) for X, cell
                        // i of column line (i*n+line) for Y.
                        int to = m.charAt(0) == 'X' ? line * n + i : i * n + line;
                        // The source index wraps: on "+" cell i copies from i-1, so the line
                        // rotates toward higher indices; with n=3, "abc" becomes "cab". "-" copies
                        // from i+1.
                        int j = (i + n + (m.charAt(1) == '+' ? -1 : 1)) % n;
                        next[to] = s.charAt(m.charAt(0) == 'X' ? line * n + j : j * n + line);
                    }
                    String t = new String(next);
                    // start is never put in seen, so an already solved board is still rediscovered
                    // by a real cycle of moves, giving at least one swipe.
                    if (seen.add(t)) {
                        prev.put(t, s);
                        // Move label: axis, sign and line index, such as X+2 or Y-0.
                        how.put(t, m + line);
                        queue.add(t);
                        if (t.equals(goal))
                            end = t;
                    }
                }
        }
        List<String> path = new ArrayList<String>();
        // Follows prev back from the goal; the isEmpty test lets a goal equal to start take at
        // least one step.
        for (String s = end; !s.equals(start) || path.isEmpty(); s = prev.get(s))
            path.add(how.get(s));
        Collections.reverse(path);
        for (String m : path)
            host.moveLine(m.substring(0, 1), Integer.parseInt(m.substring(2)), m.charAt(1) == '+' ? 1 : -1);
    }

    @Test
    public void multipleObjectivesPlaysFiveObjectivesInARowThenShowsTheSummary() {
        GameScreen g = open(275, 195);
        assertEquals(Modo.MultipleObjectives, g.modo);
        // multimetaIndex counts 1 to 5 as each solved objective loads the next.
        for (int objective = 1; objective <= 5; objective++) {
            assertEquals(objective, host.level().multimetaIndex);
            solve();
        }
        assertEquals(GameState.Exito, host.level().state);
        // Read before the tap, while the finished level still holds the total.
        int moves = host.level().movidas_lv;
        host.tap(400, 240);
        assertEquals(MenuState.GameReturn, host.menu().menuState);
        // The actual text is the failure message, so a mismatch shows what was drawn.
        assertTrue(host.menu().returnText, host.menu().returnText.startsWith("You have completed a\nMultiple Objective Match\nTotal Moves: " + moves));
    }

    @Test
    public void infiniteModeGivesAGeneratedBoardAndTheNextLevelFollows() {
        // y 355 picks Infinite Mode, which runs as Modo.Random; level 1 is 3 by 3.
        GameScreen g = open(355, 195);
        assertEquals(Modo.Random, g.modo);
        assertEquals(3, g.tab.size());
        solve();
        assertEquals(GameState.Exito, host.level().state);
        host.tap(400, 240);
        assertEquals(Modo.Random, host.level().modo);
        assertEquals(2, host.level().nivel);
        assertEquals(GameState.Ready, host.level().state);
    }

    @Test
    public void generatedBoardsGrowWithTheLevelAndHoldTheObjectivesColours() {
        host.start();
        // level: side and colours in Infinite Mode, then in Multiple Objectives
        int[][] expected = {{1, 3, 2, 3, 2}, {6, 4, 2, 4, 2}, {11, 3, 3, 5, 3}, {16, 5, 3, 6, 3}, {21, 6, 4, 7, 4}, {26, 7, 4, 7, 4}};
        for (int[] e : expected) {
            for (Modo modo : new Modo[]{Modo.Random, Modo.MultipleObjectives}) {
                GameScreen g = new GameScreen(host.game(), e[0], modo);
                int side = modo == Modo.Random ? e[1] : e[3], colours = modo == Modo.Random ? e[2] : e[4];
                String what = modo + " level " + e[0];
                assertEquals(what, side, g.tab.size());
                assertEquals(what, side, g.met.size());
                // niv is the starting board; sorting both strings compares how many cells hold
                // each colour, so the board's cells can be rearranged into the objective.
                char[] board = text(g.niv).toCharArray(), objective = text(g.met).toCharArray();
                Arrays.sort(board);
                Arrays.sort(objective);
                assertEquals(what, new String(objective), new String(board));
                Set<Character> used = new HashSet<Character>();
                for (char c : board)
                    used.add(c);
                // At least two colours, no more than the limit, and ids below it: with a limit of
                // 3 only 0, 1 and 2 may appear.
                assertTrue(what + " " + used, used.size() > 1 && used.size() <= colours && Collections.max(used) < '0' + colours);
                if (modo == Modo.MultipleObjectives) {
                    assertEquals(what, 5, g.multMet.size());
                    // Each of the five objectives must hold the same multiset of colours as the
                    // board.
                    for (List<ArrayList<Integer>> m : g.multMet) {
                        char[] c = text(m).toCharArray();
                        Arrays.sort(c);
                        assertEquals(what, new String(board), new String(c));
                    }
                }
            }
        }
    }
}
