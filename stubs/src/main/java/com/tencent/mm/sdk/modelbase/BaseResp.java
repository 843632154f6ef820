/*
 * Stand-in for the old WeChat SDK (not on a public registry): the response type seen by
 * IWXAPIEventHandler.onResp, with the errCode field and the ErrCode constants the app switches on.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
