/*
 * Reads the first line of /proc/stat, sums all its counters as total time and idle plus iowait as
 * idle time, and compares them with the sums kept from the previous call. The state is static and
 * shared, so each caller sees the usage since the most recent call by anyone.
 */
package com.chinamobile.ots.util.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 整机CPU占用率，按 /proc/stat 中两次读数之间的差值计算
 */
public class CPUUtil {

	// 上一次读到的总时间和空闲时间（jiffies），首次计算的是开机以来的平均占用率
	private static long lastTotal = 0;
	private static long lastIdle = 0;

	/**
	 * 自上次调用以来的CPU占用率，如"12%"；无法读取 /proc/stat 时为"N/A"
	 */
	public static synchronized String getCPUPercent() {
		String line = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/stat"));
			line = reader.readLine();
		} catch (IOException e) {
			return "N/A";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// 忽略
				}
			}
		}
		// Only the aggregate line, "cpu " with a space, is accepted; per-core lines start "cpu0"
		// and so on.
		if (line == null || !line.startsWith("cpu ")) {
			return "N/A";
		}
		// cpu user nice system idle iowait irq softirq ...
		String[] values = line.substring(4).trim().split("\\s+");
		long total = 0;
		long idle = 0;
		// Every field present on the line adds to the total, however many the kernel reports.
		for (int i = 0; i < values.length; i++) {
			long value = Long.parseLong(values[i]);
			total += value;
			// idle 和 iowait 都算空闲
			if (i == 3 || i == 4) {
				idle += value;
			}
		}
		long totalDiff = total - lastTotal;
		long idleDiff = idle - lastIdle;
		lastTotal = total;
		lastIdle = idle;
		// A zero or negative difference, as with two calls within one tick, gives N/A; the stored
		// sums are still updated.
		if (totalDiff <= 0) {
			return "N/A";
		}
		// Example: total rises by 400 and idle by 300, so (400-300)*100/400 gives 25%; integer
		// division truncates.
		return (totalDiff - idleDiff) * 100 / totalDiff + "%";
	}
}
