/*
 * Contract a screen uses to reach its host. It exposes input, file, graphics and audio services,
 * screen switching and queries, orientation and version. It also covers toasts, interstitial ads,
 * Google Play connection, achievements, leaderboards and several save operations.
 */
package com.evratec.infiniteloop.framework;

import android.content.Context;

public interface Game {
	public Input getInput();

	public FileIO getFileIO();

	public Graphics getGraphics();

	public Audio getAudio();

	public void setScreen(Screen screen);

	public Screen getCurrentScreen();

	public Screen getInitScreen();

	public boolean getOrientation();

	public String getVersion();

	void showToast(String toast);

	void displayInterstitial();

	void setNewInterstitialRequest();

	void connectGP();

	void disconnectGP();

	void unlockAchievement(int achievementId);

	boolean isConnectedGooglePlay();

	void verificaLogros();

	void seeAchievements();

	void seeScoreBoard();

	void setScoresGP();

	void desbloqueaLogro(int logro);

	void desbloqueaLogroMoves(int movimientos);

	Context getActualContext();

	void saveScore();

	void saveLogros();

	void saveSettings();
	
}
