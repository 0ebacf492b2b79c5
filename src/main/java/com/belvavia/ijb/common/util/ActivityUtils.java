/*
 * Holds a static helper that adds a fragment to a container view.
 */
package com.belvavia.ijb.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 界面工具。
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 把 fragment 加入界面中 id 为 frameId 的容器。
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit is asynchronous, and it throws if state has already been saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
