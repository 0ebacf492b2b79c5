// Stand-in for the WeChat SDK's WXAPIFactory. WeChat can't be had here, so the IWXAPI it makes is a
// plain stand-in: sendReq answers at once by keeping a response (shares: ERR_OK; sign-in: a
// SendAuth.Resp whose code is the system property stub.wx.code, default "STUBWXCODE"), and the next
// handleIntent (from any IWXAPI) hands it to the handler's onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubWXAPI(appId);
    }

    private static class StubWXAPI implements IWXAPI {
        /** The answer of the last request, until a handleIntent takes it. */
        private static BaseResp pending;

        private String appId;

        StubWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                return false;
            }
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = System.getProperty("stub.wx.code", "STUBWXCODE");
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            synchronized (StubWXAPI.class) {
                pending = resp;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp;
            synchronized (StubWXAPI.class) {
                resp = pending;
                pending = null;
            }
            if (resp == null) {
                return false;
            }
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
