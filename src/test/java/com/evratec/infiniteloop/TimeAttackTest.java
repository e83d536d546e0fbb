/*
 * Plays one Time Attack run through GameHost. Solving level 1 adds 200 to SampleGame.timeLimit and
 * carries its used seconds into SampleGame.segundos. Level 2 is then left unsolved until the clock
 * runs out and the game-over text is drawn.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.GameScreen.GameState;
import com.evratec.infiniteloop.GameScreen.Modo;
import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeAttackTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void aSolvedLevelAddsTimeAndTheGameIsOverWhenTheClockRunsOut() throws Exception {
        host.start();
        host.tap(400, 260);
        host.tap(400, 285);
        host.tap(400, 275);
        // These taps walk the menus into a Time Attack level, as the next assertion checks.
        host.tap(400, 195);
        assertEquals(Modo.TimeAttack, host.level().modo);
        assertEquals(1000, SampleGame.timeLimit);
        host.tap(400, 240);
        // This swipe solves level 1, which the Exito state confirms.
        host.swipe(600, 100, 450, 100);
        assertEquals(GameState.Exito, host.level().state);
        float used = host.level().totalSecs;
        assertTrue(used > 0);

        host.tap(400, 240);
        assertEquals(2, host.level().nivel);
        assertEquals(Modo.TimeAttack, host.level().modo);
        assertEquals(1000 + 200, SampleGame.timeLimit);
        // Level 1's seconds carry over into the running total, compared within one second.
        assertEquals(used, SampleGame.segundos, 1f);

        host.recordDrawing();
        host.tap(400, 240);
        host.moveLine("X", 0, 1);
        assertEquals(2, SampleGame.movidas);
        host.waitUntil(() -> host.level().state == GameState.GameOver, "the clock to run out");
        host.waitForDrawing("drawString Time Runned Out at Level 2");
        // Checks the game-over text while the game draws it, waiting until it appears.
        host.waitForDrawing("drawString Total Time: 0:1");
        // The level's move is counted once.
        assertTrue(host.drew(", Moves: 2, 400"));

        // A tap on the game-over screen returns to the menu's Special state.
        host.tap(400, 240);
        assertEquals(MenuState.Special, host.menu().menuState);
    }
}
