/*
 * Accumulates float samples into a running max, min and mean, with every method synchronized so
 * threads can share one instance.
 */
package com.belratix.mandroid.pojo;

/**
 * 采样值的最大、最小、平均值
 * All three are 0 until the first sample.
 */
public class MaxMinAvg {
	private float max = 0;
	private float min = 0;
	private float sum = 0;
	private int count = 0;

	public synchronized void add(float value) {
		// The count check lets the first sample set both bounds: samples -2 and -5 give max -2,
		// min -5 and avg -3.5.
		if (count == 0 || value > max) {
			max = value;
		}
		if (count == 0 || value < min) {
			min = value;
		}
		sum += value;
		count++;
	}

	public synchronized float getMax() {
		return max;
	}

	public synchronized float getMin() {
		return min;
	}

	public synchronized float getAvg() {
		return count == 0 ? 0 : sum / count;
	}
}
