/*
 * Fragment that shows the current web test's events as a plain list, one row per string. The list
 * is copied when the view is created, so events recorded later appear only once the view is
 * rebuilt.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chinamobile.ots.videotest.data.WebViewResultData;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页测试结果详情页，逐条列出WebViewResultData.data中的加载、跳转及错误事件
 */
public class WebViewDetailResultActivity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();

		// A snapshot is taken under the container's lock, since the WebView may still add events.
		List<String> events;
		synchronized (WebViewResultData.data) {
			events = new ArrayList<String>(WebViewResultData.data.getTaskEvent());
		}

		// The ListView is built in code, so no layout resource is needed.
		ListView listView = new ListView(context);
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, events));
		return listView;
	}
}
