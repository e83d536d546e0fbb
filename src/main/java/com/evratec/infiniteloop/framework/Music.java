/*
 * Controls one music track: play, stop, pause, seeking to the start or to a millisecond position,
 * state queries, looping, volume and disposal.
 */
package com.evratec.infiniteloop.framework;

public interface Music {
    public void play();

    public void stop();

    public void pause();

    public void seekBegin();

    public void playAt(int ms);

    public int getPosition();

    public boolean isPlaying();

    public boolean isStopped();

    public boolean isLooping();

    public void setLooping(boolean looping);

    public void setVolume(float volume);

    public void dispose();
}
