package com.cmcc.datiba.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogManager {

	/**
	 * Shows and returns a spinner dialog with the given message. It is not cancelable by the
	 * back key or an outside touch; callers that want that set it themselves, and each caller
	 * dismisses it.
	 */
	public static ProgressDialog showProgressDialog(Context context, int resId) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(resId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
