/*
 * Reads the current display metrics to give the screen width and convert dip to pixels.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dip 转像素，四舍五入
	 */
	public static int DipToPixels(Context context, float dip) {
		// Adding 0.5 rounds the result, so 10 dip at density 2.75 gives 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
