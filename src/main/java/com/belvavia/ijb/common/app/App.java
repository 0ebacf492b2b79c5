/*
 * Holds state for the whole process. onCreate stores the instance in a static field and registers
 * lifecycle callbacks that keep a list of created, not yet destroyed activities. The logged-in
 * user is kept in memory only. doExit uses the activity list to finish every screen and then kills
 * the process.
 */
package com.belvavia.ijb.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvavia.ijb.mvp.model.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：保存当前登录的用户，记录打开的界面以便退出。
 */
public class App extends Application {

    /**
     * Stays null until onCreate has run.
     */
    private static App instance;

    private User user;

    /**
     * Kept in creation order; only the lifecycle callbacks and doExit touch it, and lifecycle
     * callbacks arrive on the main thread.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * @return 当前登录的用户，未登录时为 null
     */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * 关闭所有界面并结束进程。
     */
    public void doExit() {
        // Loops over a copy so that removals by onActivityDestroyed cannot change the list while
        // it is being walked.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // The process ends right after the finish calls, so the user held here is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
