/*
 * Shows a full-width dialog pinned to the bottom of the screen that lets the user either take a
 * photo or pick a local one, and reports the choice through a callback. The themed constructor
 * inflates the layout, routes clicks on the cancel, take-photo and local-photo views to onClick,
 * and installs the view. onCreate then stretches the window to the screen width. Every click
 * dismisses the dialog. The two photo options first call the listener, if one was given.
 */
package com.cmcc.datiba.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.example.datiba.servey.R;

/**
 * 上传答案中有的上传图片时，会弹出这个对话框供用户选择拍照还是从本地上传
 *
 */
public class ChooseGetPictureWayDialog extends Dialog implements View.OnClickListener {

	private OnOptionSelectedListener mOnOptionSelectedListener;

	public ChooseGetPictureWayDialog(Context context,
			OnOptionSelectedListener listener) {
		// The listener is assigned only after the themed constructor returns. A dialog built with
		// the theme constructor alone keeps a null listener, so its photo options just dismiss.
		this(context, R.style.choose_get_picture_way_dialog);
		mOnOptionSelectedListener = listener;
	}

	public ChooseGetPictureWayDialog(Context context, int theme) {
		super(context, theme);
		View view = getLayoutInflater().inflate(
				R.layout.view_choose_get_picture_way, null);
		// init views
		view.findViewById(R.id.textView_cancel).setOnClickListener(this);
		view.findViewById(R.id.textView_take_photo).setOnClickListener(this);
		view.findViewById(R.id.textView_local_photo).setOnClickListener(this);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		p.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p); // 设置生效
	}

	public interface OnOptionSelectedListener {
		public void onTakePhotoSelect();

		public void onLocalPhotoSelect();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_take_photo:
			if (mOnOptionSelectedListener != null) {
				mOnOptionSelectedListener.onTakePhotoSelect();
			}
			dismiss();
			break;
		case R.id.textView_local_photo:
			if (mOnOptionSelectedListener != null) {
				mOnOptionSelectedListener.onLocalPhotoSelect();
			}
			dismiss();
			break;
		case R.id.textView_cancel:
			dismiss();
			break;
		}
	}
}
