// Stand-in for the WeChat SDK's BaseResp: WeChat's answer, handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();
}
