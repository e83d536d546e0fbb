/*
 * Opens Credits through Start and Extras, checks the menu state, then waits for the version
 * string; drawing is recorded only from just before the Credits tap.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CreditsTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void creditsShowTheVersion() throws Exception {
        host.start();
        host.tap(400, 260);
        host.tap(400, 285);
        host.recordDrawing();
        host.tap(400, 355);
        assertEquals(MenuState.Credits, host.menu().menuState);
        host.waitForDrawing("drawString Version: 1.3");
    }
}
