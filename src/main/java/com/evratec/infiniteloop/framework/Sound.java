/*
 * Sound effect that can be played at a given volume and disposed.
 */
package com.evratec.infiniteloop.framework;

public interface Sound {
    public void play(float volume);

    public void dispose();
}
