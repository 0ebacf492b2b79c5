// Stand-in for the QQ SDK's com.tencent.connect.UserInfo: the signed-in user's profile, answered at
// once (on the main thread) from system properties stub.qq.nickname, stub.qq.gender, stub.qq.figureurl.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /** listener.onComplete gets {ret:0, nickname, gender, figureurl_qq_1, figureurl_qq_2, ...}. */
    public void getUserInfo(IUiListener listener) {
        String head = System.getProperty("stub.qq.figureurl",
                "http://www.service.example:8080/files/qq_head.png");
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0);
            o.put("msg", "");
            o.put("nickname", System.getProperty("stub.qq.nickname", "QQ用户"));
            o.put("gender", System.getProperty("stub.qq.gender", "男"));
            o.put("figureurl", head);
            o.put("figureurl_1", head);
            o.put("figureurl_2", head);
            o.put("figureurl_qq_1", head);
            o.put("figureurl_qq_2", head);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Tencent.answer(listener, o);
    }
}
