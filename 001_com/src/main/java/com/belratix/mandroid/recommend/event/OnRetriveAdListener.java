/*
 * Bridges ad retrieval events to an optional user listener. A freshly received ad is first
 * recorded as a display behavior tagged with the ad's recom_tag, and that event is ended at once
 * before the ad is forwarded. A failed fetch is only forwarded.
 */
package com.belratix.mandroid.recommend.event;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.BehaviorHandle;
import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.recommend.RecomConst;
import com.belratix.mandroid.recommend.itf.OnRetriveAdListenerInterface;
import com.belratix.mandroid.recommend.view.AdDispView;
import com.belratix.mandroid.recommend.view.Track4BannerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件监听器
 */

public final class OnRetriveAdListener {
	private OnRetriveAdListenerInterface userListener = null;
	private Context ctx = null;
	
	public OnRetriveAdListener(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * 增加外部事件监听
	 * @param itf 外部事件监听器
	 */
	public void setAdRetriveUserLsner(OnRetriveAdListenerInterface itf){
		// This replaces any earlier listener, and passing null turns forwarding off.
		userListener = itf;
	}
	
	/**
	 * 实现发送_event_r_disp事件的广告回调
	 * @param adDispView 新广告来临时的回调对象
	 */
	public void onReceivedFreshAd(AdDispView adDispView) {
		BehaviorHandle bh = BehaviorHandle.getInstance(ctx);
		Map<String,String> info = new HashMap<String,String>();
		info.put("recom_tag", adDispView.getRecomTag());
		// The add and end calls use the same tag and a null flag, so the display event is recorded
		// and closed in one step.
		bh.addBehavior(new Behavior(ctx, RecomConst.EVN_R_DISP, null, info, Track.getUserid()));
		bh.endEvent(ctx, RecomConst.EVN_R_DISP, null);
		
		if(userListener != null){
			userListener.onReceivedFreshAd(adDispView);
		}
	}
	
	/**
	 * 调用外部接口实现
	 * @param paramBannerView
	 * @param ec 错误代码
	 */
	public void onFailedToReceiveFreshAd(Track4BannerView paramBannerView, RecomConst.ErrorCode ec) {
		if(userListener != null){
			userListener.onFailedToReceiveFreshAd(paramBannerView, ec);
		}
	}
}
