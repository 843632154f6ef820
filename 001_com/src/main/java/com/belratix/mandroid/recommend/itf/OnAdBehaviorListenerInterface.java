package com.belratix.mandroid.recommend.itf;

/**
 * 广告行为的外部监听接口，由AdDispView.setAdEventListener设置
 * It declares no callback: the SDK fires no ad behavior event to it (clicks go to
 * Track.observers).
 */
public interface OnAdBehaviorListenerInterface {
}
