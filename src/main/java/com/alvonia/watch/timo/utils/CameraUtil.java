/*
 * Starts the system camera with an intent that makes it save the photo at a given file path,
 * called from either an activity or a support fragment; the result comes back to that caller's
 * onActivityResult with the request code.
 */
package com.alvonia.watch.timo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 打开系统相机拍照，照片写到给定路径
 */
public class CameraUtil {

    public static void openCamera(Activity activity, String savePath, int requestCode) {
        activity.startActivityForResult(newCaptureIntent(activity, savePath), requestCode);
    }

    public static void openCamera(Fragment fragment, String savePath, int requestCode) {
        fragment.startActivityForResult(newCaptureIntent(fragment.getContext(), savePath), requestCode);
    }

    private static Intent newCaptureIntent(Context context, String savePath) {
        // file:// 不能交给其它应用，经 FileProvider 给出 content:// 地址
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(savePath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app temporary read and write access to that content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
