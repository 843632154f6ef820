package com.evrerel.browse;

import android.content.Context;
import android.os.Bundle;

import stubs.plugin.ProbePlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the web browsing capability plug-in (OTS_Browse.apk, case browse), which is not in
 * the repo: loads each page of the case a number of times with HttpURLConnection and measures the
 * time to the first byte, the time to load the whole page and its speed.
 * <p>
 * taskitempara: address (the pages' URLs, comma-separated); runtime (loads of each page, default
 * 1); timeout (connect and read, ms, default 10000); interval (ms between two loads, default 0).
 * <p>
 * KPIs, as the engine's BrowseInfo reads them: progress loads$progress of the page(%)$load
 * time(ms)$speed(KB/s)$progress of the run(%)$success rate(%); section (a page) average load
 * time(ms)$url$average speed(KB/s)$success rate(%)$average load time(ms); final loads$success
 * rate(%)$average load time(ms)$average of the fastest 80%(ms)$average speed(KB/s). The summary
 * report has a row per page with the columns 网址 and 平均时延(ms) (the average load time), which
 * the survey app's network-test question shows; the detail report has a row per load.
 */
public class WebActivity extends ProbePlugin {

	private static final int BUFFER = 16 * 1024;

	@Override
	public String setup4test(Context context, Bundle bundle) {
		return super.setup4test(context, bundle);
	}

	@Override
	public void executeTest() {
		super.executeTest();
	}

	@Override
	public void stopTask() {
		super.stopTask();
	}

	@Override
	protected void run() throws Exception {
		String[] pages = list("address");
		int runtime = Math.max(1, para.optInt("runtime", 1));
		int timeout = para.optInt("timeout", 10000);
		long interval = para.optLong("interval", 0);
		addSummaryTitle("时间,网址,加载次数,成功次数,首字节时延(ms),平均时延(ms),页面大小(KB),平均速率(KB/s),成功率");
		addDetailTitle("时间,网址,次数,结果,首字节时延(ms),加载时长(ms),页面大小(B),速率(KB/s)");
		int loads = 0;
		List<Double> times = new ArrayList<Double>();
		double speeds = 0;
		for (int p = 0; p < pages.length && !isStopped(); p++) {
			int ok = 0;
			double firstBytes = 0;
			double pageTimes = 0;
			double pageSpeeds = 0;
			long size = 0;
			for (int run = 1; run <= runtime && !isStopped(); run++) {
				if (loads > 0 && interval > 0) {
					Thread.sleep(interval);
				}
				long begin = System.nanoTime();
				double firstByte = 0;
				long bytes = 0;
				String error = null;
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(pages[p]).openConnection();
					connection.setConnectTimeout(timeout);
					connection.setReadTimeout(timeout);
					connection.setUseCaches(false);
					int code = connection.getResponseCode();
					firstByte = ms(begin);
					if (code / 100 != 2) {
						throw new IOException("HTTP " + code);
					}
					InputStream in = connection.getInputStream();
					try {
						byte[] buffer = new byte[BUFFER];
						int n;
						while ((n = in.read(buffer)) != -1) {
							bytes += n;
						}
					} finally {
						in.close();
					}
				} catch (IOException e) {
					error = String.valueOf(e.getMessage());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				double time = ms(begin);
				double speed = time <= 0 ? 0 : bytes / 1.024 / time;
				loads++;
				if (error == null) {
					ok++;
					firstBytes += firstByte;
					pageTimes += time;
					pageSpeeds += speed;
					size = bytes;
					times.add(time);
					speeds += speed;
					status.add(pages[p] + " (" + run + "/" + runtime + "): " + bytes + " bytes in " + f2(time) + " ms");
				} else {
					status.add(pages[p] + " (" + run + "/" + runtime + "): failed, " + error);
				}
				addDetail(pages[p] + "," + run + "," + (error == null ? "成功" : "失败") + "," + f2(firstByte) + ","
						+ f2(time) + "," + bytes + "," + f2(speed) + "|detailContent");
				progressKPI = loads + "$" + f2(run * 100.0 / runtime) + "(%)$" + f2(time) + "(ms)$" + f2(speed)
						+ "(KB/s)$" + f2(loads * 100.0 / (pages.length * runtime)) + "(%)$" + percent(times.size(), loads);
			}
			String average = ok == 0 ? "--" : f2(pageTimes / ok);
			addSummary(pages[p] + "," + runtime + "," + ok + "," + (ok == 0 ? "--" : f2(firstBytes / ok)) + "," + average
					+ "," + f2(size / 1024.0) + "," + (ok == 0 ? "--" : f2(pageSpeeds / ok)) + "," + percent(ok, runtime)
					+ "|summaryContent");
			sectionKPI = average + "(ms)$" + pages[p] + "$" + (ok == 0 ? "--" : f2(pageSpeeds / ok)) + "(KB/s)$"
					+ percent(ok, runtime) + "$" + average + "(ms)";
		}
		Collections.sort(times);
		int fastest = (int) Math.ceil(times.size() * 0.8);
		double sum80 = 0;
		for (int i = 0; i < fastest; i++) {
			sum80 += times.get(i);
		}
		double sum = 0;
		for (double time : times) {
			sum += time;
		}
		finalKPI = loads + "$" + percent(times.size(), loads) + "$"
				+ (times.isEmpty() ? "--" : f2(sum / times.size())) + "(ms)$"
				+ (times.isEmpty() ? "--" : f2(sum80 / fastest)) + "(ms)$"
				+ (times.isEmpty() ? "--" : f2(speeds / times.size())) + "(KB/s)";
		status.add(times.size() + "/" + loads + " page loads, average " + (times.isEmpty() ? "--" : f2(sum / times.size()))
				+ " ms|result");
	}

	private static double ms(long since) {
		return (System.nanoTime() - since) / 1e6;
	}

	private static String f2(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
