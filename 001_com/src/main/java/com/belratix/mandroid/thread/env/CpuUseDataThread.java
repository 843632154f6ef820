/*
 * Reads the first line of the first core's sysfs frequency file on each call; it starts no thread,
 * and any read error gives "".
 */
package com.belratix.mandroid.thread.env;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU数据
 */
public class CpuUseDataThread {

	private static final String CUR_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

	/**
	 * 当前CPU频率（kHz），读不到为""
	 */
	public static String getCurrentCpuFreq() {
		try {
			BufferedReader in = new BufferedReader(new FileReader(CUR_FREQ));
			String line = in.readLine();
			in.close();
			return line == null ? "" : line.trim();
		} catch (Throwable e) {
			return "";
		}
	}
}
