/*
 * Press-and-hold voice recorder built on a text view: a finger down starts a MediaRecorder writing
 * to a file named by the current time and opens a dialog with a level icon, an elapsed-time label
 * and a hint. Releasing keeps the clip, while sliding up farther than the view's height (at least
 * 100 px) or a cancelled gesture discards it. A background thread polls the amplitude every 200 ms
 * and posts messages to a handler, which updates the dialog and requests an automatic finish once
 * 60 s have passed. Recorder teardown and the amplitude read share the view's own lock. Results go
 * to an optional OnRecordListener.
 */
package com.alvonia.watch.timo.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class RecordVoiceButtom extends TextView implements DialogInterface.OnDismissListener {
    private static final String TAG = RecordVoiceButtom.class.getSimpleName();

    /**
     * Recorder for the current take; it is null when idle, after stopRecording, or when prepare
     * failed, and finishRecord treats null as nothing to finish.
     */
    private MediaRecorder mRecorder;
    private Dialog mDialog;
    /**
     * Wall-clock start of the take; the timer text, the 60 s limit and the 1 s minimum length are
     * all measured from it.
     */
    private long mStartTime;
    /**
     * Time of the last accepted finger-down, used to ignore a new press that comes within 1 s of
     * it.
     */
    private long mLastTouchDown;
    private ObtainDecibelThread mThread;
    /**
     * Y of the finger-down, compared with later Y values to measure an upward slide.
     */
    private float mDownY;
    /**
     * Set once a take is finished, whether kept or dropped as too short, so a later cancel can no
     * longer delete its file; cleared at each new start.
     */
    private boolean mRecordFinished;
    /**
     * Upward slide in pixels beyond which a release cancels; it follows the view height with a
     * floor of 100.
     */
    private int cancel_height = DEFAULT_CANCEL_HEIGHT;

    private Context mContext;
    private Toast mToast;
    //录音状态
    private ImageView mIvVoiceLevel;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private ImageView mImageView;
    private ShowVolumeHandler mVolumeHandler;


    /**
     * 配置属性
     */
    private String mCurRecordFilePath;
    /**
     * Level icons indexed 0 to 5 by setLevel.
     */
    private static final int[] VOICE_LEVEL_RES_ID = new int[]{
            R.mipmap.icon_s_1,
            R.mipmap.icon_s_2,
            R.mipmap.icon_s_3,
            R.mipmap.icon_s_4,
            R.mipmap.icon_s_5,
            R.mipmap.icon_s_6};
    /**
     * 默认参数
     */
    private final int MSG_WTAHT_UPDATE_VOLUME_100 = 100;
    private final int MSG_WHAT_UPDATE_TIME_101 = 101;
    private final int MSG_WATCH_CANCEL_RECORD_102 = 102;
    private static final int DEFAULT_CANCEL_HEIGHT = 100;
    private final int MIN_INTERVAL_TIME = 1000;// 1s
    private final int MAX_INTERVAL_TIME = 60000;// 60s

    /**
     * 用户配置
     */
    private String mSaveDirPath;

    public RecordVoiceButtom(Context context) {
        this(context, null);
    }

    public RecordVoiceButtom(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordVoiceButtom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Default folder is a voice subfolder of the app cache; setSaveDirPath only affects takes
        // started afterwards.
        mSaveDirPath=mContext.getCacheDir().getAbsolutePath()+"/voice/";
        // A handler built with no looper argument binds to the thread that constructs the view, so
        // dialog updates run on that thread.
        mVolumeHandler = new ShowVolumeHandler();
        // One toast is reused for every message by changing its text.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a height of 80 becomes 100, while a height of 140 stays 140.
        cancel_height = h;
        if (cancel_height < DEFAULT_CANCEL_HEIGHT) {
            cancel_height = DEFAULT_CANCEL_HEIGHT;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判读权限
        PackageManager pm = mContext.getPackageManager();
        // Checked on every event; without the grant, returning false means the view does not take
        // the gesture.
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.RECORD_AUDIO", mContext.getPackageName()));
        if (!permission) {
            mToast.setText(R.string.recode_audio_permission_denied);
            mToast.show();
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                Log.d(TAG, "ACTION_DOWN: ");
                // Debounce: e.g. a press 600 ms after the last accepted one is dropped, and
                // returning false on a down event keeps the rest of that gesture from reaching
                // this view.
                long elapsed = System.currentTimeMillis() - mLastTouchDown;
                if (elapsed < MIN_INTERVAL_TIME) {
                    LogUtils.w("点击过于频繁，忽略本次操作");
                    return false;
                }
                mLastTouchDown = System.currentTimeMillis();

                mDownY = event.getY();
                initRecord();
                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                hidePopu();
                float upY = event.getY();
                // Y grows downward, so down minus up is the upward distance; e.g. down at 300 and
                // up at 150 with cancel_height 100 gives 150 > 100, which cancels.
                if (mDownY - upY > cancel_height) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                break;
            // The framework took the gesture away, so the take is always discarded.
            case MotionEvent.ACTION_CANCEL:
                LogUtils.e(TAG, "MotionEvent.ACTION_CANCEL");
                setSelected(false);
                hidePopu();
                cancelRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // Only swaps the hint text; the keep-or-drop decision is made on release using the
                // same distance.
                if (mDownY - moveY < cancel_height) {
                    mTitleTv.setText(getContext().getString(R.string.finger_up_to_cancal_send));
                } else {
                    mTitleTv.setText(getContext().getString(R.string.releasing_finger_to_cancal_send));
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Dismissing also makes the dialog call onDismiss, which stops the recorder.
     */
    private void hidePopu() {
        mDialog.dismiss();
    }

    /**
     * The dialog comes first so its views exist before the polling thread's messages update them.
     */
    private void initRecord() {
        showPopu();
        startRecording();
    }


    /**
     * 开始录音
     */
    private void startRecording() {
        Log.i(TAG, "startRecording: 开始录音");
        // A new recorder is built for every take; source, format, encoder and output file must all
        // be set, in this order, before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        File recordFolder = new File(mSaveDirPath);//录音文件保存地址
        if (!recordFolder.exists()) {
            recordFolder.mkdirs();
        }
        // Each take gets its own file named from the current time in milliseconds.
        File itemFile = new File(recordFolder, System.currentTimeMillis() + ".aac");//录音文件
        mCurRecordFilePath = itemFile.getAbsolutePath();
        mRecordFinished = false;
        mRecorder.setOutputFile(mCurRecordFilePath);//录音设置文件路径

        try {
            // If prepare fails, the recorder is released and nulled, and neither the thread nor
            // the start callback runs; the dialog stays up and the later release finds no recorder
            // to finish.
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // The start time is taken just before start, so the timer and the 1 s and 60 s checks
        // measure the real recording.
        mStartTime = System.currentTimeMillis();
        mRecorder.start();
        mThread = new ObtainDecibelThread();
        mThread.start();
        if (mRecordListener != null) {
            mRecordListener.onStartRecord(mCurRecordFilePath);
        }
    }

    //停止录音
    private synchronized void stopRecording() {
        Log.i(TAG, "stopRecording: 停止录音");
        if (null != mThread) {
            mThread.exit();
            mThread = null;
        }

        if (null != mRecorder) {
            try {
                // stop may throw; the finally block still releases and nulls the recorder, so the
                // next take begins with a fresh one.
                mRecorder.stop();
            } catch (Exception e) {
                Log.e(TAG, "停止录音时发生异常");
                e.printStackTrace();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }

    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        Log.i(TAG, "cancelRecord: 取消录音");
        // After a finish the file belongs to the listener or is already deleted, so a cancel then
        // does nothing.
        if (mRecordFinished) {
            return;
        }
        stopRecording();
        mDialog.dismiss();
        // Deletes the partial file but still reports its path to the listener.
        File cancelFile = new File(mCurRecordFilePath);
        if (cancelFile.exists()) {
            cancelFile.delete();
        }
        if (mRecordListener != null) {
            mRecordListener.onCancelRecord(mCurRecordFilePath);
        }
    }

    /**
     * 完成录音
     */
    private void finishRecord() {
        // A null recorder means this take already ended or never started, so a release after the
        // 60 s auto-finish, or repeated 102 messages, do nothing.
        if (mRecorder != null) {
            Log.i(TAG, "finishRecord: 录音完成");
            stopRecording();
            mDialog.dismiss();
            mRecordFinished = true;
            // Measured after stopping; e.g. a release after 700 ms is under 1000, so the file is
            // deleted and no listener callback fires at all.
            long intervalTime = System.currentTimeMillis() - mStartTime;
            if (intervalTime < MIN_INTERVAL_TIME) {
                mToast.setText(R.string.recordbutton_time_too_short);
                mToast.show();
                File cancelFile = new File(mCurRecordFilePath);
                if (cancelFile.exists()) {
                    cancelFile.delete();
                }
                return;
            }
            if (mRecordListener != null) {
                mRecordListener.onFinishedRecord(mCurRecordFilePath, intervalTime);
            }
        }

    }


    //显示dialog
    private void showPopu() {
        Log.d(TAG, "showPopu: 显示dialog");
        // A new dialog is made for every take, with this view as its dismiss listener, so any
        // dismissal stops the recorder.
        mDialog = new Dialog(mContext, R.style.record_voice_alert_dialog);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_record_voice, null, false);
        mImageView = (ImageView) view.findViewById(R.id.recordbutton_dialog_imageview);
        mIvVoiceLevel = (ImageView) view.findViewById(R.id.recordbutton_dialog_voice_level);
        mTimeTv = (TextView) view.findViewById(R.id.recordbutton_dialog_time_tv);
        mTitleTv = (TextView) view.findViewById(R.id.recordbutton_dialog_title_tv);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.setOnDismissListener(this);
        // Touches outside the dialog cannot dismiss it and end the take early.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    //隐藏
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(TAG, "showPopu: 隐藏dialog");
        stopRecording();
    }

    //更新音量等级
    private void setLevel(int level) {
        // Input is dB/10 from the polling thread; e.g. amplitude 1000 gives 60 dB, then 6, then 6
        // − 3 = icon 3; anything above 8 clamps to icon 5 and anything below 3 to icon 0.
        level -= 3;
        if (mIvVoiceLevel != null) {
            if (level < 0) {
                level = 0;
            } else if (level >= VOICE_LEVEL_RES_ID.length) {
                level = VOICE_LEVEL_RES_ID.length - 1;
            }
            mIvVoiceLevel.setImageResource(VOICE_LEVEL_RES_ID[level]);
        }
    }

    /**
     * Polls the recorder on its own thread until exit() is called or the recorder is gone.
     */
    private class ObtainDecibelThread extends Thread {
        /**
         * volatile, so the loop sees exit() from another thread without taking a lock.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int tempVolumeMax;
                // Same lock as stopRecording, and running is checked again inside it, so a stop
                // that happened during the sleep ends the loop before a released recorder is
                // touched.
                synchronized (RecordVoiceButtom.this) {
                    if (mRecorder == null || !running) {
                        break;
                    }
                    tempVolumeMax = mRecorder.getMaxAmplitude();
                }
                //超过60s自动结束
                if ((System.currentTimeMillis() - mStartTime) >= MAX_INTERVAL_TIME) {
                    // Sent on every poll from 60 s on, until the finish nulls the recorder;
                    // finishRecord ignores the extra ones.
                    mVolumeHandler.sendEmptyMessage(MSG_WATCH_CANCEL_RECORD_102);
                }

                mVolumeHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_101);
                //更新音量水平高低

                if (tempVolumeMax != 0) {
                    //计算分贝
                    int db = (int) (20 * Math.log(tempVolumeMax) / Math.log(10));
                    // Amplitude 0 is skipped because its log is undefined; the level sent is
                    // dB/10, e.g. amplitude 1000 gives 60 dB and a value of 6.
                    Message msg = new Message();
                    msg.obj = db / 10;
                    msg.what = MSG_WTAHT_UPDATE_VOLUME_100;
                    mVolumeHandler.sendMessage(msg);
                }
            }
        }
    }

    public String getCurRecordFilePath() {
        return mCurRecordFilePath;
    }

    public String getSaveDirPath() {
        return mSaveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        mSaveDirPath = saveDirPath;
    }


    /*****************************录音状态回调***********************************/
    private OnRecordListener mRecordListener;

    /**
     * onStartRecord fires only after a successful prepare, onCancelRecord passes the path of the
     * already deleted file, and onFinishedRecord passes the kept path and its length in ms.
     */
    public interface OnRecordListener {
        /**
         * 开始录音
         */
        void onStartRecord(String filePath);

        /**
         * 取消录音
         */
        void onCancelRecord(String filePath);

        /**
         * 录音完成
         *
         * @param filaPath
         * @param intervalTime
         */
        void onFinishedRecord(String filaPath, long intervalTime);
    }

    public void setRecordListener(OnRecordListener recordListener) {
        this.mRecordListener = recordListener;
    }

    /**
     * Runs on the looper of the thread that built the view, so it can change dialog views and call
     * finishRecord directly.
     */
    class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            long minute;
            int second, time;
            switch (msg.what) {
                case MSG_WTAHT_UPDATE_VOLUME_100:
                    setLevel((int) msg.obj);
                    break;
                case MSG_WHAT_UPDATE_TIME_101:
                    long nowTime = System.currentTimeMillis();
                    // The cast applies to the millisecond difference before the division; e.g.
                    // 75400 ms gives 75 s, so second 15 and minute 1 show as "01:15".
                    time = (int) (nowTime - mStartTime) / 1000;
                    second = time % 60;
                    minute = time / 60;
                    // Minutes and seconds are padded to two digits; at 60 minutes or more the text
                    // is left unchanged.
                    if (minute < 10) {
                        if (second < 10) {
                            mTimeTv.setText("0" + minute + ":" + "0" + second);
                        } else {
                            mTimeTv.setText("0" + minute + ":" + second);
                        }
                    } else if (minute >= 10 && minute < 60) {
                        if (second < 10) {
                            mTimeTv.setText(minute + ":" + "0" + second);
                        } else {
                            mTimeTv.setText(minute + ":" + second);
                        }
                    }
                    break;
                case MSG_WATCH_CANCEL_RECORD_102:
                    mToast.setText(R.string.record_time_too_long);
                    mToast.show();
                    // The auto-finish keeps the clip as a normal release would, so the finger's
                    // real release later finds no recorder.
                    finishRecord();
                    break;
                default:
                    break;
            }

        }
    }
}
