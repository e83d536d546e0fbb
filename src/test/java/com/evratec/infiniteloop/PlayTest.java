/*
 * Plays level 1 from a fresh start with no seeded files, on to level 2. It checks what winning
 * saves: the record line in IL_sc.txt, the last level in IL_sets.txt, and the score submitted to
 * the global leaderboard, which it reads from the PlayGames log.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.GameScreen.GameState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void playSolvesLevelOneAndGoesOnToLevelTwo() throws Exception {
        host.start();
        host.tap(400, 260);
        host.tap(400, 195);
        assertEquals(1, host.level().nivel);
        assertEquals(GameState.Ready, host.level().state);

        host.tap(400, 240);
        assertEquals(GameState.Running, host.level().state);
        // Recording must start before the winning swipe so the completion frame is caught.
        host.recordDrawing();
        // Level 1 is its objective with the top row moved right: a left swipe on it solves it.
        host.swipe(600, 100, 450, 100);
        assertEquals(GameState.Exito, host.level().state);
        assertEquals(1, host.level().movidas_lv);
        host.waitForDrawing("drawString Level 1 Completed");

        host.tap(400, 240);
        assertEquals(2, host.level().nivel);
        assertEquals(GameState.Ready, host.level().state);
        // Record fields are level|moves|hundredths|score: level 1 shows 1 move and a positive
        // score, and level 2 stays unplayed.
        assertTrue(host.file("IL_sc.txt"), host.file("IL_sc.txt").matches("1\\|1\\|\\d+\\|[1-9]\\d*\\n2\\|0\\|0\\|0\\n(?s).*"));
        assertEquals("2", host.file("IL_sets.txt").split("\n")[3]);
        String score = host.file("IL_sc.txt").split("\n")[0].split("\\|")[3];
        // The first submit logged carries the same score as the saved record.
        assertEquals("submit leaderboard_score_global " + score, ShadowLog.getLogsForTag("PlayGames").stream()
                .filter(l -> l.msg.startsWith("submit")).findFirst().get().msg);
    }
}
