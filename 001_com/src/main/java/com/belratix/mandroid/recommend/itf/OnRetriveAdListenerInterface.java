package com.belratix.mandroid.recommend.itf;

import com.belratix.mandroid.recommend.RecomConst;
import com.belratix.mandroid.recommend.view.AdDispView;
import com.belratix.mandroid.recommend.view.Track4BannerView;

/**
 * 广告获取的外部监听接口
 */
public interface OnRetriveAdListenerInterface {

	/** 收到新广告 */
	public void onReceivedFreshAd(AdDispView adDispView);

	/** 获取广告失败 */
	public void onFailedToReceiveFreshAd(Track4BannerView bannerView, RecomConst.ErrorCode ec);
}
