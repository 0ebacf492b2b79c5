// Stand-in for the WeChat SDK's BaseReq: a request sent to WeChat through IWXAPI.sendReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** The caller's name for this request. */
    public String transaction;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
