package com.cmcc.datiba.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home banner: one ready-made view per page, set by BannerHelper.
 */
public class BannerAdapter extends PagerAdapter {
	private List<View> mViewList = new ArrayList<View>();

	public BannerAdapter() {
	}

	/**
	 * A null list empties the banner. The list is kept, not copied.
	 */
	public void setViewList(List<View> viewList) {
		mViewList = viewList != null ? viewList : new ArrayList<View>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		// A view still attached elsewhere (e.g. after the list was reset) is detached first
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * POSITION_NONE makes the pager rebuild its pages after setViewList.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
