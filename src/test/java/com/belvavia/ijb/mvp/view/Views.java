package com.belvavia.ijb.mvp.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.ijb.Wait;
import com.bumptech.glide.request.Request;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the information tests read off a screen, and a way to have one server action fail or
 * answer otherwise (for the error paths).
 */
final class Views {

    private Views() {
    }

    /** The text of a view in a list's row, as its adapter builds it. */
    static String row(AdapterView<?> list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** The rows of a list without its footer. */
    static int rows(android.widget.ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * What an image view shows: what the Glide load that landed on it asked for, else the drawable
     * resource it was set from (Glide's error image when its load failed).
     */
    static Object shown(ImageView view) {
        if (view.getTag() instanceof Request) {
            final Request load = (Request) view.getTag();
            Wait.until(() -> load.isComplete() || load.isFailed());
            if (load.isComplete()) {
                return ReflectionHelpers.getField(load, "model");
            }
        }
        return shadowOf(view.getDrawable().getCurrent()).getCreatedFromResId();
    }

    /** The first view of a type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The forms the answered action's requests sent, in order ("page_num=2&page_count=15"). */
    static final List<String> sent = new CopyOnWriteArrayList<>();

    /** The action's requests fail (body null) or get this body; the rest reach the server. */
    static void answer(final String action, final String body) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/" + action + ".action")) {
                return chain.proceed(chain.request());
            }
            Buffer form = new Buffer();
            chain.request().body().writeTo(form);
            sent.add(form.readUtf8());
            if (body == null) {
                throw new IOException("refused");
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("text/plain; charset=UTF-8"), body)).build();
        }).build();
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", client);
    }

    /** Back to the plain client. */
    static void reset() {
        ReflectionHelpers.setStaticField(OkHttpUtils.class, "sClient", null);
        sent.clear();
    }
}
