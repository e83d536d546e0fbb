/*
 * Shows a splash image centred on screen while the game's images and sounds are loaded into
 * Assets' static fields, then moves on to the main menu. The constructor does all of this loading
 * at once, so every asset it lists is ready before update first runs. update counts calls until it
 * switches screens, and paint draws the scaled splash and then SampleGame's own overlay on each
 * call. pause, resume and the other lifecycle hooks do nothing.
 */
package com.evratec.infiniteloop;

import com.evratec.infiniteloop.framework.Game;
import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Screen;

public class LoadingScreen extends Screen {

	public String tipoScreen = "Loading";
	/**
	 * Number of update calls so far; reaching 120 ends the loading screen.
	 */
	int counter = 0;

	public LoadingScreen(Game game) {
		super(game);
		tipoScreen = "Loading";
		Graphics g = game.getGraphics();

		Assets.title = g.newImage("titulo.png", Graphics.ImageFormat.ARGB4444);
		Assets.fader = g.newImage("fader.png", Graphics.ImageFormat.ARGB8888);
		Assets.fader_aba = g.newImage("fader_aba.png", Graphics.ImageFormat.ARGB4444);
		Assets.fader_arr = g.newImage("fader_arr.png", Graphics.ImageFormat.ARGB4444);
		Assets.fader_der = g.newImage("fader_der.png", Graphics.ImageFormat.ARGB4444);
		Assets.fader_izq = g.newImage("fader_izq.png", Graphics.ImageFormat.ARGB4444);
		Assets.cubeSkin = g.newImage("cubeSkin.png", Graphics.ImageFormat.ARGB8888);
		Assets.transportCirc = g.newImage("transportCirc.png", Graphics.ImageFormat.ARGB8888);
		Assets.restart = g.newImage("restart.png", Graphics.ImageFormat.ARGB4444);
		Assets.quit = g.newImage("quit.png", Graphics.ImageFormat.ARGB4444);
		Assets.options = g.newImage("options.png", Graphics.ImageFormat.ARGB4444);
		Assets.ice = g.newImage("freeze.jpg", Graphics.ImageFormat.RGB565);
		Assets.inst1 = g.newImage("instructions1.png", Graphics.ImageFormat.RGB565);
		Assets.inst2 = g.newImage("instructions2.png", Graphics.ImageFormat.RGB565);
		Assets.inst3 = g.newImage("instructions3.png", Graphics.ImageFormat.RGB565);
		Assets.inst4 = g.newImage("instructions4.png", Graphics.ImageFormat.RGB565);
		Assets.blocker = g.newImage("blocker.png", Graphics.ImageFormat.ARGB4444);
		Assets.blockerB = g.newImage("blockerB.png", Graphics.ImageFormat.ARGB4444);
		Assets.lock = g.newImage("lock.png", Graphics.ImageFormat.ARGB4444);
		Assets.unlock = g.newImage("unlock.png", Graphics.ImageFormat.ARGB4444);

		Assets.menu_in = game.getAudio().createSound("sounds/menu_in.wav");
		Assets.menu_back = game.getAudio().createSound("sounds/menu_back.wav");
		Assets.menu_acept = game.getAudio().createSound("sounds/menu_acept.mp3");
		Assets.exito = game.getAudio().createSound("sounds/exito.mp3");
		Assets.exitoMulti = game.getAudio().createSound("sounds/exitoMulti.mp3");
		Assets.exitoPow = game.getAudio().createSound("sounds/exitoPow.mp3");
		Assets.move = game.getAudio().createSound("sounds/move.wav");
		Assets.inPow = game.getAudio().createSound("sounds/inPow.mp3");
		Assets.block = game.getAudio().createSound("sounds/block.mp3");
		Assets.freeze = game.getAudio().createSound("sounds/freeze.mp3");
		Assets.slowIn = game.getAudio().createSound("sounds/slowIn.wav");
		Assets.slowOut = game.getAudio().createSound("sounds/slowOut.wav");
		Assets.cancel = game.getAudio().createSound("sounds/cancel.wav");
		Assets.countDownSet = game.getAudio().createSound("sounds/cdReadySet.wav");
		Assets.countDownGo = game.getAudio().createSound("sounds/cdGo.wav");
	}

	@Override
	public void update(float deltaTime) {

		// Calls 1 to 120 only raise counter from 0 to 120; the 121st call and any later one hand
		// over to a new MainMenuScreen.
		if (counter < 120) {
			counter++;
		} else {
			SampleGame.cambiaPantalla(new MainMenuScreen(game), 0);
		}
		
	}

	@Override
	public void paint(float deltaTime) {
		Graphics g = game.getGraphics();
		// Height that keeps the splash's aspect ratio when it is stretched to the screen width.
		// The float cast avoids integer division: a 400x200 splash on a 720-wide screen gives
		// 200*1.8=360, not 200.
		int relHeight = (int) (Assets.splash.getHeight() * ((float) g.getWidth() / Assets.splash.getWidth()));
		// The top edge is half the spare height, which centres the image vertically. Assets.splash
		// must be non-null by the first paint.
		g.drawScaledImage(Assets.splash, 0, g.getHeight() / 2 - relHeight / 2, g.getWidth(), relHeight, 0, 0,
				Assets.splash.getWidth(), Assets.splash.getHeight());
		// Drawn after the splash so it appears on top.
		SampleGame.paint(g);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void setReady() {

	}

	@Override
	public void dispose() {

	}

	/**
	 * The back key is ignored, so the player can't leave during loading.
	 */
	@Override
	public void backButton() {
		// none
	}

	@Override
	public void menuButton() {
		// none
	}

}
