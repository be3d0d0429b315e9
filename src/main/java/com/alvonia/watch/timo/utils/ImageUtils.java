/*
 * Bitmap helpers for shrinking image files, decoding, tinting an ImageView and capturing a View.
 * compressImgSize first reads only the source dimensions, derives a sample size that fits the
 * target box, then decodes subsampled and writes a JPEG. compressImageBySize instead takes its
 * sample size from the ratio of file size to byte limit. setImageGrey adds a zero-saturation
 * filter and setImageColor removes it. getBitmapByView draws a View into a new bitmap and also
 * tries to save it as a PNG in the cache directory.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 * <br/>======================================================================<br/>
 */
public class ImageUtils {
    private final static String TAG = ImageUtils.class.getSimpleName();

    /**
     * Returns outPath only when decoding and writing both succeed. Otherwise, including when
     * either path is null, it returns null.
     */
    public static String compressImgSize(String srcPath, String outPath, int defultWidth, int defultHeight) {
        Log.d(TAG, "图片尺寸压缩");
        String resultPath = null;
        if (srcPath != null && outPath != null) {
            File srcFile = new File(srcPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 这里设置为true表示获取宽高就行，其他什么也不会做，但返回值是bitmap为null的。
            options.inJustDecodeBounds = true;
            // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
            // options的outHeight和outWidth只是拿到图片宽高的值，不是bitmap真正的宽高值。方便计算一下采样率
            int width = options.outWidth; // 只是bitmap宽高的值
            int height = options.outHeight;
            // 计算最终的采样率
            int scale = 1; // 最终的采样率
            // 如果原图的宽高比定义的大，则需要采样
            if (width > defultWidth || height > defultHeight) {
                // 计算宽的采样率，宽度上的图片/目标图片
                double scleW = (width * 1f) / defultWidth;
                // 计算高的采样率，高度上的图片/目标图片
                double scleH = (height * 1f) / defultHeight;
                Log.d(TAG, "w采样率 = " + scleW);
                Log.d(TAG, "h采样率 = " + scleH);
                // 取宽高里面最大的采样率最为最终的采样率
                scale = (int) Math.ceil(Math.max(scleW, scleH));
            }

            Log.d(TAG, "最终采样率 = " + scale);
            // 这里设置为false表示可以解析图片并进行采样压缩的读取出图片
            options.inSampleSize = scale;
            // This must be reset; otherwise the second decode would again return no bitmap.
            options.inJustDecodeBounds = false;

            FileOutputStream fos = null;
            try {
                // The output file is opened before decoding, so it is created even when decoding
                // then fails.
                fos = new FileOutputStream(outPath);
                Bitmap outBmp = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
                // result is false when the decode returned null or compress failed, which leaves
                // resultPath null.
                boolean result = outBmp != null && outBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Log.d(TAG, "压缩结果 = " + result);
                if (result) {
                    resultPath = outPath;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "srcPath = " + srcPath + " , outPath = " + outPath + " can not null!");
        }
        return resultPath;
    }

    /**
     * 按文件大小压缩图片
     *
     * @param sourcePath 源图片路径
     * @param outPath    输出路径
     * @param limitSize  期望大小（字节）
     * @return 压缩后的文件；源文件比期望小时返回源文件；失败返回null
     */
    public static File compressImageBySize(String sourcePath, String outPath, long limitSize) {
        // Empty or null paths return null before any file access.
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outPath)) {
            Log.e(TAG, "文件 输入 或 输入 路径为空");
            return null;
        }
        // 设置输入文件与输出文件
        File sourceFile = new File(sourcePath);
        File outputFile = null;
        // 验证输入文件
        if (!sourceFile.exists()) {
            Log.e(TAG, "源文件不存在");
            return null;
        }

        if (sourceFile.isFile()) {
            // 获取文件大小
            long sourceFileSize = sourceFile.length();
            Log.d(TAG, String.format("原图大小：%s \n 期望大小：%s", sourceFileSize, limitSize));

            // Only when the limit is strictly larger is the source File itself returned instead of
            // a file at outPath. An equal size still goes through compression.
            if (limitSize > sourceFileSize) {
                Log.d(TAG, "源文件比限制尺寸小，不需要压缩");
                outputFile = sourceFile;
            } else {
                Log.d(TAG, "压缩图片");

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                int outH = options.outHeight;
                int outW = options.outWidth;
                // 计算宽高压缩尺寸
                double sqrt = Math.sqrt(sourceFileSize * 1f / limitSize);
                options.outHeight = (int) (outH / sqrt);
                options.outWidth = (int) (outW / sqrt);
                // 计算采样率 sqrt向上进一 那么采样率向上取一
                options.inSampleSize = (int) (1 + sqrt);
                // When the limit is positive and no larger than the file, the sqrt is at least 1,
                // so the sample size is already at least 2. This catches a negative limit, where
                // the sqrt is NaN and the cast yields 0.
                if (options.inSampleSize <= 1) { // 采样率至少为2
                    options.inSampleSize = 2;
                }
                options.inJustDecodeBounds = false;
                Log.e(TAG, String.format("图片采样率 scale = %s", options.inSampleSize), null);
                bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                if (bitmap == null) {
                    Log.e(TAG, "图片解码失败");
                    return null;
                }
                // 验证输出文件
                outputFile = new File(outPath);
                // Missing parent directories are created so that opening the output stream does
                // not fail for that reason.
                String dirPath = outputFile.getParent();
                if (!TextUtils.isEmpty(dirPath)) {
                    File dirFile = new File(dirPath);
                    dirFile.mkdirs();
                }

                // 开始压缩
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole JPEG is encoded into memory first. The bitmap is then recycled, so
                // only the encoded bytes are held while the file is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }

                try {
                    FileOutputStream fos = new FileOutputStream(outputFile.getAbsolutePath());
                    baos.writeTo(fos);
                    Log.d(TAG, "压缩结果 " + outputFile.length());
                    baos.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure returns null rather than the half-written output file.
                    outputFile = null;
                }
            }
        } else {
            outputFile = null;
            Log.e(TAG, "源文件不是一个文件 无法压缩");
        }
        return outputFile;
    }

    /**
     * 获取指定路径下的图片的位图,使用RBG_565模式 占用内存较小
     *
     * @param imagePath 图片路径
     * @return Bitmap 位图
     */
    public static Bitmap getSDCardImg(String imagePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and it drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        return BitmapFactory.decodeFile(imagePath, opt);

    }

    /**
     * 将图片变为黑白
     *
     * @param iv ImageView
     */
    public static void setImageGrey(ImageView iv) {
        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation maps each colour to its grey level.
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        iv.setColorFilter(filter);
    }

    public static void setImageColor(ImageView iv) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        // Passing null removes any colour filter, such as the one set by setImageGrey.
        iv.setColorFilter(null);
    }

    public static Bitmap getBitmapByView(View view, Context mContext) {
        int h = view.getHeight();
        // Uses the view's current size, so the view must already be laid out. A zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The timestamp in the name makes each capture a new file in the cache's image folder.
        String path = mContext.getApplicationContext().getCacheDir().getAbsolutePath() + "/image/"
                + System.currentTimeMillis() + ".jpg";
        FileOutputStream out = null;
        try {
            // If the file cannot be opened, out stays null, and the bitmap is returned without
            // being saved.
            out = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
            }
        }
        // The in-memory bitmap is returned whether or not saving succeeded.
        return bitmap;
    }


}
