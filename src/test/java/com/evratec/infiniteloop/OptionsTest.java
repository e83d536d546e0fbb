/*
 * Reads the five how-to-play pages, then changes the options. It checks that the settings file
 * holds the new values and that a new process on the same files reads them back.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void howToPlayHasFivePagesAndTheTogglesAreSavedAndReadBackAtTheNextStart() throws Exception {
        host.start();
        host.tap(400, 260);
        host.tap(400, 355);
        host.tap(400, 195);
        MenuState[] pages = {MenuState.Instructions, MenuState.Instructions2, MenuState.Instructions3,
                MenuState.Instructions4, MenuState.Instructions5, MenuState.Options};
        for (int i = 0; i < 5; i++) {
            assertEquals(pages[i], host.menu().menuState);
            // Recording starts before the tap so the frames drawn during page 4's fade are caught.
            if (i == 3)
                host.recordDrawing();
            host.tap(400, 435);
            // Page 4's Next stays marked while it fades out.
            if (i == 3)
                assertTrue(host.drew("drawRectAlpha 0, 400, 800, 70, -16777216"));
        }
        assertEquals(MenuState.Options, host.menu().menuState);

        host.tap(400, 275);
        host.tap(400, 355);
        host.tap(400, 435);
        host.tap(400, 435);
        // Music and effects are 0 and colour blind went 0, 1, 2 over two taps; then come last
        // level 1, two zeros and Google Play 1.
        assertEquals("0.0\n0.0\n2\n1\n0\n0\n1", host.file("IL_sets.txt"));

        // The second start resets every static, so these values can only come from IL_sets.txt.
        host.start();
        assertEquals(0f, SampleGame.musicVolume, 0f);
        assertEquals(0f, SampleGame.effectVolume, 0f);
        assertEquals("2", SampleGame.daltonic);
        host.tap(400, 260);
        host.tap(400, 355);
        // A third tap wraps colour blind from 2 back to 0.
        host.tap(400, 435);
        assertEquals("0", SampleGame.daltonic);
    }
}
