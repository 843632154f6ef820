/*
 * Collects hardware and system facts: platform services supply the IMEI, MAC, available memory and
 * resolution, Build fields supply the version strings, and files under /proc and /sys supply the
 * CPU name, total RAM, CPU frequency and battery level. Most string getters turn a missing, empty
 * or unreadable value into "N/A" instead of null, so callers can print them directly. The memory
 * getters return bytes, and an unreadable total is 0. The file readers close their readers through
 * FileUtils.close in finally blocks, which also runs after an early return.
 */
package com.chinamobile.ots.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息：IMEI、MAC、系统与内核版本、CPU、内存、分辨率、电量等。取不到时返回"N/A"
 */
public class DeviceInfoUtil {

	/**
	 * 获取IMEI
	 */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			// On SecurityException imei stays null, so the result is "N/A", the same as for a
			// device that reports no ID or an empty one.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// 没有读取手机状态的权限
		}
		return imei == null || imei.length() == 0 ? "N/A" : imei;
	}

	/**
	 * 获取WIFI网卡的MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
		return mac == null ? "N/A" : mac;
	}

	/**
	 * 手机操作系统版本
	 */
	public static String getOSVersionName() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 生产厂家
	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 手机型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 基带版本
	 */
	public static String getBaseVersion() {
		String radio = Build.getRadioVersion();
		return radio == null || radio.length() == 0 ? "N/A" : radio;
	}

	/**
	 * 内核版本
	 */
	public static String getKernelVersion() {
		String version = System.getProperty("os.version");
		return version == null ? "N/A" : version;
	}

	/**
	 * 内部版本
	 */
	public static String getInternalVersion() {
		return Build.DISPLAY;
	}

	/**
	 * CPU型号，取自 /proc/cpuinfo 的 Hardware 行，没有时取 model name / Processor 行
	 */
	public static String getCpuName() {
		String hardware = null;
		String processor = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int index = line.indexOf(':');
				if (index < 0) {
					continue;
				}
				// Each line is split at its first colon. Hardware is overwritten on every match,
				// so its last value wins. The processor value keeps only the first model name or
				// Processor line, which on a multi-core listing is the first core's entry.
				String key = line.substring(0, index).trim();
				String value = line.substring(index + 1).trim();
				if (key.equals("Hardware")) {
					hardware = value;
				} else if (processor == null && (key.equals("model name") || key.equals("Processor"))) {
					processor = value;
				}
			}
		} catch (IOException e) {
			// 无法读取 /proc/cpuinfo
		} finally {
			FileUtils.close(reader);
		}
		// An empty Hardware value counts as absent and falls back to the processor line.
		if (hardware != null && hardware.length() > 0) {
			return hardware;
		}
		return processor == null || processor.length() == 0 ? "N/A" : processor;
	}

	/**
	 * CPU当前频率，如"1804MHz"
	 */
	public static String getCurCpuFreq() {
		String freq = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
		if (freq == null) {
			return "N/A";
		}
		// Integer division truncates, so "1804999" kHz gives 1804 and "1804MHz". A line that is
		// not a number gives "N/A".
		try {
			// 文件中的单位为kHz
			return Long.parseLong(freq.trim()) / 1000 + "MHz";
		} catch (NumberFormatException e) {
			return "N/A";
		}
	}

	/**
	 * 总内存（字节），取自 /proc/meminfo 的 MemTotal
	 */
	public static long getTotalRAMMemory() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// 形如 "MemTotal:        3848812 kB"
					String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
					// Example: 3848812 kB becomes 3848812 * 1024 = 3941183488 bytes. The first
					// MemTotal line ends the scan.
					return Long.parseLong(kb) * 1024;
				}
			}
		} catch (IOException e) {
			// 无法读取 /proc/meminfo
		} catch (NumberFormatException e) {
			// 格式不符
		} finally {
			FileUtils.close(reader);
		}
		// Reached when the file is unreadable, has no MemTotal line, or holds a number that does
		// not parse.
		return 0;
	}

	/**
	 * 可用内存（字节）
	 */
	public static long getAvailRAMMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	/**
	 * 已用内存（字节）：总内存减去可用内存
	 */
	public static long getOccupyRAMMemory(Context context) {
		return getTotalRAMMemory() - getAvailRAMMemory(context);
	}

	/**
	 * 屏幕分辨率，如"1080*1920"
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 电池电量，如"85%"
	 */
	public static String getBatteryPower() {
		String capacity = readFirstLine("/sys/class/power_supply/battery/capacity");
		// A first line of "85 " is trimmed and becomes "85%". An unreadable file gives "N/A".
		return capacity == null ? "N/A" : capacity.trim() + "%";
	}

	/**
	 * 是否已root：系统路径中存在 su 文件
	 */
	public static boolean checkRoot() {
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
				"/su/bin/su" };
		// Only existence is checked. The first su path found answers true, and if none is found
		// the answer is false.
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 读取文件的第一行，失败时返回null
	 */
	static String readFirstLine(String path) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			// Returns null both on IOException and for an empty file, where readLine gives null.
			// The finally block closes the reader even after this return.
			return reader.readLine();
		} catch (IOException e) {
			return null;
		} finally {
			FileUtils.close(reader);
		}
	}
}
