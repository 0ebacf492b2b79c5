// Stand-in for the WeChat SDK's IWXAPI: registering the app, sending a share or sign-in request to
// WeChat, and handling WeChat's answer.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends req; its answer is kept until the next handleIntent. */
    boolean sendReq(BaseReq req);

    /** Hands the kept answer (if any) to handler.onResp; true if there was one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
