/*
 * Fragment that shows the web test's summary text in one padded, scrollable text view, built
 * without a layout resource.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.ots.videotest.data.WebViewResultData;

/**
 * 网页测试结果摘要页，显示WebViewResultData.result（标题、URL、打开时间、跳转次数）
 */
public class WebViewSummaryResultActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		// Converts 10 dp to pixels; for example, density 2.0 gives 20 px of padding on each side.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

		// The view is built in code; the result is read once, when the tab is shown.
		TextView resultTv = new TextView(context);
		resultTv.setPadding(padding, padding, padding, padding);
		resultTv.setText(WebViewResultData.result);

		// The ScrollView lets a summary longer than the screen be scrolled; it holds just this one
		// child.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(resultTv);
		return scrollView;
	}
}
