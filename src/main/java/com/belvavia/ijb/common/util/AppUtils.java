/*
 * Offers static helpers that read this package's own version data, build a device summary, return
 * display metrics and copy a bundled asset to a directory.
 */
package com.belvavia.ijb.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 应用信息与资源工具。
 */
public class AppUtils {

    private AppUtils() {
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 fetch only the basic package fields, which include the version code and name.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * @return 当前版本号，获取失败时为 -1
     */
    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers must check for -1 before using the value as a real version code.
            return -1;
        }
    }

    /**
     * @return 当前版本名，获取失败时为 null
     */
    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDeviceInfo(Context context) {
        // Gives text like "maker model, Android release, package versionName"; a failed name
        // lookup appears as the text "null".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + ", " + context.getPackageName() + " " + getVersionName(context);
    }

    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 把 assets 中的文件复制到 destDir 目录下，文件名不变。
     */
    public static void copyAssetFile2Sdcard(Context context, String fileName, String destDir) throws IOException {
        File dir = new File(destDir);
        // exists is checked first because mkdirs also returns false for a directory that is
        // already there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destDir);
        }
        InputStream in = context.getAssets().open(fileName);
        // The target file keeps the asset's name and is overwritten if it exists.
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end, and only the bytes it filled are written, so the last
            // short chunk is copied exactly.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed even when copying fails.
            in.close();
            out.close();
        }
    }
}
