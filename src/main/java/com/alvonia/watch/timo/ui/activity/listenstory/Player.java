/*
 * Streams one audio URL at a time through a single MediaPlayer and reports playback over RxBus.
 * playUrl resets the player and starts asynchronous preparation; onPrepared then starts playback,
 * posts the duration as druatime and sends the first updateProgress message. After that each tick
 * posts the position as progres and schedules the next one a second later while isPlaying holds,
 * posting end instead once the position reaches the duration. The SeekBar only gets the buffering
 * percent as secondary progress, and seeks arrive through changeProgress in whole seconds.
 * stopPlay and onDestory release the MediaPlayer.
 */
package com.alvonia.watch.timo.ui.activity.listenstory;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import com.alvonia.watch.timo.rxbus.RxBus;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener
{
    /**
     * Position in milliseconds: stored by playUrl, refreshed by each tick and set by
     * changeProgress.
     */
    private int currentPosition;

    private int nCurrentMusic;
    /**
     * 音乐播放工具类
     */
    public MediaPlayer mediaPlayer;

    /**
     * 音乐列表
     */
    private ArrayList<String> mList;

    private String mUrl;
    /**
     * 进度条与播放时间更新
     */
    private SeekBar skbProgress;

    /**
     * 播放总时长
     */
    private int mDuraTime;

    /**
     * Gates the tick loop: a tick that finds this false neither reports nor reschedules.
     */
    private boolean isPlaying = false;

    private static final int updateProgress = 1;

    public void setList(ArrayList<String> list)
    {
        mList = list;
    }

    public Player(SeekBar skbProgress)
    {
        try
        {
            this.skbProgress = skbProgress;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);

        } catch (Exception e)
        {
            Log.e("mediaPlayer", "error", e);
        }
    }

    public void play()
    {
        mediaPlayer.start();

    }

    /**
     * @param url              url地址
     * @param nCurrentMusic    当前曲目序号
     * @param pCurrentPosition 控制开始播放时间
     */
    public void playUrl(String url, int nCurrentMusic, int pCurrentPosition)
    {
        Log.e("mediaPlayer", "onPrepared333==" + pCurrentPosition);
        currentPosition = pCurrentPosition;
        mUrl = url;
        this.nCurrentMusic = nCurrentMusic;
        try
        {
            // Removing pending ticks first keeps the previous track's loop from running alongside
            // the one onPrepared starts.
            handler.removeMessages(updateProgress);
            mediaPlayer.reset();// 把各项参数恢复到初始状态
            // Zero marks the duration as unknown until onPrepared sets it.
            mDuraTime = 0;
            mediaPlayer.setDataSource(url);
            long p = System.currentTimeMillis();
            Log.e("P", String.valueOf(p));
            long s = System.currentTimeMillis();
            Log.e("S", String.valueOf(s) + " " + (p - s));
            long x = System.currentTimeMillis();
            Log.e("X", String.valueOf(x) + " " + (x - s));
            // Returns at once; isPlaying is set straight away so the first tick sent from
            // onPrepared is not ignored.
            mediaPlayer.prepareAsync(); // 进行缓冲
            isPlaying = true;

        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public void pause()
    {
        // The next pending tick then returns without rescheduling, which ends the loop.
        isPlaying = false;
        mediaPlayer.pause();
    }

    /**
     * 停止播放
     */
    public void stopPlay()
    {
        mediaPlayer.stop();
        mediaPlayer.release();
        isPlaying = false;
    }

    public void onDestory(){
        stopPlay();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * 设置是否播放
     *
     * @param play
     */
    public void setIsPlay(boolean play)
    {
        isPlaying = play;
    }

    /**
     * 重新开始播放
     */
    public void reStart(int currentPositions)
    {
        // The tick scheduled here only reports progress if isPlaying is true, which this method
        // leaves to setIsPlay.
        mediaPlayer.start();
        mediaPlayer.seekTo(currentPositions);
        handler.sendEmptyMessageDelayed(updateProgress, 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Log.e("mediaPlayer", "onPrepared==" + currentPosition);
        mp.start();
        int duration = mediaPlayer.getDuration();
        mDuraTime = duration;
        RxBus.getInst().post("druatime", duration);
        handler.sendEmptyMessage(updateProgress);
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        //播放完成
        Log.e("mediaPlayer", "onCompletion");
        LogUtils.e("zexiong完成");

    }

    /**
     * new Handler() binds to the looper of the thread constructing the Player, so ticks run on
     * that thread.
     */
    private Handler handler = new Handler()
    {
        // toUpdateProgress reschedules itself, producing a tick
        // roughly every second.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case updateProgress:
                    if (mediaPlayer != null)
                    {
                        toUpdateProgress();
                    }
                    break;
            }
        }
    };


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Divides by the duration recorded in onPrepared, skipped while it is unknown.
        int currentProgress = mDuraTime <= 0 ? 0 : skbProgress.getMax()
                * mediaPlayer.getCurrentPosition() / mDuraTime;
        // currentProgress, for example 100 * 30000 / 120000 = 25 with a max of 100, is only
        // logged; the bar gets the buffer percent.
        Log.e(currentProgress + "% play", percent + "% buffer");
        skbProgress.setSecondaryProgress(percent);
    }

    /**
     * 更新进度条和播放时间
     */
    private void toUpdateProgress()
    {
        if (mediaPlayer != null)
        {
            if (isPlaying)
            {
                currentPosition = mediaPlayer.getCurrentPosition();
                LogUtils.e("zexiong当前" + currentPosition);
                LogUtils.e("zexiong所有" + mDuraTime);
                RxBus.getInst().post("progres", currentPosition);
                // Compared in whole seconds: 119500 ms against a duration of 119800 ms gives 119
                // >= 119, so end is posted and no further tick is scheduled.
                if (currentPosition / 1000 >= mDuraTime / 1000)
                {
                    RxBus.getInst().post("end");
                } else
                {
                    handler.sendEmptyMessageDelayed(updateProgress, 1000);
                }
            }
        }
    }

    /**
     * 拖动进度条
     *
     * @param progress
     * @param url
     */
    public void changeProgress(int progress, String url)
    {
        if (mediaPlayer != null)
        {
            LogUtils.e("zexiong拖动seekbar");
            mUrl = url;
            // progress is in seconds, so 45 becomes 45000 ms for seekTo.
            currentPosition = progress * 1000;
            if (isPlaying)
            {
                mediaPlayer.seekTo(currentPosition);
            } else
            {
                mediaPlayer.start();
                mediaPlayer.seekTo(currentPosition);
                RxBus.getInst().post("restart");
            }

        }
    }
}
