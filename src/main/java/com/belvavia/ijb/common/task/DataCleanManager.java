/*
 * Measures and deletes the app's internal and external cache directories and formats byte counts
 * for display. getTotalCacheSize and clearAllCache use the same storage check (media mounted, or
 * storage not removable) to decide whether the external cache directory is included. getFolderSize
 * and deleteDir walk directory trees recursively. formatSize turns the summed bytes into a
 * one-decimal B/KB/MB/GB string, while getFormatSize is a separate two-decimal formatter built on
 * BigDecimal.
 */
package com.belvavia.ijb.common.task;

import android.content.Context;
import android.os.Environment;

import com.belvavia.ijb.common.util.L;

import java.io.File;
import java.math.BigDecimal;

/**
 * 数据清理管理器
 */
public class DataCleanManager {

    /**
     * Picks the external cache path when external storage is mounted or built in, and the internal
     * cache path otherwise; it returns a path string rather than a File.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
            L.d("缓存路径是外部");
        } else {
            cachePath = context.getCacheDir().getPath();
            L.d("缓存路径是内部");
        }
        return cachePath;
    }

    /**
     * 获取缓存数据大小
     *
     * @param context
     * @return
     */
    public static String getTotalCacheSize(Context context) {
        // The internal cache is always counted; the external one is added only under the same
        // storage condition used by getDiskCacheDir.
        long cacheSize = getFolderSize(context.getCacheDir());
        L.d("内部缓存大小：" + formatSize(cacheSize));
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            L.d("外部缓存大小：" + formatSize(getFolderSize(context.getExternalCacheDir())));
            // getFolderSize returns 0 for a null or missing directory, so an absent external cache
            // adds nothing.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }

    /**
     * 清空所有缓存
     *
     * @param context
     */
    public static boolean clearAllCache(Context context) {
        boolean externalDeleteResult = true;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // deleteDir removes the cache directory itself as well as everything inside it.
            externalDeleteResult = deleteDir(context.getExternalCacheDir());
        }
        // 外部缓存删除失败时不再删除内部缓存
        return externalDeleteResult && deleteDir(context.getCacheDir());
    }

    /**
     * 删除文件
     *
     * @param dir
     * @return
     */
    private static boolean deleteDir(File dir) {
        // Children are deleted depth-first, so each directory is empty before its own delete. The
        // first child that fails stops the walk and returns false, leaving the remaining entries
        // in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        // Removes a plain file, or a directory that has just been emptied.
        return dir.delete();
    }


    /**
     * 获取文件大小
     *
     * @param f
     * @return
     */
    public static long getFolderSize(File f) {
        long size = 0;
        // A null or missing directory counts as zero bytes.
        if (f == null || !f.exists()) {
            return 0;
        }
        File[] fileList = f.listFiles();
        // Subdirectories recurse and regular files add their length, so the total is in raw bytes.
        for (File file : fileList) {
            if (file.isDirectory()) {
                size += getFolderSize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * 字节转换成合理的单位
     *
     * @param size
     * @return
     */
    public static String formatSize(long size) {

        String fileSize;
        // Thresholds are powers of 1024. For example, 1536 is not below MB, so 1536 / 1024 = 1.5
        // gives "1.5 KB".
        if (size < KB) {
            fileSize = size + " B";
        } else if (size < MB) {
            // Dividing by a double constant keeps the fraction; String.format uses the default
            // locale's decimal separator.
            fileSize = String.format("%.1f", size / KB) + " KB";
        } else if (size < GB) {
            fileSize = String.format("%.1f", size / MB) + " MB";
        } else {
            fileSize = String.format("%.1f", size / GB) + " GB";
        }
        return fileSize;
    }

    /**
     * Declared as double so that the divisions in formatSize are done in floating point.
     */
    private static final double KB = 1024d;
    private static final double MB = 1024d * 1024;
    private static final double GB = 1024d * 1024 * 1024;



    /**
     * 文件大小转换 formate file size display
     *
     * @param fileLength
     * @return
     */
    public static String getFormatSize(double fileLength) {
        // Anything under 1024 bytes reports "0 K" instead of a byte count.
        double kilobyte = fileLength / 1024;
        if (kilobyte < 1) {
            return "0 K";
        }

        double megabyte = kilobyte / 1024;
        if (megabyte < 1) {
            // The double goes through Double.toString so that BigDecimal gets the printed decimal
            // value. For example, 1536 bytes gives kilobyte 1.5 and "1.50 KB".
            BigDecimal result1 = new BigDecimal(Double.toString(kilobyte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " KB";
        }

        double gigabyte = megabyte / 1024;
        if (gigabyte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megabyte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " MB";
        }

        double terabyte = gigabyte / 1024;
        if (terabyte < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigabyte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + " GB";
        }

        BigDecimal result4 = new BigDecimal(terabyte);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + " TB";
    }
}
