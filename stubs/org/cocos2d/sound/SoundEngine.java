package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Stand-in for the cocos2d-android engine: plays short effects through SoundPool and one piece of
 * music at a time through MediaPlayer, both from raw resource ids. The last engine made is the
 * shared one that purgeSharedEngine releases.
 */
public class SoundEngine {
    private static SoundEngine shared;
    private SoundPool pool;
    private final SparseIntArray sounds = new SparseIntArray(), streams = new SparseIntArray();
    private MediaPlayer music;
    private float effectsVolume = 1, soundVolume = 1;

    public SoundEngine() {
        shared = this;
    }

    public static void purgeSharedEngine() {
        if (shared != null) {
            shared.realesAllEffects();
            if (shared.music != null) shared.music.release();
            shared.music = null;
        }
        shared = null;
    }

    public void preloadEffect(Context context, int resId) {
        if (sounds.indexOfKey(resId) >= 0) return;
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build()).build();
        }
        sounds.put(resId, pool.load(context, resId, 1));
    }

    public void playEffect(Context context, int resId) {
        preloadEffect(context, resId);
        streams.put(resId, pool.play(sounds.get(resId), effectsVolume, effectsVolume, 1, 0, 1));
    }

    public void stopEffect(Context context, int resId) {
        int stream = streams.get(resId);
        if (pool != null && stream != 0) pool.stop(stream);
        streams.delete(resId);
    }

    /** Releases every loaded effect (the name is the engine's). */
    public void realesAllEffects() {
        if (pool != null) pool.release();
        pool = null;
        sounds.clear();
        streams.clear();
    }

    public void setEffectsVolume(Float v) {
        effectsVolume = v;
    }

    public void setSoundVolume(Float v) {
        soundVolume = v;
        if (music != null) music.setVolume(v, v);
    }

    /** Starts that music from its beginning, in place of any other. */
    public void playSound(Context context, int resId, boolean loop) {
        if (music != null) music.release();
        music = MediaPlayer.create(context, resId);
        if (music == null) return;
        music.setLooping(loop);
        music.setVolume(soundVolume, soundVolume);
        music.start();
    }

    public void pauseSound() {
        if (music != null) music.pause();
    }
}
