/*
 * Keeps the context it was built with and one listener set from outside. Setting again replaces
 * the earlier listener, and null clears it.
 */
package com.belratix.mandroid.recommend.event;

import android.content.Context;

import com.belratix.mandroid.recommend.itf.OnAdBehaviorListenerInterface;

/**
 * 广告行为监听器，保存外部设置的监听接口
 */
public final class OnAdBehaviorListener {
	private OnAdBehaviorListenerInterface userListener = null;
	private Context ctx = null;

	public OnAdBehaviorListener(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 增加外部事件监听
	 * @param itf 外部事件监听器
	 */
	public void setAdBehUserLsner(OnAdBehaviorListenerInterface itf) {
		userListener = itf;
	}
}
