/*
 * Eases animation progress with a cubic curve: slow at both ends, fastest mid-way.
 */
package com.cmcc.datiba.view;

import android.animation.TimeInterpolator;

public class EaseInOutCubicInterpolator implements TimeInterpolator {

	public float getInterpolation(float input) {
		return computeEaseInOutCubic(input);
	}

	private static float computeEaseInOutCubic(float t) {
		t = t * 2;
		if (t < 1) {
			return 0.5f * t * t * t;
		}
		// For example, input 0.75 gives t=1.5, then -0.5, and 0.5*(-0.125+2)=0.9375.
		t -= 2;
		return 0.5f * (t * t * t + 2);
	}

}
