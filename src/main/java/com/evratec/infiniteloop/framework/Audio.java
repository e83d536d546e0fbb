/*
 * Factory for the game's music and sound objects, each created from a file name.
 */
package com.evratec.infiniteloop.framework;

public interface Audio {
    public Music createMusic(String file);

    public Sound createSound(String file);
}
