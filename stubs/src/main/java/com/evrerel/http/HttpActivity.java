package com.evrerel.http;

import android.content.Context;
import android.os.Bundle;

import stubs.plugin.ProbePlugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the HTTP capability plug-in (OTS_Http.apk, cases httpdownload, httpupload and http),
 * which is not in the repo: downloads the file at the case's url, or uploads a file of the given
 * size to it as multipart/form-data (file part "file", named httpupload.dat), a number of times
 * with HttpURLConnection, and reports each transfer and the whole run.
 * <p>
 * taskitempara: url; down (1 download, 0 upload; default 1); runtime (transfers, default 3);
 * uploadsize (bytes, default 1048576); timeout (connect and read, ms, default 10000); interval
 * (ms between two transfers, default 500).
 * <p>
 * KPIs, as the engine's HttpInfo reads them: progress size(MB)$delay(ms)$speed(Mbps)$progress of
 * the transfer(%)$progress of the run(%); section average speed(Mbps)$url$duration(ms)$delay(ms)$
 * progress(%)$size(MB); final size(MB)$average speed(Mbps)$average delay(ms)$success rate(%).
 * The summary report has a row per transfer with the column 平均速率(Mbps), which the survey app's
 * network-test question shows; the detail report has the speed samples.
 */
public class HttpActivity extends ProbePlugin {

	static final String UPLOAD_NAME = "httpupload.dat";
	private static final int BUFFER = 64 * 1024;
	/** The least time between two speed samples, ms. */
	private static final long SAMPLE_MS = 100;

