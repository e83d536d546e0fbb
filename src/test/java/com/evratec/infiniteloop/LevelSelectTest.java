/*
 * Checks the level-select pages with records seeded so that the first 16, or all 90, levels are
 * solved. A section opens only once its gate level is solved, and swipes move between sections but
 * never onto a locked or missing one. Only solved levels or the first unsolved one start.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void sectionsOpenOnTheLastLevelBeforeAndOnlySolvedOrNextLevelsStart() {
        host.seed("IL_sc.txt", GameHost.records(16)).start();
        host.tap(400, 260);
        // This tap and the next reach the Levels page, as the taps at 245 and 195 do in MenusTest.
        host.tap(400, 285);
        host.tap(400, 195);
        assertEquals(MenuState.Levels, host.menu().menuState);

        // Six section buttons, 100 px apart from x 100; section 3 waits for level 30.
        host.tap(350, 200);
        assertEquals(MenuState.Levels, host.menu().menuState);
        host.tap(250, 200);
        assertEquals(MenuState.LevelsSel, host.menu().menuState);
        assertEquals(1, host.menu().levelSelOffset);

        // Level 18 is past the first unsolved level, 17.
        host.tap(250, 200);
        assertEquals(MenuState.LevelsSel, host.menu().menuState);
        // With level 30 unsolved, a left swipe cannot reach the third section, so the offset stays
        // 1; a right swipe goes to 0 and a left one comes back.
        host.swipe(600, 350, 300, 350);
        assertEquals(1, host.menu().levelSelOffset);
        host.swipe(300, 350, 600, 350);
        assertEquals(0, host.menu().levelSelOffset);
        host.swipe(600, 350, 300, 350);
        assertEquals(1, host.menu().levelSelOffset);

        // Level 17 is the first unsolved level, so unlike level 18 it starts.
        host.tap(150, 200);
        assertEquals(17, host.level().nivel);
    }

    @Test
    public void theLastSectionDoesNotSwipeOnToAnEmptyOne() {
        host.seed("IL_sc.txt", GameHost.records(90)).start();
        host.tap(400, 260);
        host.tap(400, 285);
        host.tap(400, 195);
        // With all 90 solved, every section is open; this opens the sixth, offset 5, and a left
        // swipe keeps it there.
        host.tap(650, 200);
        assertEquals(5, host.menu().levelSelOffset);
        host.swipe(600, 350, 300, 350);
        assertEquals(5, host.menu().levelSelOffset);
        assertEquals(MenuState.LevelsSel, host.menu().menuState);
    }
}
