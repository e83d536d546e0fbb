/*
 * Creates music and sound objects from asset files. Each music gets its own player opened on an
 * asset descriptor, while every sound is loaded into the one pool built in the constructor and
 * handed back as a handle holding its id. A failed open becomes a RuntimeException naming the
 * file.
 */
package com.evratec.infiniteloop.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evratec.infiniteloop.framework.Audio;
import com.evratec.infiniteloop.framework.Music;
import com.evratec.infiniteloop.framework.Sound;

import java.io.IOException;

/**
 * Music streams through MediaPlayer and short sounds play from one SoundPool, both read from the
 * assets.
 */
public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Makes the device volume keys act on the music stream, the same stream the pool plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 sounds play at once; the last argument is the sample-rate quality setting.
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public Music createMusic(String file) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(file);
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + file + "'");
        }
    }

    @Override
    public Sound createSound(String file) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(file);
            int soundId = soundPool.load(assetDescriptor, 1);
            // The descriptor is closed as soon as the pool has loaded from it, whereas the music
            // path passes its descriptor on to AndroidMusic.
            assetDescriptor.close();
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + file + "'");
        }
    }
}
