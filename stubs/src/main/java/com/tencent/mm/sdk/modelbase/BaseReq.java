/*
 * Stand-in for the old WeChat SDK (not on a public registry): the request type seen by
 * IWXAPIEventHandler.onReq. The app reads no members of it.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
