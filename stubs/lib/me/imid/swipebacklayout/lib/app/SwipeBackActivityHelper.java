// Stand-in for me.imid.swipebacklayout's SwipeBackActivityHelper: creates the SwipeBackLayout when
// the activity is created and puts it around the window content once that content exists.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;
    private boolean attached;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Call from onCreate: creates the layout (not attached yet). */
    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /** Call from onPostCreate: wraps the activity's decor content in the layout (once). */
    public void onPostCreate() {
        if (!attached) {
            swipeBackLayout.attachToActivity(activity);
            attached = true;
        }
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
