/*
 * Rotates the device on the Options page and during a running level. Each rotate builds a new
 * portrait activity that keeps the menu page, or the level's whole state line, and has a 480-wide
 * frame buffer.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.GameScreen.GameState;
import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void aMenuPageAndALevelInPlaySurviveRotation() {
        host.start();
        host.tap(400, 260);
        host.tap(400, 355);
        SampleGame before = host.game();
        host.rotate();
        assertNotSame(before, host.game());
        assertFalse(host.game().getOrientation());
        assertEquals(MenuState.Options, host.menu().menuState);

        host.rotate();
        host.back();
        host.tap(400, 195);
        host.tap(400, 240);
        // cell works in landscape coordinates, so the move is made before rotating; the compared
        // line then includes a played move.
        host.moveLine("X", 1, 1);
        String level = host.line();
        host.rotate();
        assertFalse(host.game().getOrientation());
        assertEquals(level, host.line());
        assertEquals(GameState.Running, host.level().state);
        assertEquals(480, host.game().getGraphics().getWidth());
        // The theme, paused with the old activity, plays on.
        assertTrue(Assets.theme.isPlaying());
    }
}
