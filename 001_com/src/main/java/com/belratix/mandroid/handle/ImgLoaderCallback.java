/*
 * Runs on the Handler's thread and puts a loaded Bitmap into the ImageView given at construction.
 * A message whose obj is not a Bitmap is still consumed, with no effect.
 */
package com.belratix.mandroid.handle;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 图片加载完成后的回调：把ImgLoaderThread取得的图片设置到ImageView
 */
public class ImgLoaderCallback implements Handler.Callback {

	private ImageView iv;

	public ImgLoaderCallback(ImageView iv) {
		this.iv = iv;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj instanceof Bitmap) {
			iv.setImageBitmap((Bitmap) msg.obj);
		}
		return true;
	}
}
