/*
 * Static file helpers that read a file into bytes, write bytes or a Bitmap to disk, unpack a zip
 * asset, copy files, ask the media scanner to index a file, test for http URLs and turn a byte
 * count into a scaled value and unit. The methods are independent of each other. Several catch
 * IOException, print it and return null, while unzipFromAsset and copyTo let some exceptions reach
 * the caller. Streams are closed in finally blocks.
 */
package com.alvonia.watch.timo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件操作工具类，此工具类中会有一些文件操作的静态方法，可以根据需要进行调用
 */
public class TntFileUtil {
    private static final String TAG = TntFileUtil.class.getSimpleName();

    /**
     * 读取文件内容到byte[]数组
     * @param file 要读取的文件
     * @return 文件内容的字节数组
     */
    public static byte[] file2Byte(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] bytes = null;
        // A missing file throws before the buffer is assigned, so the result is null. A read error
        // after that leaves the 4096-byte scratch buffer as the result.
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            int len = -1;
            // 读取缓冲区与返回值共用同一变量
            bytes = new byte[4096];
            while ((len = fis.read(bytes)) != -1) {
                bos.write(bytes, 0, len);
            }
            // Replaces the scratch buffer with an exact-length copy, so a 10000-byte file returns
            // 10000 bytes, not a multiple of 4096.
            bytes = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(fis);
            IOUtils.close(bos);
        }
        return bytes;
    }

    /**
     * 将字节数组写入到文件
     * @param saveDirPath 要保存的目录
     * @param saveFileName 要保存的文件名
     * @param bin 字节流数组
     * @return 文件保存后的绝对的全路径
     */
    public static String saveFile(String saveDirPath, String saveFileName, byte[] bin) {
        // Returns null without touching the disk when the name is empty or bin is null or empty.
        // Otherwise saveDirPath is created with any missing parents.
        if (!TextUtils.isEmpty(saveFileName)
                && (null != bin && bin.length > 0)) {
            File voiceCachDir = new File(saveDirPath);
            if (!voiceCachDir.exists()) {
                voiceCachDir.mkdirs();
            }

            FileOutputStream fos = null;
            try {
                File saveFile = new File(voiceCachDir, saveFileName);
                // An existing file of the same name is truncated and overwritten.
                fos = new FileOutputStream(saveFile);
                fos.write(bin);
                return saveFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(fos);
            }
        }
        return null;
    }

    /**
     * 保存Bitmap图片到文件
     * @param savePath 文件保存的全路径
     * @param bitmap 要保存的图片的Bitmap
     * @return 文件被保存到本地的全路径
     */
    public static String saveFile(String savePath, Bitmap bitmap) {
        LogUtils.e(TAG, "saveFile: " + savePath);
        File file = new File(savePath);
        File dir = new File(file.getParent());
        if (!dir.exists())
            dir.mkdirs();
        File f = new File(savePath);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality argument 90 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(out);
        }
        // The absolute path is returned whether or not compressing or writing succeeded.
        return f.getAbsolutePath();
    }

    /**
     * 从本地assets指定路径的文件解压字节码数据
     * @param context 上下文对象
     * @param assetName 被解压的文件名
     * @param outputDirectory 解压后的输出目录
     * @param isReWrite 解压的文件已经存在，则判断是否重新写文件
     * @throws IOException
     */
    public static void unzipFromAsset(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        File file = new File(outputDirectory);
        if(!file.exists()){
            file.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(assetName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        byte[] buffer = new byte[1024 * 1024];
        int count = 0;
        File itemFile = null;
        // Entries are handled in archive order. mkdir creates only the last level, and
        // createNewFile needs the parent directory to exist, so the archive must list parent
        // directories before their contents.
        while (zipEntry != null) {
            if (zipEntry.isDirectory()) {
                itemFile = new File(outputDirectory + File.separator + zipEntry.getName());
                // With isReWrite false, existing directories and files are left as they are, and
                // that entry's data is skipped by the next getNextEntry.
                if (isReWrite || !itemFile.exists()) {
                    itemFile.mkdir();
                }
            } else {
                itemFile = new File(outputDirectory + File.separator + zipEntry.getName());
                if (isReWrite || !itemFile.exists()) {
                    itemFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(itemFile);
                    // read signals the end of the current entry, not of the whole archive, so this
                    // loop copies exactly one entry's data.
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.close();
                }
            }
            zipEntry = zipInputStream.getNextEntry();
        }
        zipInputStream.close();
    }

    /**
     * 文件扫描--可以刷新本地多媒体数据库，否则新文件无法显示；如系统相册、音乐、视频
     * @param context 上下文对象
     * @param file 文件绝对路径
     */
    public static void fileScan(Context context, String file) {
        //通知图库更新
        Uri data = Uri.parse("file://" + file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    /**
     * 判断是否是网络路径
     * @param url 资源的路径
     * @return 是否是网络路径--如果是--true；如果不是--false
     */
    public static boolean isNetUrl(String url) {
        boolean result = false;
        if (null != url) {
            if (url.length() > "https".length() && url.startsWith("https"))
                result = true;
            if (url.length() > "http".length() && url.startsWith("http"))
                result = true;
        }
        LogUtils.e(TAG, "isNetUrl: " + url + " ======= " + result);
        return result;
    }

    /**
     * 将文件复制到指定路径
     * @param source 源文件的绝对路径
     * @param copy 目标文件的绝对路径
     * @return null-复制失败
     * @throws FileNotFoundException 文件因为某些原因找不到
     */
    public static String copyTo(String source, String copy) throws FileNotFoundException {
        LogUtils.e(TAG, String.format("copyTo: %s >>>> %s", source, copy));
        String result = null;
        // An empty source or target returns null before any file is opened. Otherwise the result
        // starts as the target path and is cleared only by a read or write error.
        if (TextUtils.isEmpty(source)
                || TextUtils.isEmpty(copy)) {
            return result;
        } else {
            result = copy;
        }
        // A missing source or a target that cannot be opened throws FileNotFoundException to the
        // caller; an existing target is overwritten.
        FileInputStream fis = new FileInputStream(source);
        FileOutputStream fos = new FileOutputStream(copy);
        byte[] buffer = new byte[1024 * 1024];
        int len = -1;
        try {
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            close(fis);
            close(fos);
        }

        return result;
    }

    /**
     * 关闭Closeable时可以使用本方法，此方法的存在是为了避免到处写try catch
     * @param closeable 要被关闭的对象
     */
    public static void close(Closeable closeable) {
        // Logs every call, including a null argument. An IOException from close is printed and
        // swallowed, so callers in finally blocks need no extra try.
        LogUtils.e(TAG, "close: " + closeable);
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化字节
     * @param sizeBytes 总的字节数
     * @return BytesResult 格式化后的字节包装类
     */
    public static BytesResult formatBytes(long sizeBytes) {
        // The sign is removed, the value is scaled, and then the sign is restored: -2048 becomes
        // 2048, then 2.0 KB, then -2.0 KB.
        boolean isNegative = sizeBytes < 0;
        float result = isNegative ? -sizeBytes : sizeBytes;
        String suffix = BytesResult.UNIT_BYTE_SHORT;
        // Each step moves up one unit once the value exceeds 900 and divides by 1024. So 1000
        // bytes gives about 0.98 KB, and 1,500,000 bytes gives about 1464.8 KB, then about 1.43
        // MB. PB is the last unit, so larger values stay in PB.
        if (result > 900) {
            suffix = BytesResult.UNIT_KILOBYTE_SHORT;
            result /= 1024;
        }
        if (result > 900) {
            suffix = BytesResult.UNIT_MEGABYTE_SHORT;
            result /= 1024;
        }
        if (result > 900) {
            suffix = BytesResult.UNIT_GIGABYTE_SHORT;
            result /= 1024;
        }
        if (result > 900) {
            suffix = BytesResult.UNIT_TERABYTE_SHORT;
            result /= 1024;
        }
        if (result > 900) {
            suffix = BytesResult.UNIT_PETABYTE_SHORT;
            result /= 1024;
        }
        if (isNegative) {
            result = -result;
        }
        return new BytesResult(result, suffix);
    }

    /**
     * Holds the scaled number and its unit label; toString gives, for example, BytesResult{ 2.0
     * KB}.
     */
    public static class BytesResult {
        public static final String UNIT_BYTE_SHORT = "B";
        public static final String UNIT_KILOBYTE_SHORT = "KB";
        public static final String UNIT_MEGABYTE_SHORT = "MB";
        public static final String UNIT_GIGABYTE_SHORT = "GB";
        public static final String UNIT_TERABYTE_SHORT = "TB";
        public static final String UNIT_PETABYTE_SHORT = "PB";

        public final float value;
        public final String units;

        public BytesResult(float value, String units) {
            this.value = value;
            this.units = units;
        }

        @Override
        public String toString() {
            return "BytesResult{ " + value + " " + units + "}";
        }
    }
}
