/*
 * Shows a QR code for a share URL. Callers build the launching Intent with newInstance, which
 * stores the URL under INTENT_KEY_SHARE_URL. onCreate reads the URL back and draws a 500 by 500
 * pixel code into the image view.
 */
package com.cmcc.datiba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.datiba.utils.QRCodeUtils;
import com.example.datiba.servey.R;

/**
 * 
 * 显示二维码图片的Activity，用于当面分享
 * 
 */
public class Face2FaceShareActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String INTENT_KEY_SHARE_URL = "intent_key_share_url";
	
	private ImageView mImageViewQrCode;
	
	public static Intent newInstance(Context ctx,String url){
		Intent intent = new Intent(ctx, Face2FaceShareActivity.class);
		intent.putExtra(INTENT_KEY_SHARE_URL, url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_2_face);
		// Views are bound before the bitmap is set, because mImageViewQrCode is assigned in
		// findViews.
		findViews();
		String url = getIntent().getStringExtra(INTENT_KEY_SHARE_URL);
		// The same value is used for width and height, so the code is square.
		int dimension = 500;
	    Bitmap bitmap = QRCodeUtils.generateQRCode(url, dimension, dimension);
	    mImageViewQrCode.setImageBitmap(bitmap);
	}
	
	private void findViews(){
		mImageViewQrCode = (ImageView) findViewById(R.id.image_qr_code);
		TextView title = (TextView) findViewById(R.id.text_view_title_bar);
		title.setText(R.string.title_activity_qr_code);
		View backBtn = findViewById(R.id.btn_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
}
