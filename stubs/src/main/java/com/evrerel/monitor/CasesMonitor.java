package com.evrerel.monitor;

import android.content.Context;
import android.os.Bundle;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the system monitor plug-in (OTS_Monitor.apk), which is not in the repo: every
 * MonitorRecordInterval seconds it samples the machine's CPU use and memory from /proc, and every
 * MonitorExecuteFrequency samples it appends them to the CSV at MonitorReportOutputPath, until
 * stopMonitor. The engine looks setup4monitor, executemonitor and stopMonitor up with
 * getDeclaredMethod.
 */
public class CasesMonitor {

	private final List<String> status = new CopyOnWriteArrayList<String>();
	private final List<String> rows = new ArrayList<String>();
	private String reportPath;
	private int interval;
	private int writeEvery;
	private volatile boolean stopped;
	private volatile boolean finish = true;
	private long[] lastCpu;

	public String setup4monitor(Context context, Bundle bundle) {
		reportPath = bundle.getString("MonitorReportOutputPath");
		new java.io.File(reportPath).getAbsoluteFile().getParentFile().mkdirs();
		interval = Math.max(1, bundle.getInt("MonitorRecordInterval", 1));
		writeEvery = Math.max(1, bundle.getInt("MonitorExecuteFrequency", 1));
		stopped = false;
		finish = false;
		return "success";
	}

	public void executemonitor() {
		Thread sampler = new Thread("CasesMonitor") {
			@Override
			public void run() {
				try {
					rows.add("time,cpu(%),memory used(kB),memory total(kB)");
					while (!stopped) {
						sample();
						if (rows.size() >= writeEvery) {
							write();
						}
						sleepInterval();
					}
					sample();
					write();
				} catch (IOException e) {
					status.add("monitor error: " + e.getMessage());
				} finally {
					finish = true;
				}
			}
		};
		sampler.start();
	}

	public void stopMonitor() {
		stopped = true;
	}

	public boolean isMonitorFinish() {
		return finish;
	}

	public List<String> checkStatus() {
		return new ArrayList<String>(status);
	}

	public void teardown4monitor() {
		stopped = true;
	}

	private void sample() throws IOException {
		String[] cpu = Files.readAllLines(Paths.get("/proc/stat"), StandardCharsets.UTF_8).get(0).trim().split("\\s+");
		long idle = Long.parseLong(cpu[4]) + Long.parseLong(cpu[5]);
		long all = 0;
		for (int i = 1; i < cpu.length; i++) {
			all += Long.parseLong(cpu[i]);
		}
		String usage = "--";
		if (lastCpu != null && all > lastCpu[1]) {
			usage = String.valueOf(100 - (idle - lastCpu[0]) * 100 / (all - lastCpu[1]));
		}
		lastCpu = new long[] { idle, all };
		long total = 0;
		long available = 0;
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo"), StandardCharsets.UTF_8)) {
			if (line.startsWith("MemTotal:")) {
				total = Long.parseLong(line.replaceAll("\\D", ""));
			} else if (line.startsWith("MemAvailable:")) {
				available = Long.parseLong(line.replaceAll("\\D", ""));
			}
		}
		String row = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "," + usage + ","
				+ (total - available) + "," + total;
		rows.add(row);
		status.add(row);
	}

	private void write() throws IOException {
		FileWriter out = new FileWriter(reportPath, true);
		try {
			for (String row : rows) {
				out.write(row + "\r\n");
			}
		} finally {
			out.close();
		}
		rows.clear();
	}

	private void sleepInterval() {
		long end = System.currentTimeMillis() + interval * 1000L;
		while (!stopped && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
