/*
 * Common base for activities: it logs each lifecycle step, installs the crash handler on every
 * start, and turns on optional behaviour from marker interfaces. onCreate checks whether the
 * subclass implements SwipeBackable or Statusable and stores the answers in flags, and creates the
 * swipe-back helper only for SwipeBackable. setContentView reads those flags to push the layout
 * below the status bar and to set up the swipe edge. It then calls initView(intent), so subclasses
 * build their views right after choosing a layout.
 */
package com.belvavia.ijb.common.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvavia.ijb.common.util.DisplayUtils;
import com.belvavia.ijb.common.util.L;
import com.belvavia.ijb.common.util.T;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public abstract class BaseActivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;
    protected boolean isSwipeBackable;//是否滑动侧滑消失
    protected boolean isStatusable;//是否设置沉浸式状态栏

    /**
     * Evaluated at construction, so it holds the concrete subclass's name for the log lines.
     */
    protected String clazzName = getClass().getSimpleName();

    @Override
    protected void onStart() {
        super.onStart();
        // Each start passes this activity as the context, so the most recently started activity is
        // the one the crash toast is built from.
        Crashandler crashHandler = Crashandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this, new Crashandler.CrashCallback() {
            @Override
            public void OnCrash() {
                L.i("OnCrash()");
            }
        });
        L.i(clazzName + " : onStart() ...");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are fixed here, before setContentView can read them.
        isSwipeBackable = this instanceof SwipeBackable;
        isStatusable = this instanceof Statusable;
        if (isSwipeBackable) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
        L.i(clazzName + " : onCreate() ...");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwipeBackable) {
            mHelper.onPostCreate();
        }
    }

    @Override
    public View findViewById(@IdRes int id) {
        View v;
        if (isSwipeBackable) {
            v = super.findViewById(id);
            // Views not found in the activity's own hierarchy are looked up through the swipe-back
            // helper.
            if (v == null && mHelper != null)
                return mHelper.findViewById(id);
        } else {
            v = super.findViewById(id);
        }
        return v;
    }


    @Override
    protected void onResume() {
        super.onResume();
        L.i(clazzName + " : onResume() ...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.i(clazzName + " : onPause() ...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.i(clazzName + " : onStop() ...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(clazzName + " : onDestroy() ...");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.i(clazzName + " : onRestart() ...");
    }



    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if(isStatusable) setRootViewMargin();
        if(isSwipeBackable) initSwipeBackLayout();
        // Runs after the margin and swipe setup, so initView sees the final layout.
        initView(getIntent());
    }
    /**
     * 初始化控件
     *
     * @param intent
     */
    public void initView(Intent intent) {
        initView();
    }

    public void initView() {}

    protected void initSwipeBackLayout() {
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // A fully transparent scrim, so the page behind is not darkened while swiping.
        getSwipeBackLayout().setScrimColor(0x00000000);
    }

    /**
     * On API 19 and above, gives the first child of the content view a top margin equal to the
     * status bar height. It needs setContentView to have added that child, and the cast requires
     * its layout params to be FrameLayout.LayoutParams.
     */
    protected void setRootViewMargin() {
        if (Build.VERSION.SDK_INT >= 19) {
            // 作用是在4.4以上的SDK中，将自己的布局内容，自动增加上状态栏高度的距离，以免遮挡。
            ViewGroup content = (ViewGroup) getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            View rootView = content.getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            lp.setMargins(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
            rootView.setLayoutParams(lp);
        }
    }

    protected void t(String msg) {
        T.showShort(this, msg);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // mHelper exists only for SwipeBackable activities, so this method and the two below are
        // for those activities only.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent first so the activity underneath can show while this one
        // slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