	private String method;
	private String url;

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
		url = para.getString("url");
		boolean down = para.optInt("down", 1) == 1;
		int runtime = Math.max(1, para.optInt("runtime", 3));
		int timeout = para.optInt("timeout", 10000);
		long interval = para.optLong("interval", 500);
		long uploadSize = para.optLong("uploadsize", 1024 * 1024);
		method = down ? "下载" : "上传";
		addSummaryTitle("开始时间,方法,地址,文件大小(KB),时延(ms),耗时(ms),最大速率(Mbps),平均速率(Mbps),结果");
		addDetailTitle("时间,方法,地址,次数,已传输(KB),瞬时速率(Mbps)");
		int succeeded = 0;
		double speeds = 0;
		double delays = 0;
		long size = down ? 0 : uploadSize;
		for (int run = 1; run <= runtime && !isStopped(); run++) {
			if (run > 1) {
				Thread.sleep(interval);
			}
			status.add((down ? "download " : "upload ") + url + " (" + run + "/" + runtime + ")");
			Transfer t = new Transfer(run, runtime);
			t.go(down, uploadSize, timeout);
			double speed = t.error == null ? mbps(t.bytes, t.duration) : 0;
			if (t.error == null) {
				succeeded++;
				speeds += speed;
				delays += t.delay;
				size = t.bytes;
				status.add(run + ": " + t.bytes + " bytes in " + f2(t.duration) + " ms, " + f2(speed) + " Mbps");
			} else {
				status.add(run + ": failed, " + t.error);
			}
			addSummary(method + "," + url + "," + f2(t.bytes / 1024.0) + "," + f2(t.delay) + "," + f2(t.duration) + ","
					+ (t.error == null ? f2(t.maxSpeed) + "," + f2(speed) + ",成功" : "--,--,失败") + "|summaryContent");
			sectionKPI = f2(speed) + "(Mbps)$" + url + "$" + f2(t.duration) + "(ms)$" + f2(t.delay) + "(ms)$"
					+ (t.error == null ? "100" : "0") + "(%)$" + mb(t.bytes) + "(MB)";
		}
		finalKPI = mb(size) + "(MB)$" + (succeeded == 0 ? "--" : f2(speeds / succeeded)) + "(Mbps)$"
				+ (succeeded == 0 ? "--" : f2(delays / succeeded)) + "(ms)$" + percent(succeeded, runtime);
		status.add(method + " " + url + ": " + succeeded + "/" + runtime + " transfers, average "
				+ (succeeded == 0 ? "--" : f2(speeds / succeeded)) + " Mbps|result");
	}

	/** One transfer: its bytes, delay to the response (download) or connection (upload), duration and top speed. */
	private final class Transfer {
		final int run;
		final int runtime;
		long bytes;
		double delay;
		double duration;
		double maxSpeed;
		String error;
		private long begin;
		private long sampleTime;
		private long sampleBytes;

		Transfer(int run, int runtime) {
			this.run = run;
			this.runtime = runtime;
		}

		void go(boolean down, long uploadSize, int timeout) {
			begin = System.nanoTime();
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				connection.setUseCaches(false);
				if (down) {
					int code = connection.getResponseCode();
					delay = ms(begin);
					check(code);
					long total = connection.getContentLengthLong();
					sampleTime = System.nanoTime();
					InputStream in = connection.getInputStream();
					try {
						byte[] buffer = new byte[BUFFER];
						int n;
						while ((n = in.read(buffer)) != -1) {
							if (isStopped()) {
								throw new IOException("stopped");
							}
							sample(n, total);
						}
					} finally {
						in.close();
					}
				} else {
					String boundary = "----ots" + System.nanoTime();
					byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ UPLOAD_NAME + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes(StandardCharsets.UTF_8);
					byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					connection.setFixedLengthStreamingMode(head.length + uploadSize + tail.length);
					connection.connect();
					delay = ms(begin);
					sampleTime = System.nanoTime();
					OutputStream out = connection.getOutputStream();
					out.write(head);
					byte[] buffer = new byte[BUFFER];
					for (int i = 0; i < buffer.length; i++) {
						buffer[i] = (byte) i;
					}
					for (long left = uploadSize; left > 0;) {
						if (isStopped()) {
							throw new IOException("stopped");
						}
						int n = (int) Math.min(buffer.length, left);
						out.write(buffer, 0, n);
						left -= n;
						sample(n, uploadSize);
					}
					out.write(tail);
					out.close();
					check(connection.getResponseCode());
					InputStream in = connection.getInputStream();
					while (in.read() != -1) {
						// the server's answer
					}
					in.close();
				}
			} catch (IOException e) {
				error = String.valueOf(e.getMessage());
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			duration = ms(begin);
		}

		/**
		 * Counts n more bytes; at most every SAMPLE_MS and at the end, a speed sample (a detail row)
		 * and a progress KPI.
		 */
		private void sample(int n, long total) {
			bytes += n;
			long now = System.nanoTime();
			boolean end = total > 0 && bytes >= total;
			if (!end && (now - sampleTime) / 1000000 < SAMPLE_MS) {
				return;
			}
			// a window shorter than SAMPLE_MS (the last one) gives the average since the start
			boolean full = (now - sampleTime) / 1000000 >= SAMPLE_MS;
			double speed = full ? mbps(bytes - sampleBytes, (now - sampleTime) / 1e6) : mbps(bytes, ms(begin));
			maxSpeed = Math.max(maxSpeed, speed);
			sampleTime = now;
			sampleBytes = bytes;
			double part = total > 0 ? Math.min(1, bytes / (double) total) : 0;
			addDetail(method + "," + url + "," + run + "," + f2(bytes / 1024.0) + "," + f2(speed) + "|detailContent");
			progressKPI = mb(total > 0 ? total : bytes) + "(MB)$" + f2(delay) + "(ms)$" + f2(speed) + "(Mbps)$"
					+ f2(part * 100) + "(%)$" + f2((run - 1 + part) * 100 / runtime) + "(%)";
		}
	}

	private static void check(int code) throws IOException {
		if (code / 100 != 2) {
			throw new IOException("HTTP " + code);
		}
	}

	private static double ms(long since) {
		return (System.nanoTime() - since) / 1e6;
	}

	/** Megabits per second of bytes in ms milliseconds. */
	private static double mbps(long bytes, double ms) {
		return ms <= 0 ? 0 : bytes * 8 / ms / 1000;
	}

	private static String mb(long bytes) {
		return f2(bytes / 1048576.0);
	}

	private static String f2(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
