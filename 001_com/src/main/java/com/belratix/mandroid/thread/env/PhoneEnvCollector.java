package com.belratix.mandroid.thread.env;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;

import com.belratix.mandroid.pojo.MaxMinAvg;
import com.belratix.mandroid.tools.AndroidUtils;
import com.belratix.mandroid.tools.TLog;

/**
 * 计时事件期间的手机环境采集线程
 * Samples every second, for at most ten minutes, the app's CPU use (percent of all cores) and its
 * Java heap in use (KB) until stop; then it sends itself to the handler as msg.obj with the bytes
 * the app received and sent meanwhile and the battery level.
 */
public class PhoneEnvCollector implements Runnable {

	private static final long INTERVAL = 1000;
	private static final int MAX_SAMPLES = 600;

	private Context context;
	private Handler handler;
	private volatile boolean running = true;

	private final MaxMinAvg cpu = new MaxMinAvg();
	private final MaxMinAvg memory = new MaxMinAvg();
	private String byteDown = "";
	private String byteUp = "";
	private String battery = "";

	public PhoneEnvCollector(Context context, Handler onFinishHandler) {
		this.context = context;
		this.handler = onFinishHandler;
	}

	@Override
	public void run() {
		long rxStart = uidBytes(false);
		long txStart = uidBytes(true);
		long lastCpu = cpuTime();
		long lastWall = SystemClock.elapsedRealtime();
		int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
		int samples = 0;
		while (running) {
			synchronized (this) {
				try {
					if (running) {
						wait(INTERVAL);
					}
				} catch (InterruptedException e) {
					running = false;
				}
			}
			if (samples < MAX_SAMPLES) {
				long nowCpu = cpuTime();
				long nowWall = SystemClock.elapsedRealtime();
				if (nowWall > lastWall) {
					cpu.add(100f * (nowCpu - lastCpu) / ((nowWall - lastWall) * cores));
				}
				lastCpu = nowCpu;
				lastWall = nowWall;
				Runtime rt = Runtime.getRuntime();
				memory.add((rt.totalMemory() - rt.freeMemory()) / 1024f);
				samples++;
			}
		}
		byteDown = difference(rxStart, uidBytes(false));
		byteUp = difference(txStart, uidBytes(true));
		battery = String.valueOf(AndroidUtils.getBattery(context));
		handler.sendMessage(handler.obtainMessage(0, this));
	}

	/**
	 * 结束采集；采集结果随即送给handler
	 */
	public synchronized void stop() {
		running = false;
		notifyAll();
	}

	/** The app's bytes sent or received so far, -1 where they can't be read. */
	private static long uidBytes(boolean sent) {
		try {
			int uid = Process.myUid();
			long bytes = sent ? TrafficStats.getUidTxBytes(uid) : TrafficStats.getUidRxBytes(uid);
			return bytes == TrafficStats.UNSUPPORTED ? -1 : bytes;
		} catch (Throwable e) {
			return -1;
		}
	}

	private static String difference(long start, long end) {
		return start < 0 || end < 0 ? "" : String.valueOf(end - start);
	}

	private static long cpuTime() {
		try {
			return Process.getElapsedCpuTime();
		} catch (Throwable e) {
			TLog.log("PhoneEnvCollector.cpuTime", e);
			return 0;
		}
	}

	public MaxMinAvg getCpu() {
		return cpu;
	}

	public MaxMinAvg getMemory() {
		return memory;
	}

	/** 期间接收的字节数，读不到为"" */
	public String getByteDown() {
		return byteDown;
	}

	/** 期间发送的字节数，读不到为"" */
	public String getByteUp() {
		return byteUp;
	}

	/** 结束时的电量百分比 */
	public String getBattery() {
		return battery;
	}
}
