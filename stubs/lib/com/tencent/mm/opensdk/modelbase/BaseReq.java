// Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat through IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Echoed back in the response's transaction. */
    public String transaction;
    public String openId;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
