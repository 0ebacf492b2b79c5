/*
 * Converts density-independent pixels to device pixels.
 */
package com.belvavia.ijb.common.util;

import android.content.Context;

/**
 * 尺寸单位换算。
 */
public class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds the result: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
