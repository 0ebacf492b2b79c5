/*
 * Stores every value as its text in one private preferences file and hands back that text.
 */
package com.belvavia.ijb.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：值按其文本存取。
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private SPUtils() {
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // put(ctx, "n", 5) stores "5"; a null value is stored as the text "null".
        editor.putString(key, String.valueOf(object));
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Always returns a String or null, whatever type the default had: get(ctx, "n", 0) gives
        // "5", not 5.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
