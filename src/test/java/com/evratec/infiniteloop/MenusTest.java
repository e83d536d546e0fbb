/*
 * Walks the main menu's pages with taps, the back key and the menu key, checking the page after
 * each step through assertMenu. Back on the start menu or the main menu first shows a toast. Only
 * a second back kills the process, which quit() reads from Robolectric's process shadow.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Rule
    public GameHost host = new GameHost();

    private void assertMenu(MenuState expected) {
        assertEquals(expected, host.menu().menuState);
    }

    @Test
    public void backTwiceOnTheStartMenuQuits() {
        host.start();
        host.back();
        // line() reports a toast only when the toast count has grown since its last call, so this
        // check sees the toast from this press.
        assertTrue(host.line().contains("toast=\"Press back again to leave\""));
        assertFalse(host.quit());
        host.back();
        assertTrue(host.quit());
    }

    @Test
    public void menusOpenAndBackWalksBackTheMenuKeyTogglesOptions() {
        host.start();
        host.tap(400, 260);
        assertMenu(MenuState.MenuPrincipal);
        // The top of the Extras button, drawn from y 240.
        host.tap(400, 245);
        assertMenu(MenuState.Special);
        // Each back goes one page up: Levels and Single return to Special, MultipleObjectives
        // returns to Single, and Special returns to the main menu.
        host.tap(400, 195);
        assertMenu(MenuState.Levels);
        host.back();
        assertMenu(MenuState.Special);
        host.tap(400, 275);
        assertMenu(MenuState.Single);
        host.tap(400, 275);
        assertMenu(MenuState.MultipleObjectives);
        host.back();
        assertMenu(MenuState.Single);
        host.back();
        assertMenu(MenuState.Special);
        host.back();
        assertMenu(MenuState.MenuPrincipal);
        host.tap(400, 435);
        assertMenu(MenuState.GooglePlay);
        host.back();
        assertMenu(MenuState.MenuPrincipal);

        // The menu key opens Options and a second press closes it; the tap at y 355 reaches the
        // same page, and back leaves it.
        host.menuKey();
        assertMenu(MenuState.Options);
        host.menuKey();
        assertMenu(MenuState.MenuPrincipal);
        host.tap(400, 355);
        assertMenu(MenuState.Options);
        host.back();
        assertMenu(MenuState.MenuPrincipal);

        // Back on the main menu counts as the first of the two presses.
        host.back();
        assertTrue(host.line().contains("toast=\"Press back again to leave\""));
        assertFalse(host.quit());
        host.back();
        assertTrue(host.quit());
    }
}
