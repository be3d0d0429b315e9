/*
 * Shows how much space the files under the app cache's voice folder take, and lets the user wipe
 * them together with the stored chat records. On each start, ScanFileTask walks the folder tree on
 * a worker thread and publishes every entry. On the UI thread, each file's length is added to a
 * shared running total, which drives the panel colour and the size label. Confirming the clear-up
 * dialog clears chat info in the database; DelectedFileTask then walks the same tree, subtracting
 * and deleting each file. Both tasks are cancelled in onStop.
 */
package com.alvonia.watch.timo.ui.activity;

import android.animation.ArgbEvaluator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.view.View;
import android.widget.TextView;

import com.alvonia.watch.timo.R;
import com.alvonia.watch.timo.db.TntWatchDao;
import com.alvonia.watch.timo.presenter.base.BasePresenter;
import com.alvonia.watch.timo.ui.activity.base.BaseActivity;
import com.alvonia.watch.timo.ui.dialog.ComfirmDialog;
import com.alvonia.watch.timo.ui.view.TntToolbar;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntFileUtil;

import java.io.File;
import java.util.Locale;

/**
 *
 * 聊天缓存Activity
 */
public class CacheInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CacheInfoActivity.class.getSimpleName();
    private TntToolbar mToolbar;
    private View mLlCacheInfoPanel;
    private TextView mTvCacheSzie;
    private TextView mTvCacheUnit;
    private TextView mTvAdvise;
    private TextView mBtnClearUp;

    /**
     * Colour stops for the size gauge: below SIZE_GREEN the panel is plain green, below
     * SIZE_YELLOW it blends from green to yellow, below SIZE_RED it blends from yellow to red, and
     * at or above SIZE_RED it is plain red.
     */
    private static final int COLOR_GREEN = 0xFF00CC66;
    private static final int COLOR_YELLOW = 0xFFFFCC99;
    private static final int COLOR_RED = 0xFFFF6666;

    private static final int SIZE_GREEN = 10 * 1024 * 1024; // 10M
    private static final int SIZE_YELLOW = 50 * 1024 * 1024; // 50M
    private static final int SIZE_RED = 100 * 1024 * 1024; // 100M

    /**
     * Shared by both tasks to interpolate the panel colour between two ARGB stops.
     */
    ArgbEvaluator evaluator = new ArgbEvaluator();
    private ScanFileTask mScanCacheTask;
    private DelectedFileTask mDeletTask;

    /**
     * Running byte total, touched only in onProgressUpdate and onPostExecute, which run on the UI
     * thread. The scan adds to it and the delete task subtracts from the same value without any
     * locking.
     */
    private long totleSzie = 0;
    private File mVoiceDir;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cache_info;
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }


    @Override
    protected void onInitWidget(Bundle savedInstanceState) {
        super.onInitWidget(savedInstanceState);
        findView();
        mToolbar.getTitle().setText(R.string.clear_chat_cache);
        // Stays disabled until a scan finishes, so clear-up cannot start before a size has been
        // shown.
        mBtnClearUp.setEnabled(false);
    }

    private void findView() {
        mToolbar = (TntToolbar) findViewById(R.id.toolbar);
        mLlCacheInfoPanel = findViewById(R.id.ll_cache_info_panel);
        mTvCacheSzie = (TextView) findViewById(R.id.tv_cache_size);
        mTvCacheUnit = (TextView) findViewById(R.id.tv_cache_unit);
        mTvAdvise = (TextView) findViewById(R.id.tv_advise);
        mBtnClearUp = (TextView) findViewById(R.id.btn_clear_up);
    }

    @Override
    protected void onInitListener() {
        super.onInitListener();
        mBtnClearUp.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The folder is rebuilt and rescanned on every start, so returning to the screen shows a
        // fresh total.
        mVoiceDir = new File(mContext.getCacheDir(),"/voice");

        // 重新扫描前清零，避免重复累加
        totleSzie = 0;
        mScanCacheTask = new ScanFileTask();
        mScanCacheTask.execute(mVoiceDir);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // After cancel, AsyncTask posts no new progress updates and calls onCancelled instead of
        // onPostExecute. Because deletion happens in onProgressUpdate, a cancelled delete task
        // stops removing files.
        if (mScanCacheTask != null) {
            mScanCacheTask.cancel(true);
        }
        if (mDeletTask != null) {
            mDeletTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_up:
                onClickClearUp();
                break;
        }
    }

    private void onClickClearUp() {

        ComfirmDialog.show( mContext,mContext.getString(R.string.notify),
                mContext.getString( R.string.comfirm_clear_up_chat_cache ),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 清除聊天记录，再删除语音缓存文件
                        TntWatchDao.get(mContext).clearChatInfo();
                        // A new task is created each time because an AsyncTask instance can
                        // execute only once; the field keeps it so onStop can cancel it.
                        mDeletTask = new DelectedFileTask();
                        mDeletTask.execute(mVoiceDir);
                    }
                },null );

    }

    /**
     * Walks the tree in the background and hands each entry to the UI thread, where file sizes are
     * summed and the gauge is repainted step by step.
     */
    private class ScanFileTask extends AsyncTask<File, File, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBtnClearUp.setEnabled(false);
        }

        @Override
        protected Void doInBackground(File... params) {
            scanFile(params[0]);
            return null;
        }

        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            File file = values[0];
            // Directories are published too, but only files count; lengths are added one at a
            // time, so the display grows as the walk proceeds.
            if (file.isFile()) {
                totleSzie += file.length();

                int bgColor;
                if (totleSzie < SIZE_GREEN) {
                    bgColor = COLOR_GREEN;
                } else if (totleSzie < SIZE_YELLOW) {
                    // The fraction is taken against the band's upper bound, not its width. For 30
                    // MB it is 30/50 = 0.6, so the colour sits 60% of the way from green to
                    // yellow; at the 10 MB boundary it already starts at 0.2.
                    float fration = totleSzie * 1.0f / SIZE_YELLOW;
                    bgColor = (int) evaluator.evaluate(fration, COLOR_GREEN, COLOR_YELLOW);
                } else if (totleSzie < SIZE_RED) {
                    // For 75 MB the fraction is 75/100 = 0.75, giving a colour three quarters of
                    // the way from yellow to red; in this band the fraction starts at 0.5.
                    float fration = totleSzie * 1.0f / SIZE_RED;
                    if (fration > 1) {
                        fration = 1;
                    }
                    bgColor = (int) evaluator.evaluate(fration, COLOR_YELLOW, COLOR_RED);
                } else {
                    bgColor = COLOR_RED;
                }
                // 更新 缓存 大小
                mLlCacheInfoPanel.setBackgroundColor(bgColor);
                TntFileUtil.BytesResult bytesResult = TntFileUtil.formatBytes(totleSzie);
                // Locale.US keeps a dot as the decimal separator whatever the device locale; the
                // unit string comes from the same formatBytes result.
                mTvCacheSzie.setText(String.format(Locale.US, "%.2f", bytesResult.value));
                mTvCacheUnit.setText(bytesResult.units);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs once the whole tree has been walked, so the advice uses the final total: under
            // 10 MB it says no clean-up is needed, otherwise it suggests one.
            mTvAdvise.setText(totleSzie < SIZE_GREEN ? R.string.no_need_to_clean_up : R.string.proposed_clean_up);
            mBtnClearUp.setEnabled(true);
            mBtnClearUp.setText(R.string.clear_rubbish);
        }

        /**
         * Depth-first recursion that publishes each entry before its children. A null or empty
         * listing ends that branch.
         */
        private void scanFile(File file) {
            publishProgress(file);
            if (file.isDirectory()) {

                LogUtils.e(TAG, file.toString());
                File[] listfiles = file.listFiles();
                if (listfiles != null && listfiles.length > 0) {
                    for (File listfile : listfiles) {
                        scanFile(listfile);
                    }
                }
            } else {
                LogUtils.w(TAG, file.toString());
            }

        }
    }

    /**
     * Mirrors ScanFileTask but counts down: each published file's length is taken off the running
     * total and the file is deleted, so the gauge shrinks as files go.
     */
    private class DelectedFileTask extends AsyncTask<File, File, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBtnClearUp.setEnabled(false);
        }

        @Override
        @WorkerThread
        protected Void doInBackground(File... params) {
            scanFile(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showToast( getString( R.string.clear_complete ) );
            mTvAdvise.setText(R.string.clear_complete);
            // The button keeps the disabled state set in onPreExecute; only a new scan on the next
            // start enables it again.
            mBtnClearUp.setText(R.string.clear_complete);
        }

        @Override
        protected void onProgressUpdate(File... values) {
            super.onProgressUpdate(values);
            File file = values[0];
            if (file.isFile()) {
                // The length is read here, before the delete below, because a file that no longer
                // exists reports length 0.
                totleSzie -= file.length();

                int bgColor;
                if (totleSzie < SIZE_GREEN) {
                    bgColor = COLOR_GREEN;
                } else if (totleSzie < SIZE_YELLOW) {
                    float fration = totleSzie * 1.0f / SIZE_YELLOW;
                    bgColor = (int) evaluator.evaluate(fration, COLOR_GREEN, COLOR_YELLOW);
                } else if (totleSzie < SIZE_RED) {
                    float fration = totleSzie * 1.0f / SIZE_RED;
                    if (fration > 1) {
                        fration = 1;
                    }
                    bgColor = (int) evaluator.evaluate(fration, COLOR_YELLOW, COLOR_RED);
                } else {
                    bgColor = COLOR_RED;
                }
                // 更新 缓存 大小
                mLlCacheInfoPanel.setBackgroundColor(bgColor);
                TntFileUtil.BytesResult bytesResult = TntFileUtil.formatBytes(totleSzie);
                mTvCacheSzie.setText(String.format(Locale.US, "%.2f", bytesResult.value));
                mTvCacheUnit.setText(bytesResult.units);

                // Only files are deleted, and only after the display has been updated for them;
                // directories are walked but left in place.
                file.delete();
            }
        }

        @WorkerThread
        private void scanFile(File file) {
            publishProgress(file);
            if (file.isDirectory()) {

                LogUtils.e(TAG, file.toString());
                File[] listfiles = file.listFiles();
                if (listfiles != null && listfiles.length > 0) {
                    for (File listfile : listfiles) {
                        scanFile(listfile);
                    }
                }
            } else {
                LogUtils.w(TAG, file.toString());
            }

        }
    }
}
