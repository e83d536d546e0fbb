/*
 * Base for each game screen: it keeps the owning Game, while subclasses supply per-frame update
 * and paint, lifecycle and button handling.
 */
package com.evratec.infiniteloop.framework;

public abstract class Screen {
    public final Game game;
    /**
     * AndroidGame compares this tag with "MainMenu" and "Game" when restoring a retained screen.
     */
    public String tipoScreen="";

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void setReady();

    public abstract void update(float deltaTime);

    public abstract void paint(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

	public abstract void backButton();
	
	public abstract void menuButton();

}
