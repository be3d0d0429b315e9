/*
 * Builds one emotion panel page per pack directory. The constructor unpacks the bundled archive
 * into the app's files directory, then lists and sorts the subdirectories whose names start with
 * face_. getItem gives each page the absolute path of its directory. The click listener is
 * attached both when a page is created and when the pager reattaches an existing fragment.
 */
package com.alvonia.watch.timo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alvonia.watch.timo.ui.fragment.EmotionPanlFragment;
import com.alvonia.watch.timo.utils.LogUtils;
import com.alvonia.watch.timo.utils.TntFileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;

/**
 * 表情包分页：files/btn_face 下每个 face_x 目录一页。目录从 assets 的 btn_face.zip 解压而来
 */
public class EmtionPackAdapter extends FragmentPagerAdapter {

    private static final String TAG = EmtionPackAdapter.class.getSimpleName();
    private static final String ASSET_NAME = "btn_face.zip";
    private File[] mPackDirs;
    private EmotionPanlFragment.ItemClickListener mItemClickListener;

    public EmtionPackAdapter(Context context, FragmentManager fm) {
        super(fm);
        String outDir = context.getFilesDir() + "/btn_face";
        try {
            TntFileUtil.unzipFromAsset(context, ASSET_NAME, outDir, false);
        } catch (IOException e) {
            // A failed unpack is only logged, and pages are still built from whatever directories
            // already exist there.
            LogUtils.e(TAG, "解压表情包失败", e);
        }
        mPackDirs = new File(outDir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() && file.getName().startsWith("face_");
            }
        });
        // listFiles returns null when the directory is missing or unreadable, and getCount would
        // then fail on the array length.
        if (mPackDirs == null) {
            mPackDirs = new File[0];
        }
        // Sorting by path is lexicographic, so face_10 comes before face_2.
        Arrays.sort(mPackDirs);
    }

    public void setItemClickListener(EmotionPanlFragment.ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        EmotionPanlFragment fragment = EmotionPanlFragment.createInstans(mPackDirs[position].getAbsolutePath());
        fragment.setItemClickListener(mItemClickListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 重建后的页面也要挂上监听
        EmotionPanlFragment fragment = (EmotionPanlFragment) super.instantiateItem(container, position);
        // FragmentPagerAdapter reuses a fragment found in the FragmentManager without calling
        // getItem, so this is the only place such a fragment gets the listener.
        fragment.setItemClickListener(mItemClickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPackDirs.length;
    }
}
