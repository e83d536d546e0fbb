package com.evratec.infiniteloop;

import com.evratec.infiniteloop.framework.Game;
import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Screen;

/**
 * Loads only the splash, which LoadingScreen paints from its first frame, and hands over to
 * LoadingScreen on the first update.
 */
public class SplashLoadingScreen extends Screen {

	public SplashLoadingScreen(Game game) {
		super(game);
		Assets.splash = game.getGraphics().newImage("splash.png", Graphics.ImageFormat.RGB565);
	}

	@Override
	public void update(float deltaTime) {
		game.setScreen(new LoadingScreen(game));
	}

	@Override
	public void paint(float deltaTime) {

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

	@Override
	public void backButton() {
		// none
	}

	@Override
	public void menuButton() {
		// none
	}

}
