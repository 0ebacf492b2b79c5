package com.belvavia.ijb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvavia.ijb.R;
import com.belvavia.ijb.common.util.T;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shares to WeChat and QQ, and signs in with WeChat, then finishes with a toast of the result.
 * The extra "state" says what to do: 12 and 17 share to a WeChat chat, 11 and 18 to WeChat Moments,
 * 13 and 15 to QQ, 14 and 16 to Qzone, 21 signs in with WeChat and posts a Bundle with "nickname",
 * "unionid" and "headimgurl" on EventBus. What is shared comes from the extras "title", "content"
 * and "url". WeChat also starts this screen with its answer, which handleIntent hands to onResp.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    // the setting stub.wx.api points this at the server stand-in in tests
    private static final String WX_API = System.getProperty("stub.wx.api", "https://api.weixin.qq.com/sns/");

    private IWXAPI mWxApi;
    private Tencent mTencent;

    private final IUiListener mQQListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            finishWith("分享成功");
        }

        @Override
        public void onError(UiError error) {
            finishWith("分享失败");
        }

        @Override
        public void onCancel() {
            finishWith("分享取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);

        Bundle extras = getIntent().getExtras();
        int state = extras == null ? 0 : extras.getInt("state", 0);
        switch (state) {
            case 12:
            case 17:
                if (!shareToWeChat(extras, SendMessageToWX.Req.WXSceneSession)) {
                    return;
                }
                break;
            case 11:
            case 18:
                if (!shareToWeChat(extras, SendMessageToWX.Req.WXSceneTimeline)) {
                    return;
                }
                break;
            case 13:
            case 15:
                shareToQQ(extras, false);
                return;
            case 14:
            case 16:
                shareToQQ(extras, true);
                return;
            case 21:
                if (!signInWeChat()) {
                    return;
                }
                break;
            default:
                break;
        }
        // WeChat's answer comes with this intent (or, from WeChat itself, with the next one).
        if (!mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
    }

    private String shareTitle(Bundle extras) {
        String title = extras.getString("title");
        return TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
    }

    /**
     * Sends a web page (when there is a URL) or the text to WeChat; false when it can't be sent and
     * this screen has already finished.
     */
    private boolean shareToWeChat(Bundle extras, int scene) {
        if (!mWxApi.isWXAppInstalled()) {
            finishWith("您还未安装微信");
            return false;
        }
        String url = extras.getString("url");
        String content = extras.getString("content", "");
        WXMediaMessage message;
        if (!TextUtils.isEmpty(url)) {
            message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = shareTitle(extras);
        } else {
            message = new WXMediaMessage(new WXTextObject(content));
        }
        message.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (!mWxApi.sendReq(req)) {
            finishWith("分享失败");
            return false;
        }
        return true;
    }

    /**
     * Shares the title, text and URL to QQ, or to Qzone; the answer reaches mQQListener.
     */
    private void shareToQQ(Bundle extras, boolean toQzone) {
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        String url = extras.getString("url");
        Bundle params = new Bundle();
        if (toQzone) {
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareTitle(extras));
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, extras.getString("content", ""));
            if (!TextUtils.isEmpty(url)) {
                params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
            }
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, new ArrayList<String>());
            mTencent.shareToQzone(this, params, mQQListener);
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle(extras));
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, extras.getString("content", ""));
            if (!TextUtils.isEmpty(url)) {
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            }
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
            mTencent.shareToQQ(this, params, mQQListener);
        }
    }

    /**
     * Asks WeChat to sign in; false when it can't and this screen has already finished.
     */
    private boolean signInWeChat() {
        if (!mWxApi.isWXAppInstalled()) {
            finishWith("您还未安装微信");
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        if (!mWxApi.sendReq(req)) {
            finishWith("登录失败");
            return false;
        }
        return true;
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean signIn = resp.getType() == ConstantsAPI.COMMAND_SENDAUTH;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (signIn) {
                    getWeChatUser(((SendAuth.Resp) resp).code);
                } else {
                    finishWith("分享成功");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finishWith(signIn ? "登录取消" : "分享取消");
                break;
            default:
                finishWith(signIn ? "登录失败" : "分享失败");
                break;
        }
    }

    /**
     * Trades the sign-in code for a token, reads the user's profile with it, and posts the
     * profile's "nickname", "unionid" and "headimgurl" on EventBus.
     */
    private void getWeChatUser(String code) {
        final OkHttpClient client = new OkHttpClient();
        String tokenUrl = WX_API + "oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        client.newCall(new Request.Builder().url(tokenUrl).build()).enqueue(new WeChatCallback() {
            @Override
            void onJson(JSONObject token) {
                String userUrl = WX_API + "userinfo?access_token=" + token.getString("access_token")
                        + "&openid=" + token.getString("openid");
                client.newCall(new Request.Builder().url(userUrl).build()).enqueue(new WeChatCallback() {
                    @Override
                    void onJson(JSONObject user) {
                        final Bundle bundle = new Bundle();
                        bundle.putString("nickname", user.getString("nickname"));
                        // Without a unionid (an app outside an open-platform account) the openid
                        // stands for the user.
                        String unionid = user.getString("unionid");
                        bundle.putString("unionid", TextUtils.isEmpty(unionid) ? user.getString("openid") : unionid);
                        bundle.putString("headimgurl", user.getString("headimgurl"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(bundle);
                                finishWith("登录成功");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Hands a WeChat API answer on as JSON; a failed call or an answer with an "errcode" ends the
     * sign-in.
     */
    private abstract class WeChatCallback implements Callback {

        abstract void onJson(JSONObject json);

        @Override
        public void onFailure(Call call, IOException e) {
            failSignIn();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            JSONObject json = null;
            try {
                json = response.isSuccessful() ? JSON.parseObject(response.body().string()) : null;
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                response.close();
            }
            if (json == null || json.containsKey("errcode")) {
                failSignIn();
            } else {
                onJson(json);
            }
        }

        private void failSignIn() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishWith("登录失败");
                }
            });
        }
    }

    private void finishWith(String msg) {
        T.showShort(getApplicationContext(), msg);
        finish();
    }
}
