/*
 * Lets the floating button ask its owner to start or stop a test.
 */
package com.chinamobile.ots.engine.auto.view.button;

/**
 * 悬浮控制按钮的点击回调：按钮显示“开始”时点击调用startTest，显示“停止”时点击调用stopTest
 */
public interface AutoEngineButtonCallBack {

	public void startTest();

	public void stopTest();
}
