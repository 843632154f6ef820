package com.belratix.mandroid.recommend.view;

import android.content.Context;
import android.widget.ViewAnimator;

/**
 * 广告切换视图
 * Like ViewSwitcher, but takes any number of children: Track4BannerView keeps up to ten ads and
 * steps through them with showNext.
 */
public class DispSwitcher extends ViewAnimator {

	public DispSwitcher(Context context) {
		super(context);
	}
}
