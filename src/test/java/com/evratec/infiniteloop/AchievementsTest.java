/*
 * Robolectric tests that drive the game through GameHost taps and check three effects of an
 * achievement: the IL_logros.txt save, messages logged under the PlayGames tag, and the banner
 * drawn in game. One test covers a first unlock and its repeat; the other seeds saved records and
 * settings, then follows milestone unlocks and how saved indices map to sent ids.
 */
package com.evratec.infiniteloop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
    @Rule
    public GameHost host = new GameHost();

    /**
     * Collects the messages of all PlayGames log entries so far, in order.
     */
    private static List<String> sent() {
        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayGames"))
            sent.add(item.msg);
        return sent;
    }

    @Test
    public void aFirstUnlockIsSavedShownByTheBannerAndSentToPlayGames() throws Exception {
        host.start();
        host.tap(400, 260);
        host.tap(400, 285);
        // Drawing is recorded just before the tap at y 275 that opens Extra Modes, so the banner
        // text can be awaited.
        host.recordDrawing();
        host.tap(400, 275);
        // Saved under index 23 but sent as achievement_24.
        assertTrue(host.file("IL_logros.txt").contains("logro:23-1"));
        assertTrue(sent().contains("unlock achievement_24"));
        host.waitForDrawing("drawString Achievement Unlocked");
        host.waitForDrawing("drawString Explorer");
        // The banner has gone once the queue of new unlocks is empty and its counter is back to
        // zero.
        host.waitUntil(() -> SampleGame.newLogros.isEmpty() && SampleGame.logroCounter == 0, "the banner to go");

        // Unlocked already: sent again, but no banner.
        host.back();
        host.tap(400, 275);
        // Counting matches, not just contains, is what tells the resend apart from the first send.
        assertEquals(2, sent().stream().filter("unlock achievement_24"::equals).count());
        assertEquals(0, SampleGame.newLogros.size());
    }

    @Test
    public void milestonesUnlockTheirAchievementsUnderTheirPlayGamesIds() throws Exception {
        // Seeding before start means these unlocks come from loading saved data, before any tap.
        host.seed("IL_sc.txt", GameHost.records(15)).seed("IL_sets.txt", "0.65\n1.0\n1\n1\n99\n0\n1").start();
        // Levels 1, 5, 10 and 15 solved, and colour-blind mode on.
        String[] saved = host.file("IL_logros.txt").split("\n");
        assertEquals(50, saved.length);
        for (int i = 0; i < 50; i++)
            assertEquals("logro:" + i + "-" + (i <= 3 || i == 24 || i == 26 ? 1 : 0), saved[i]);
        for (String id : new String[]{"achievement_1", "achievement_4", "achievement_25", "achievement_26"})
            assertTrue(id, sent().contains("unlock " + id));

        // Twenty minutes of Time Attack; indices 27-34 keep their ids, 25 is sent as 35.
        new GameScreen(host.game(), 1, GameScreen.Modo.TimeAttack).verificaLogroTimeAttack(20 * 6000);
        for (int i = 27; i <= 35; i++)
            assertTrue("achievement_" + i, sent().contains("unlock achievement_" + i));
        // The third field of an entry holds its unlocked flag as "1".
        assertEquals("1", SampleGame.logros.get(25)[2]);

        // The hundredth move: index 35 is kept here only, and every moves counter is incremented.
        host.tap(400, 260);
        host.tap(400, 195);
        host.tap(400, 240);
        host.moveLine("X", 1, 1);
        assertEquals("1", SampleGame.logros.get(35)[2]);
        assertTrue(host.file("IL_logros.txt").contains("logro:35-1"));
        // Waits, since the increments may reach the log after moveLine returns.
        host.waitUntil(() -> sent().contains("increment achievement_36 1"), "the moves counters");
        assertTrue(sent().contains("increment achievement_50 1"));
        assertTrue(!sent().contains("unlock achievement_36"));
    }
}
