/*
 * Robolectric helpers that start activities as the app would and click views in them. launch
 * resolves the package's launcher intent and next replays the intent an activity last started;
 * both end in start, which loads the target class by name and runs it through setup. click then
 * idles the main looper, so work posted by the click has run when it returns.
 */
package com.belvavia.ijb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens the way the app does: the launcher through its intent, the others through the
 * intent the previous screen started.
 */
public final class Screens {

    private Screens() {
    }

    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the screen the given one started last. */
    public static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is replayed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start and resume and makes the window visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // findViewById gives null for an id not in the current layout.
        if (view == null) {
            throw new AssertionError("no such view");
        }
        view.performClick();
        Wait.idle();
    }
}
