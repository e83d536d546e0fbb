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
    public void startsThroughTheSplashToStartAndATapOpensTheMainMenu() {
        host.start();
        assertEquals(MainMenuScreen.MenuState.Inicio, host.menu().menuState);
        assertNotNull(Assets.splash);
        assertSame(Assets.menuTheme, Assets.theme);
        assertTrue(Assets.theme.isPlaying());

        host.tap(400, 260);
        host.settle();
        assertEquals(MainMenuScreen.MenuState.MenuPrincipal, host.menu().menuState);
    }
}
