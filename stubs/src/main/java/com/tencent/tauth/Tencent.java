/*
 * Stand-in for the Tencent QQ open SDK (not on a public registry): only the members the app calls.
 * It does not share: there is no QQ SDK or QQ app behind it, so shareToQQ and shareToQzone
 * immediately report IUiListener.onError with a UiError saying so. Nothing is sent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    /** Error code reported for every share request. */
    private static final int ERROR_NO_QQ = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail("shareToQQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail("shareToQzone", listener);
    }

    private void fail(String what, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ,
                    "QQ sharing is not available",
                    what + " (app id " + appId + "): stand-in without the QQ SDK or QQ app"));
        }
    }
}
