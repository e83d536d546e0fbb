/*
 * Holds the game's images, sounds, music and font as static fields that any screen can read. load
 * creates the two looping music tracks at SampleGame's music volume. The images and sounds are
 * assigned by LoadingScreen's constructor.
 */
package com.evratec.infiniteloop;

import android.graphics.Typeface;

import com.evratec.infiniteloop.framework.Image;
import com.evratec.infiniteloop.framework.Music;
import com.evratec.infiniteloop.framework.Sound;

public class Assets {
	public static Image splash, title, fader, fader_aba, fader_arr, fader_der, fader_izq, cubeSkin, transportCirc, restart,
			quit, options, ice, inst1, inst2, inst3, inst4, blocker, blockerB, lock, unlock;
	public static Sound menu_in, menu_back, menu_acept, exito, exitoMulti, exitoPow, move, inPow, block, freeze, slowIn,
			slowOut, cancel, countDownSet, countDownGo;
	public static Music theme, menuTheme, gameTheme;
	public static Typeface periclesFont;

	public static void load(SampleGame game) {
		menuTheme = game.getAudio().createMusic("sounds/gameTheme.mp3");
		menuTheme.setLooping(true);
		menuTheme.setVolume(SampleGame.musicVolume);
		// Each track is stopped right after creation, so neither one is playing when load returns.
		menuTheme.stop();

		gameTheme = game.getAudio().createMusic("sounds/gameTheme.mp3");
		gameTheme.setLooping(true);
		gameTheme.setVolume(SampleGame.musicVolume);
		gameTheme.stop();
	}
}
