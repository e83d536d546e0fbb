/*
 * Plays level 20, which playLevel seeds as solved and last played, and checks the in-level
 * controls. The back key pauses the level and quit goes to the level list. Restart asks first,
 * then replays the level with its moves taken off the static count. The options button toggles
 * three settings and saves them at once.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.GameScreen.GameState;
import com.evratec.infiniteloop.MainMenuScreen.MenuState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InLevelTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void backPausesAndQuitReturnsToTheLevelsSection() {
        assertEquals(GameState.Running, host.playLevel(20).state);
        host.back();
        assertEquals(GameState.Paused, host.level().state);
        // From Paused this tap is quit, and the list opens at offset 1, the section holding level
        // 20.
        host.tap(400, 400);
        assertEquals(MenuState.LevelsSel, host.menu().menuState);
        assertEquals(1, host.menu().levelSelOffset);
    }

    @Test
    public void restartAsksAndReplaysTheLevelWithItsMovesTakenOff() {
        assertEquals(GameState.Running, host.playLevel(20).state);
        // SampleGame.movidas is a static count that each swipe raises along with the level's
        // movidas_lv, so a restart has to undo both.
        int before = SampleGame.movidas;
        host.swipe(400, 80, 600, 80);
        host.swipe(400, 80, 600, 80);
        assertEquals(before + 2, SampleGame.movidas);

        // The bottom of the restart button, drawn from y 80 to 140.
        host.tap(40, 135);
        assertEquals(GameState.PreguntaRestart, host.level().state);
        // Confirming brings back the same level in Ready, with its 2 moves taken off both counts.
        host.tap(400, 400);
        assertEquals(20, host.level().nivel);
        assertEquals(GameState.Ready, host.level().state);
        assertEquals(0, host.level().movidas_lv);
        assertEquals(before, SampleGame.movidas);
    }

    @Test
    public void optionsButtonTogglesMusicEffectsAndColourBlindAndSavesThem() throws Exception {
        assertEquals(GameState.Running, host.playLevel(20).state);
        host.tap(40, 40);
        assertEquals(GameState.Options, host.level().state);
        host.tap(400, 195);
        host.tap(400, 275);
        host.tap(400, 355);
        assertEquals(0f, SampleGame.musicVolume, 0.001f);
        assertEquals(0f, SampleGame.effectVolume, 0.001f);
        assertEquals("1", SampleGame.daltonic);
        String[] sets = host.file("IL_sets.txt").split("\n");
        assertEquals(0f, Float.parseFloat(sets[0]), 0.001f);
        assertEquals(0f, Float.parseFloat(sets[1]), 0.001f);
        assertEquals("1", sets[2]);
    }
}
