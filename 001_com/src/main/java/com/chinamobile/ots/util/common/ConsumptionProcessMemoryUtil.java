/*
 * Each instance keeps the time of the last two samples and the process CPU ticks from the previous
 * getMemInfoByPid, so callers call initPMUtil and then getMemInfoByPid once per sample. Memory is
 * read fresh each time from VmRSS. CPU usage compares ticks and elapsed time against the previous
 * sample. lastCpuTicks is not keyed by pid, so one instance gives a meaningful CPU figure for one
 * pid only.
 */
package com.chinamobile.ots.util.common;

import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * 进程的内存和CPU消耗，取自 /proc/&lt;pid&gt;/status 和 /proc/&lt;pid&gt;/stat。
 * 每次采样前调用 initPMUtil()，CPU占用率按两次采样之间进程CPU时间的增量计算
 */
public class ConsumptionProcessMemoryUtil {

	// /proc 中CPU时间的单位：每秒100个时钟周期
	private static final long CLOCK_TICKS_PER_SECOND = 100;

	// 本次和上次采样的时间，单位ms
	private long sampleTime = 0;
	private long lastSampleTime = 0;
	// 上次采样时进程的CPU时间（时钟周期）
	private long lastCpuTicks = -1;

	/**
	 * 开始一次新的采样
	 */
	public void initPMUtil() {
		// Skipping this call reuses the previous interval, so CPU time would be divided by a stale
		// elapsed time.
		lastSampleTime = sampleTime;
		sampleTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 返回进程的内存和CPU消耗："memory"为常驻内存，如"20480K"；"cpu"为占用率，如"3%"。取不到时为"N/A"
	 */
	public HashMap<String, String> getMemInfoByPid(int pid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("memory", getResidentMemory(pid));
		map.put("cpu", getCpuUsage(pid));
		return map;
	}

	/**
	 * /proc/&lt;pid&gt;/status 中的 VmRSS，单位kB
	 */
	private String getResidentMemory(int pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"));
			String line;
			while ((line = reader.readLine()) != null) {
				// The value keeps whatever text lies between the label and kB, trimmed, with K
				// appended.
				if (line.startsWith("VmRSS:")) {
					// 形如 "VmRSS:	   20480 kB"
					return line.substring("VmRSS:".length()).replace("kB", "").trim() + "K";
				}
			}
		} catch (IOException e) {
			// 进程不存在或不可读
		} finally {
			// Runs on every path, including the return from inside the loop.
			FileUtils.close(reader);
		}
		return "N/A";
	}

	/**
	 * 两次采样之间进程的CPU时间占经过时间（按CPU核数折算）的百分比
	 */
	private String getCpuUsage(int pid) {
		long cpuTicks = readCpuTicks(pid);
		if (cpuTicks < 0) {
			return "N/A";
		}
		long ticksDiff = cpuTicks - lastCpuTicks;
		long timeDiff = sampleTime - lastSampleTime;
		// The first sample only records the ticks and gives N/A, since there is nothing to compare
		// against.
		boolean first = lastCpuTicks < 0;
		lastCpuTicks = cpuTicks;
		// A timeDiff of 0, as when initPMUtil was not called between samples, also gives N/A; the
		// ticks are still recorded.
		if (first || timeDiff <= 0) {
			return "N/A";
		}
		long cpuMillis = ticksDiff * 1000 / CLOCK_TICKS_PER_SECOND;
		int cores = Runtime.getRuntime().availableProcessors();
		// Example: 50 ticks over 1000 ms on 4 cores gives cpuMillis 500, then 500*100/(1000*4) =
		// 12%, truncated.
		return cpuMillis * 100 / (timeDiff * cores) + "%";
	}

	/**
	 * /proc/&lt;pid&gt;/stat 中的 utime + stime，失败时返回-1
	 */
	private long readCpuTicks(int pid) {
		String line = DeviceInfoUtil.readFirstLine("/proc/" + pid + "/stat");
		if (line == null) {
			return -1;
		}
		// 进程名在括号中，可能含空格，从右括号之后开始分割；之后第12、13项为 utime、stime
		String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
		return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
	}
}
