/*
 * Wraps one MediaPlayer for a single asset track and keeps isPrepared matching whether the player
 * may start without a new prepare. Every public method is synchronized on this object, so the flag
 * and the player change together.
 */
package com.evratec.infiniteloop.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.evratec.infiniteloop.framework.Music;

import java.io.IOException;

/**
 * One track on a MediaPlayer. stop() leaves the player unprepared, and play() or playAt()
 * prepares it again first.
 */
public class AndroidMusic implements Music {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                    assetDescriptor.getStartOffset(), assetDescriptor.getLength());
            // setDataSource has taken what it needs from the descriptor, so it is closed before
            // prepare.
            assetDescriptor.close();
            mediaPlayer.prepare();
            isPrepared = true;
        } catch (Exception e) {
            // Any failure here, including prepare, becomes an unchecked error that keeps neither
            // the message nor the cause.
            throw new RuntimeException("Couldn't load music");
        }
    }

    private void prepareIfStopped() throws IOException {
        if (!isPrepared) {
            mediaPlayer.prepare();
            isPrepared = true;
        }
    }

    @Override
    public synchronized void play() {
        // Returns while playing so start is not repeated; a paused track resumes from its
        // position.
        if (mediaPlayer.isPlaying())
            return;
        try {
            prepareIfStopped();
            mediaPlayer.start();
        } catch (IOException e) {
            // A failed re-prepare is only printed: the track stays silent and isPrepared stays
            // false.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void playAt(int ms) {
        try {
            prepareIfStopped();
            // Unlike play, this runs even on a playing track, jumping to ms milliseconds.
            mediaPlayer.seekTo(ms);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void stop() {
        // When isPrepared is false, stop has already run, so the call does nothing.
        if (isPrepared) {
            mediaPlayer.stop();
            isPrepared = false;
        }
    }

    @Override
    public synchronized void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public synchronized void seekBegin() {
        mediaPlayer.seekTo(0);
    }

    @Override
    public synchronized int getPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public synchronized boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public synchronized boolean isStopped() {
        // True from stop until the next play or playAt; pause leaves it false.
        return !isPrepared;
    }

    @Override
    public synchronized boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public synchronized void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    @Override
    public synchronized void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public synchronized void dispose() {
        // The object must not be used after release.
        stop();
        mediaPlayer.release();
    }
}
