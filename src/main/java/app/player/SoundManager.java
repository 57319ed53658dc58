/*
 * Wraps the cocos2d SoundEngine as a shared instance that maps small integer keys to raw sound
 * resources. loadAllSoundResource registers each resource under its key and preloads it. playSound
 * and playMusic look a key up and play it only while soundEnabled is true. clearInstance purges
 * the engine and drops the instance, so the next getInstance builds a fresh one with an empty key
 * map.
 */
package app.player;

import android.content.Context;
import android.util.SparseIntArray;

import bio.group.AppDelegate;

import vietnam.chan.phom.tienlen.tiny.R;

import org.cocos2d.sound.SoundEngine;

public class SoundManager extends SoundEngine {
    private static SoundManager instance;
    private Context context;
    private boolean musicLoop;
    /**
     * Defaults to false, so nothing plays until it is switched on.
     */
    public boolean soundEnabled;
    private SparseIntArray soundIds;

    static {
        instance = null;
    }

    public SoundManager() {
        context = AppDelegate.getContext();
        soundIds = new SparseIntArray();
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public static void playSound(int key) {
        // SparseIntArray returns 0 for a missing key, so keys that were never registered are
        // ignored.
        int soundId = SoundManager.getInstance().soundIds.get(key);
        if (SoundManager.getInstance().soundEnabled && soundId != 0) {
            SoundManager.getInstance().stopEffect(AppDelegate.getContext(), soundId);
            SoundManager.getInstance().playEffect(AppDelegate.getContext(), soundId);
        }
    }

    public void clearInstance() {
        SoundEngine.purgeSharedEngine();
        instance = null;
    }

    /**
     * The keys cover 0 to 24 with no gaps but are registered partly out of order;
     * SparseIntArray.append still accepts keys that arrive out of order.
     */
    public void loadAllSoundResource() {
        this.setEffectsVolume(1.0f);
        this.setSoundVolume(1.0f);
        this.loadSoundRes(R.raw.exit_common, 0);
        this.loadSoundRes(R.raw.join_board, 1);
        this.loadSoundRes(R.raw.baiha, 2);
        this.loadSoundRes(R.raw.tick_time, 3);
        this.loadSoundRes(R.raw.game_start, 4);
        this.loadSoundRes(R.raw.continous, 5);
        this.loadSoundRes(R.raw.card_distribute, 6);
        this.loadSoundRes(R.raw.s_select, 7);
        this.loadSoundRes(R.raw.card_deal, 8);
        this.loadSoundRes(R.raw.card_eat, 9);
        this.loadSoundRes(R.raw.card_open, 10);
        this.loadSoundRes(R.raw.money_turn, 11);
        this.loadSoundRes(R.raw.win_01, 12);
        this.loadSoundRes(R.raw.kcilc1, 13);
        this.loadSoundRes(R.raw.kcilc2, 14);
        this.loadSoundRes(R.raw.kcilc3, 15);
        this.loadSoundRes(R.raw.kcilc4, 16);
        this.loadSoundRes(R.raw.boup, 17);
        this.loadSoundRes(R.raw.na_ssehc, 24);
        this.loadSoundRes(R.raw.kcehc_ssehc, 20);
        this.loadSoundRes(R.raw.kilc_ssehc, 21);
        this.loadSoundRes(R.raw.og_ssehc, 18);
        this.loadSoundRes(R.raw.moveinvalid_chess, 19);
        this.loadSoundRes(R.raw.loss_chess, 22);
        this.loadSoundRes(R.raw.move_chess, 23);
    }

    /**
     * A later call with the same key replaces the earlier mapping.
     */
    public void loadSoundRes(int resId, int key) {
        this.soundIds.append(key, resId);
        SoundManager.getInstance().preloadEffect(this.context, resId);
    }

    public void pauseMusic() {
        SoundManager.getInstance().pauseSound();
    }

    /**
     * Whether the sound loops comes from musicLoop, which setMusicLoop sets.
     */
    public void playMusic(int key) {
        if (SoundManager.getInstance().soundEnabled) {
            int soundId = SoundManager.getInstance().soundIds.get(key);
            SoundManager.getInstance().playSound(this.context, soundId, SoundManager.getInstance().musicLoop);
        }
    }

    /**
     * Releases the loaded effects and forgets every key, so loadAllSoundResource must run again
     * before playSound can play anything.
     */
    public void removeSoundPlayers() {
        this.realesAllEffects();
        this.soundIds.clear();
    }

    public void setMusicLoop(boolean loop) {
        SoundManager.getInstance().musicLoop = loop;
    }
}
