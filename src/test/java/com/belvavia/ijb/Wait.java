package com.belvavia.ijb;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for what the app does on its own threads: idles the main looper, where the server's
 * replies are delivered, until a condition holds, for a few seconds at most.
 */
public final class Wait {

    private static final long TIMEOUT_MS = 8000;

    private Wait() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the requests the screens still have under way answer now, so that no reply lands in the
     * next test, after this one's screens are gone. Image loads finish too: a load whose result is
     * dropped with this test's main looper would hold up every later load of the same image.
     */
    public static void settle() {
        final Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        Object engine = ReflectionHelpers.getField(Glide.get(RuntimeEnvironment.getApplication()), "engine");
        final Map<?, ?> imageLoads = ReflectionHelpers.getField(engine, "jobs");
        until(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 && imageLoads.isEmpty());
        idle();
    }

    /**
     * @return the value once something has set it
     */
    public static <T> T value(final AtomicReference<T> ref) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ref.get() != null;
            }
        });
        return ref.get();
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
