/*
 * Wraps android.util.Log at three levels, always using one fixed tag so all app output can be
 * filtered together.
 */
package com.belvavia.ijb.common.util;

import android.util.Log;

/**
 * 日志工具，统一使用应用的 TAG。
 */
public class L {

    private static final String TAG = "IJB";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
