/*
 * Stand-in for the Sina Weibo SDK (not on a public registry): only the nested Response callback
 * the app implements.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
