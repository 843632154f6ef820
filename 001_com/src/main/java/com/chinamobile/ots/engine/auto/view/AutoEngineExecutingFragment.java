package com.chinamobile.ots.engine.auto.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * AutoEngineViewContainer中的执行界面，显示当前测试的标题；视图在代码中创建
 */
public class AutoEngineExecutingFragment extends Fragment {
	private String title = "";
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		titleView = new TextView(getActivity());
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTextSize(20);
		titleView.setText(title);
		return titleView;
	}

	/**
	 * The title is kept, so a call before the view exists shows once the view is created.
	 */
	public void updateTitle(String title) {
		this.title = (title == null) ? "" : title;
		if (titleView != null)
			titleView.setText(this.title);
	}
}
