/*
 * Shows short or long toasts.
 */
package com.belvavia.ijb.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具。
 */
public class T {

    private T() {
    }

    public static void showShort(Context context, String msg) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
