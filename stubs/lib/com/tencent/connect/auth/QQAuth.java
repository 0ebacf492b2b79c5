// Stand-in for the QQ SDK's com.tencent.connect.auth.QQAuth: the callers only create it, so it
// holds nothing.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }
}
