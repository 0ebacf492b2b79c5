// Stand-in for me.imid.swipebacklayout's Utils: window translucency switches. Here the swipe layout
// only slides the content, so the window is left as it is.
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public class Utils {
    private Utils() {
    }

    /** No-op: the stand-in needs no translucent window to finish by swipe. */
    public static void convertActivityToTranslucent(Activity activity) {
    }
}
