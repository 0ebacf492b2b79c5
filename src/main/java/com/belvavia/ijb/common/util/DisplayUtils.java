/*
 * Reads the screen width and the status bar height in pixels from the current resources.
 */
package com.belvavia.ijb.common.util;

import android.content.Context;

/**
 * 屏幕尺寸。
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 状态栏高度（像素），系统没有给出时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimen, hence the id > 0 check.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
