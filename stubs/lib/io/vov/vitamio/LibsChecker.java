// Stand-in for Vitamio's LibsChecker: the native decoder libraries it would check for are not used
// here (playback hands on to the platform), so the check always passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    private LibsChecker() {
    }

    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
