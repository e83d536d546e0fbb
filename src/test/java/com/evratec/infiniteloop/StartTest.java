/*
 * Robolectric tests that drive the game through GameHost: one follows start-up from the splash to
 * the start menu and taps into the main menu, the other checks the save files written at start.
 */
package com.evratec.infiniteloop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void startsThroughTheSplashToStartAndATapOpensTheMainMenu() throws Exception {
        host.start();
        assertEquals(MainMenuScreen.MenuState.Inicio, host.menu().menuState);
        assertNotNull(Assets.splash);
        assertSame(Assets.menuTheme, Assets.theme);
        assertTrue(Assets.theme.isPlaying());

        host.tap(400, 260);
        assertEquals(MainMenuScreen.MenuState.MenuPrincipal, host.menu().menuState);
    }

    @Test
    public void missingShortOrDamagedFilesAreRewrittenAtStart() throws Exception {
        host.start();
        // With nothing seeded, start writes all seven default settings lines.
        assertEquals("0.65\n1.0\n0\n1\n0\n0\n1", host.file("IL_sets.txt"));

        // Seeded files are read on this second start: the four settings values are kept and the
        // last three lines get their defaults, while unreadable records and achievements are
        // replaced in full.
        host.seed("IL_sets.txt", "0.0\n1.0\n2\n5\n").seed("IL_sc.txt", "garbage\n").seed("IL_logros.txt", "logro:x-1\n").start();
        assertEquals("0.0\n1.0\n2\n5\n0\n0\n1", host.file("IL_sets.txt"));
        assertEquals(GameHost.records(0), host.file("IL_sc.txt"));
        String[] logros = host.file("IL_logros.txt").split("\n");
        assertEquals(50, logros.length);
        assertEquals("logro:0-0", logros[0]);
    }
}
