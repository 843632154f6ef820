/*
 * Stand-in for the Sina Weibo SDK (not on a public registry): the response type handed to
 * IWeiboHandler.Response, with the errCode field the app reads.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {
    public int errCode;
}
