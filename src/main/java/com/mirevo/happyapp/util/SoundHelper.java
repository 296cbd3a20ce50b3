/*
 * Lazily created singleton that plays short sound effects and a looping background track. Its
 * on/off switches are loaded from GlobalConfig when it is built and written back whenever they are
 * toggled. initSound must run before any play or stop method, because it creates both pools and
 * the id map. initMusic must run before startMusic, pauseMusic or releaseMusic, which use
 * mCurrentMusic. Effects share one SoundPool looked up by raw resource id. The countdown loop has
 * its own pool and stream id, so it can be started once and stopped on its own.
 */
package com.mirevo.happyapp.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.R;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.GlobalConfigKey;

import java.util.HashMap;
import java.util.Map;

public class SoundHelper {

    private static final String TAG = "SoundHelper";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SoundHelper instance;
    private MediaPlayer mCurrentMusic;
    private Context mContext;
    private boolean mIsBgMusicEnable = true;
    private boolean mIsSoundEffectiveEnable = true;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundMap;
    private SoundPool timeLessSoundPool;
    private boolean isTimeLessPlaying;
    /**
     * -100 means no loop stream has been started yet.
     */
    private int mTimeLessStreamId = -100;
    private int timeLessSoundId;

    private SoundHelper() {
        mContext = HappyAppApplication.mContext;
        mIsBgMusicEnable = GlobalConfig.getBoolean(GlobalConfigKey.IS_BG_MUSIC_ENABLE, true);
        mIsSoundEffectiveEnable = GlobalConfig.getBoolean(GlobalConfigKey.IS_SOUND_EFFECTIVE_ENABLE, true);
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both passed the first check from each building one.
     */
    public static SoundHelper getInstance() {
        if (instance == null) {
            synchronized (SoundHelper.class) {
                if (instance == null) {
                    instance = new SoundHelper();
                }
            }
        }
        return instance;
    }

    public void initSound() {
        // Allows up to 10 simultaneous streams. load is asynchronous, so a play issued before a
        // sample finishes loading may be silent.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundMap = new HashMap<>();
        // Key is the R.raw resource id and value is the SoundPool sample id that playSound looks
        // up.
        soundMap.put(R.raw.click_sound, soundPool.load(HappyAppApplication.mContext, R.raw.click_sound, 1));
        soundMap.put(R.raw.money_add_sound, soundPool.load(mContext, R.raw.money_add_sound, 1));
        soundMap.put(R.raw.money_max_sound, soundPool.load(HappyAppApplication.mContext, R.raw.money_max_sound, 1));
        soundMap.put(R.raw.perfect_sound, soundPool.load(mContext, R.raw.perfect_sound, 1));
        soundMap.put(R.raw.select_item, soundPool.load(HappyAppApplication.mContext, R.raw.select_item, 1));
        soundMap.put(R.raw.startgame_sound, soundPool.load(mContext, R.raw.startgame_sound, 1));
        soundMap.put(R.raw.result_sound, soundPool.load(HappyAppApplication.mContext, R.raw.result_sound, 1));

        timeLessSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        timeLessSoundId = timeLessSoundPool.load(HappyAppApplication.mContext, R.raw.timeless_sound, 1);
    }

    public void initMusic() {
        mCurrentMusic = MediaPlayer.create(mContext, R.raw.prepare_bg);
        mCurrentMusic.setLooping(true);
    }

    public boolean isSoundEnable() {
        return mIsSoundEffectiveEnable;
    }

    public boolean isMusicEnable() {
        return mIsBgMusicEnable;
    }

    /**
     * Only flips and persists the setting. It does not start the player, and disableBgMusic does
     * not pause it.
     */
    public void enableBgMusic() {
        if (!mIsBgMusicEnable) {
            mIsBgMusicEnable = true;
            GlobalConfig.putBoolean(GlobalConfigKey.IS_BG_MUSIC_ENABLE, mIsBgMusicEnable);
            GlobalConfig.commit();
        }
    }

    public void disableBgMusic() {
        if (mIsBgMusicEnable) {
            mIsBgMusicEnable = false;
            GlobalConfig.putBoolean(GlobalConfigKey.IS_BG_MUSIC_ENABLE, mIsBgMusicEnable);
            GlobalConfig.commit();
        }
    }

    public void enableSoundEffective() {
        if (!mIsSoundEffectiveEnable) {
            mIsSoundEffectiveEnable = true;
            GlobalConfig.putBoolean(GlobalConfigKey.IS_SOUND_EFFECTIVE_ENABLE, mIsSoundEffectiveEnable);
            GlobalConfig.commit();
        }
    }

    /**
     * Leaves a running countdown loop going, and stopTimeSound can still stop it.
     */
    public void disableSoundEffective() {
        if (mIsSoundEffectiveEnable) {
            mIsSoundEffectiveEnable = false;
            GlobalConfig.putBoolean(GlobalConfigKey.IS_SOUND_EFFECTIVE_ENABLE, mIsSoundEffectiveEnable);
            GlobalConfig.commit();
        }
    }

    private void playSound(int id) {
        if (mIsSoundEffectiveEnable) {
            // A resource id not loaded in initSound gives null and is silently ignored.
            Integer soundId = soundMap.get(id);
            if (soundId != null) {
                // Full volume on both channels, priority 1, loop 0 to play once, and rate 1 for
                // normal speed.
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        }
    }

    public void playTimeSound() {
        if (mIsSoundEffectiveEnable) {
            // The flag prevents repeated calls from stacking overlapping loops.
            if (!isTimeLessPlaying) {
                LogUtil.d(TAG, " playTimeSound ");
                // Loop -1 repeats until stopped. The returned stream id is kept so stopTimeSound
                // can stop this exact stream.
                mTimeLessStreamId = timeLessSoundPool.play(timeLessSoundId, 1, 1, 1, -1, 1);
                isTimeLessPlaying = true;
            }
        }
    }

    public void stopTimeSound() {
        // Acts only while a loop started by playTimeSound() is still marked as playing, whether
        // or not effects have been disabled since.
        if (mTimeLessStreamId != -100) {
            if (isTimeLessPlaying) {
                LogUtil.d(TAG, " stopTimeSound ");
                timeLessSoundPool.stop(mTimeLessStreamId);
                isTimeLessPlaying = false;
            }
        }
    }

    public void playClickSound() {
        playSound(R.raw.click_sound);
    }

    public void playPerfectSound() {
        playSound(R.raw.perfect_sound);
    }

    public void playStartGameSound() {
        playSound(R.raw.startgame_sound);
    }

    public void playAddMoneySound() {
        playSound(R.raw.money_add_sound);
    }

    public void playMoneyMaxSound() {
        playSound(R.raw.money_max_sound);
    }

    public void playItemSelectSound() {
        playSound(R.raw.select_item);
    }

    public void playResultSound() {
        playSound(R.raw.result_sound);
    }

    public void pauseMusic() {
        // Checks isPlaying first, so pausing an already paused player does nothing.
        if (mCurrentMusic.isPlaying()) {
            mCurrentMusic.pause();
        }
    }

    public void startMusic() {
        // When music is disabled this is a no-op, even if the player was only paused.
        if (mIsBgMusicEnable) {
            if (!mCurrentMusic.isPlaying()) {
                mCurrentMusic.start();
            }
        }
    }

    public void releaseMusic() {
        // A released player cannot be reused, so initMusic must create a new one before startMusic
        // or pauseMusic is called again.
        mCurrentMusic.release();
    }
}
