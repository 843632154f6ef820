/*
 * Shows a two-tab result screen in which a summary button and a detail button each put a fresh
 * fragment into the webtest_contentfragment container, set the window title to the matching
 * localized label and swap the two buttons' colours so the chosen tab stands out. onCreate sets
 * the layout and then runs initView once; initView finds the views, wires both click handlers and
 * then applies the summary tab as the starting state. The click handlers read the views through
 * fields that initView fills, so the handlers depend on initView having run first.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WebViewResultTabHostActivity extends FragmentActivity {
	/**
	 * Holds the Application rather than this activity; it is used only to reach getResources for
	 * the tab colours.
	 */
	private Context context;
	private Button summary_message;
	private Button detail_message;
	private TextView mainTitile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before initView, because each findViewById call there returns
		// null on an empty activity and the following setText would then throw.
		setContentView(MResource.getIdByName(getApplication(), "layout", "ots_videotest_auto_engine_website_detail_layout"));
		
		context = this.getApplication();

		initView();
	}

	private void initView() {
		// The title bar is the shared ots_videotest_window_title: its title is windowTitle and its
		// right-hand text video_test_tv.
		mainTitile = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "windowTitle"));
		mainTitile.setText(OTS_VideoTestDoor.languageManager.getString("summary"));
		
		TextView rightTxt = (TextView) findViewById(MResource.getIdByName(getApplication(), "id", "video_test_tv"));
		// The shared title bar's right-hand text has no use on this screen, so it is removed from
		// the layout rather than left blank.
		rightTxt.setVisibility(View.GONE);
		
		summary_message = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "summary_message"));
		detail_message = (Button) findViewById(MResource.getIdByName(getApplication(), "id", "detail_message"));
		summary_message.setText(OTS_VideoTestDoor.languageManager.getString("summary"));
		detail_message.setText(OTS_VideoTestDoor.languageManager.getString("detail"));
		
		summary_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mainTitile.setText(OTS_VideoTestDoor.languageManager.getString("summary"));
				
				// The selected tab gets white4bg text on blue_window_title (both ots_videotest_
				// colours); the other gets the reverse. The detail handler mirrors this order.
				summary_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_white4bg")));
				// The selected tab gets white text on the blue title colour, and the other tab
				// gets the reverse.
				summary_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_blue_window_title")));
				detail_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_blue_window_title")));
				detail_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_white4bg")));

				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// A new fragment is built on every click, so clicking the tab that is already
				// selected still discards the shown fragment and its state and rebuilds it.
				Fragment mFrag = new WebViewSummaryResultActivity();
				ft.replace(MResource.getIdByName(getApplication(), "id", "webtest_contentfragment"), mFrag);
				ft.commit();
				
			}
		});
		
		detail_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mirrors the summary handler with the two buttons' roles and colours swapped.
				mainTitile.setText(OTS_VideoTestDoor.languageManager.getString("detail"));
				
				detail_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_white4bg")));
				detail_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_blue_window_title")));
				summary_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_blue_window_title")));
				summary_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_white4bg")));

				FragmentTransaction detailTransaction = getSupportFragmentManager()
						.beginTransaction();
				Fragment mFragment = new WebViewDetailResultActivity();
				detailTransaction.replace(MResource.getIdByName(getApplication(), "id", "webtest_contentfragment"), mFragment);
				detailTransaction.commit();
			}
		});
		

		// 设置默认值
		summary_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_white4bg")));
		// These calls repeat the summary click so that the first screen matches a summary
		// selection; without the transaction below, the container stays empty until a tab is
		// clicked.
		summary_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_blue_window_title")));
		detail_message.setTextColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_blue_window_title")));
		detail_message.setBackgroundColor(context.getResources().getColor(MResource.getIdByName(getApplication(), "color", "ots_videotest_white4bg")));

		FragmentTransaction ft = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment mFrag = new WebViewSummaryResultActivity();
		// Runs on every onCreate, including a recreation after a configuration change.
		ft.replace(MResource.getIdByName(getApplication(), "id", "webtest_contentfragment"), mFrag);
		ft.commit();
	}
}
