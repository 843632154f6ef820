/*
 * Settings screen: initView makes this activity the click listener of the back button and every
 * settings row, and onClick switches on the view id to open change password, bind phone, help,
 * about or feedback, or to finish.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; calling it later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		initView();
	}
	@SuppressWarnings("deprecation")
	private void initView(){
		View btnBack = this.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		TextView tvTitle = (TextView)this.findViewById(R.id.text_view_title_bar);
		tvTitle.setText(R.string.setting);
		
		View layoutBindPhone = findViewById(R.id.layout_bind_phone);
		layoutBindPhone.setOnClickListener(this);
		
		View layoutHelp = findViewById(R.id.layout_help);
		layoutHelp.setOnClickListener(this);
		
		View layoutAbout = findViewById(R.id.layout_about);
		layoutAbout.setOnClickListener(this);
		
		View layoutFeedback = findViewById(R.id.layout_feedback);
		layoutFeedback.setOnClickListener(this);
		
		// This change-password row opens ResetPassActivity in onClick.
		View layoutCheckUpdate = findViewById(R.id.layout_change_password);
		layoutCheckUpdate.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.layout_change_password:
			Intent intent = new Intent(SettingActivity.this,ResetPassActivity.class);
			startActivity(intent);
			break;
		
			//绑定手机界面
		case R.id.layout_bind_phone:
			
			Intent intent_bind_phone = new Intent(SettingActivity.this,BindPhoneActivity.class);
			startActivity(intent_bind_phone);
			break;
			//帮助界面
		case R.id.layout_help:
			String title = this.getString(R.string.title_activity_help);
			// The help page address is SERVER_URL5 with client_help.jsp appended. It is shown in
			// WebViewActivity with the help title.
			String url = SerUrlS.SERVER_URL5+"client_help.jsp";
			Intent intentHelp = WebViewActivity.generateParamIntent(this, url, title);
			startActivity(intentHelp);
			break;
			//关于界面
		case R.id.layout_about:
			
			Intent intentAbout = new Intent(SettingActivity.this,AboutActivity.class);
			startActivity(intentAbout);
			break;
			//反馈界面
		case R.id.layout_feedback:
			
			Intent intent_feed = new Intent(SettingActivity.this,FeedbackActivity.class);
			
			intent_feed.putExtra("userId", "12");
			startActivity(intent_feed);
			break;
			
		case R.id.btn_back:{
			//返回按钮
		    finish();
			break;
		}

		default:
			break;
		}

		
	}
	
	
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private int progress;

}
