// Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ sign-in and share). The QQ service can't
// be had here, so sign-in answers at once (on the main thread) with one stand-in account taken from
// system properties: stub.qq.openid, stub.qq.access_token, stub.qq.expires_in. Shares succeed at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** Request codes of the QQ sign-in result (as the callers' onActivityResult checks them). */
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_API = 10102;

    private final QQToken token = new QQToken();

    private Tencent() {
    }

    /** A fresh instance with no session. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Signs in the stand-in account; listener.onComplete gets {ret:0, openid, access_token, expires_in, ...}. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
            o.put("msg", "");
            o.put("openid", System.getProperty("stub.qq.openid", "STUBQQOPENID0001"));
            o.put("access_token", System.getProperty("stub.qq.access_token", "STUBQQACCESSTOKEN0001"));
            o.put("expires_in", System.getProperty("stub.qq.expires_in", "7776000"));
            o.put("pay_token", "");
            o.put("pf", "openmobile_android");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        answer(listener, o);
        return 0;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * The sign-in has already answered its listener, so there is no result left to hand on here;
     * returns whether the request code is a QQ one.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return requestCode == REQUEST_LOGIN || requestCode == REQUEST_API;
    }

    /** Share to QQ (keys in com.tencent.connect.share.QQShare): answers onComplete at once. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, shareReply());
    }

    /** Share to Qzone (keys in com.tencent.connect.share.QzoneShare): answers onComplete at once. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, shareReply());
    }

    private static JSONObject shareReply() {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
            o.put("msg", "");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return o;
    }

    /** Hands o to listener.onComplete on the main thread. */
    public static void answer(final IUiListener listener, final Object o) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(o);
            }
        });
    }
}
