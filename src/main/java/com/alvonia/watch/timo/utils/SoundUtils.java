/*
 * Keeps one process-wide SoundPool that loads the emergency call sound when first created, then
 * plays and stops streams on it. init or the first getInstance call builds the pool, and play
 * returns a stream id that stop takes later.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.alvonia.watch.timo.R;

/**
 * 加载资源工具类，这里应该只负责加载声音资源
 *
 */
public class SoundUtils {
    /**
     * Callers pass this to play; the id returned by load is not stored.
     */
    public static final int SOUND_ID_SOS = 1;

    private static SoundUtils mInstance = null;
    private final SoundPool mSoundPool;

    public static void init(Context context) {
        getInstance(context);
    }

    private SoundUtils(Context context) {
        final Context appContext = context.getApplicationContext();
        // The pool allows only one active stream, so starting another sound makes the pool stop
        // one, and at most one sound is heard at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        /** soundPool内部使用MediaPlayer来播放音频文件，所以其依然会占用一定的系统资源，
         *  当播放的音频文件较长（在10秒以上）时就很容易消费系统资源。
         *  所以使用SoundPool时一般应该为小一点的文件，比如音效或通知音等
         */
        mSoundPool.load(appContext, R.raw.emergency_call, 1);
    }

    /**
     * Only the first caller's context is used, and later contexts are ignored. SoundPool loads
     * asynchronously, so a play right after the first call can return 0 before the sound is ready.
     */
    public static SoundUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SoundUtils.class) {
                if (mInstance == null) {
                    mInstance = new SoundUtils(context);
                }
            }
        }
        return mInstance;
    }

    public int play(int soundID) {
        return play(soundID, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    public void stop(int streamID) {
        mSoundPool.stop(streamID);
    }

    /**
     * @param soundID     加载的音频资源，load方法的返回值
     * @param leftVolume  左侧音量，浮点值0.0~1.0之间
     * @param rightVolume 右侧音量，浮点值0.0~1.0之间
     * @param priortity   流的优先级，值越大优先级高
     * @param loop        loop 循环次数，0为不循环，-1为永久循环，大于0为次数
     * @param rate        rate=1.0比率为正常的播放比率。范围是0.5-2.0(0.5为一半的速率，2.0为两倍的速率)
     * @return 流的ID，传给stop；0为播放失败
     */
    public int play(int soundID, float leftVolume, float rightVolume, int priortity, int loop, float rate) {
        return mSoundPool.play(soundID, leftVolume, rightVolume, priortity, loop, rate);
    }
}
