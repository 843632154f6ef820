package com.cmcc.datiba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = WebViewActivity.class.getSimpleName();

	private static final String INTENT_EXTRA_WEB_URL = "intent_extra_web_url";
	private static final String INTENT_EXTRA_TITLE = "intent_extra_title";
	
	private ProgressBar mProgressBar;
	
	private String mUrl;
	private String mTitle;

	/**
	 * Builds the intent this activity reads, with the url and title under the same keys that
	 * onCreate and onSaveInstanceState use.
	 */
	public static Intent generateParamIntent(Context ctx, String url, String title){
		Intent intent = new Intent();
		intent.setClass(ctx, WebViewActivity.class);
		intent.putExtra(INTENT_EXTRA_WEB_URL, url);
		intent.putExtra(INTENT_EXTRA_TITLE, title);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// After recreation, the url and title come from the bundle written by onSaveInstanceState
		// rather than from the intent.
		if(savedInstanceState != null){
			mUrl = savedInstanceState.getString(INTENT_EXTRA_WEB_URL);
			mTitle = savedInstanceState.getString(INTENT_EXTRA_TITLE);
		}else{
			mUrl = getIntent().getStringExtra(INTENT_EXTRA_WEB_URL);
			mTitle = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
		}
		
		findViews();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(INTENT_EXTRA_WEB_URL, mUrl);
		outState.putString(INTENT_EXTRA_TITLE, mTitle);
	}

	@SuppressWarnings("deprecation")
	private void findViews(){
		setTitleText();
		
		View viewBack = findViewById(R.id.btn_back);
		viewBack.setOnClickListener(this);
		viewBack.setVisibility(View.VISIBLE);
		
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar_web_progress);
		mProgressBar.setProgress(0);
		// Matches the 0 to 100 range reported to onProgressChanged.
		mProgressBar.setMax(100);
		mProgressBar.setVisibility(View.VISIBLE);
		
		setWebView(mUrl);
	}
	
	private void setWebView(String url){
		WebView webView = (WebView)findViewById(R.id.webView_protocol);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.getSettings().setBlockNetworkImage(false);
		webView.loadUrl(url);
		
		webView.setWebViewClient(new WebViewClient() {
			
			//Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView
			/**
			* Used to determine whether to override the given url loaded by WebView
			* Returns true when the given URL is overridden. Returns false if it is not overridden.
			*/
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading in this same view and returning true keeps followed links inside this
				// screen instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Progress below 100 shows it again, so later pages
				// display their progress too.
				if(newProgress == 100){
					mProgressBar.setVisibility(View.GONE);
				}else{
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
					LogTracer.printLogLevelDebug(TAG, "progress = " + newProgress);
				}
			}
		});
	}

	private void setTitleText(){
		TextView tvTitle = (TextView)this.findViewById(R.id.text_view_title_bar);
		tvTitle.setText(mTitle);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:{
			//返回按钮
		    finish();
			break;
		}
		default:
			break;
		}
	}
}
