/*
 * Plays short game sound effects from one shared SoundPool held by a lazily created singleton. get
 * creates the pool when none exists and starts loading every Effect, recording each sample id in a
 * BiMap so the load-complete callback can turn an id back into its effect. Loading is
 * asynchronous: a play or loop request for an effect that is not loaded yet is queued and then
 * played once the load completes. destroy releases the pool and clears all state, and the next get
 * loads everything again.
 */
package com.garvitia.makewords.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.garvitia.makewords.R;

import java.util.HashSet;
import java.util.Set;

public class SoundManager {
    private static final String TAG = SoundManager.class.getSimpleName();
    private static final int MAX_STREAMS = 20;
    /**
     * Built on the first call to get and kept afterwards, so the context from that first call is
     * the one used for loading and volume lookups.
     */
    private static SoundManager INSTANCE;

    private SoundPool mSoundPool;
    /**
     * Effect to sample id; the reverse side maps a finished load back to its effect. put throws if
     * two effects ever receive the same sample id.
     */
    private final BiMap<Effect, Integer> mEffectToIdMap = new BiMap<Effect, Integer>(Effect.values().length);
    private final Set<Effect> mLoadedEffects = new HashSet<Effect>(Effect.values().length);
    /**
     * Effects asked for before their load finished; a set, so repeated requests while loading
     * produce one playback.
     */
    private final Set<Effect> mEffectQueue = new HashSet<Effect>(Effect.values().length);

    private final Context mContext;

    private SoundManager(Context context) {
        mContext = context;
    }

    public enum Effect {
        BAD_WORD(R.raw.dermotte__ting_sound_from_a_metal_cup, 0.45f),
        GAME_OVER(R.raw.fins__game_over, 1.15f),
        GOOD_WORD(R.raw.bradwesson__collectcoin, 0.55f),
        MEDAL(R.raw.davidsraba__coin_pickup_sound_v_0, 0.5f),
        PERFECT_GAME(R.raw.jobro_tada1, 0.5f),
        PRESS(R.raw.press, 0.45f),
        TICK_TOCK(R.raw.tick_tock, 0.45f),
        TIME_BONUS(R.raw.rhodesmas__level_up_03, 0.5f);

        final int resourceId;
        final float volumeAdjust;

        Effect(int resourceId, float volumeAdjust) {
            this.resourceId = resourceId;
            this.volumeAdjust = volumeAdjust;
        }
    }

    public static SoundManager get(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SoundManager(context);
        }
        // Loads the sounds again after destroy; a loaded pool is kept.
        INSTANCE.load();
        return INSTANCE;
    }

    /**
     * Does nothing while a pool exists. The listener is registered before any load call, so no
     * completion event can arrive before it is in place.
     */
    private void load() {
        if (mSoundPool == null) {
            mSoundPool = createSoundPool();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // SoundPool reports success as status 0; a failed effect never joins
                    // mLoadedEffects, so later requests for it only queue again.
                    if (status != 0) {
                        Log.d(TAG, "Failed to load sound " + sampleId);
                    } else {
                        synchronized (mLoadedEffects) {
                            // Marks the effect as loaded and plays any queued request at once,
                            // through play, under the same lock.
                            Effect effect = mEffectToIdMap.reverseGet(sampleId);
                            mLoadedEffects.add(effect);
                            if (mEffectQueue.contains(effect)) {
                                mEffectQueue.remove(effect);
                                SoundManager.this.play(effect);
                            }
                        }
                    }
                }
            });

            for (Effect effect : Effect.values()) {
                // Loads with priority 1; the returned sample id is what play needs later.
                mEffectToIdMap.put(effect, mSoundPool.load(mContext, effect.resourceId, 1));
            }
        }
    }

    /**
     * After release the pool is unusable, so every set and map tied to its sample ids is cleared
     * as well.
     */
    public void destroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            mLoadedEffects.clear();
            mEffectToIdMap.clear();
            mEffectQueue.clear();
        }
    }

    public int play(Effect effect) {
        return playInternal(effect, false);
    }

    public int loop(Effect effect) {
        return playInternal(effect, true);
    }

    /**
     * Returns -1 when the effect is still loading and the request was queued, otherwise the stream
     * id from SoundPool.
     */
    private int playInternal(Effect effect, boolean loop) {
        int streamId = -1;
        if (mLoadedEffects.contains(effect)) {
            final float volume = getVolume() * effect.volumeAdjust;
            // Left and right use the same volume; a loop value of -1 repeats until stopped and 0
            // plays once, with priority 1 and normal rate 1.
            streamId = mSoundPool.play(mEffectToIdMap.get(effect), volume, volume, 1, loop ? -1 : 0, 1);
        } else {
            mEffectQueue.add(effect);
        }
        return streamId;
    }

    public void stop(int streamId) {
        mSoundPool.stop(streamId);
    }

    public void pause() {
        mSoundPool.autoPause();
    }

    public void resume() {
        mSoundPool.autoResume();
    }

    /**
     * Scales effects by the music stream setting. For example, index 10 of a maximum 15 gives
     * 0.667, and with a volumeAdjust of 0.45 the effect plays at about 0.3.
     */
    private float getVolume() {
        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        final float currentVolumeIndex = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final float maxVolumeIndex = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return currentVolumeIndex / maxVolumeIndex;
    }

    /**
     * SoundPool.Builder exists from Lollipop on; older versions use the deprecated constructor.
     */
    private static SoundPool createSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return createNewSoundPool();
        } else {
            return createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static SoundPool createNewSoundPool() {
        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        return new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(MAX_STREAMS)
                .build();
    }

    @SuppressWarnings("deprecation")
    private static SoundPool createOldSoundPool() {
        // Uses the music stream with a source quality argument of 0.
        return new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }
}
