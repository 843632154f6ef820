package com.evrerel.ping;

import android.content.Context;
import android.os.Bundle;

import stubs.plugin.ProbePlugin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ping capability plug-in (OTS_Ping.apk), which is not in the repo: pings each
 * address of the case (taskitempara: address, comma-separated; count; timeout in seconds) with
 * the system's ping and reports each reply, each address and the whole run.
 * KPIs: progress address$reply$elapsed(ms)$delay(ms)$progress(%), section
 * address$success rate$average delay$maximum delay$loss rate, final
 * addresses$pings$success rate$average delay.
 */
public class PingActivity extends ProbePlugin {

	private static final Pattern REPLY = Pattern.compile("icmp_seq=(\\d+).* time=([0-9.]+) ms");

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
		String[] addresses = list("address");
		int count = para.optInt("count", 4);
		int timeout = para.optInt("timeout", 2);
		long start = System.currentTimeMillis();
		int sent = 0;
		int received = 0;
		double total = 0;
		for (int a = 0; a < addresses.length && !isStopped(); a++) {
			status.add("ping " + addresses[a]);
			Process process = new ProcessBuilder("ping", "-n", "-c", String.valueOf(count), "-W",
					String.valueOf(timeout), addresses[a]).redirectErrorStream(true).start();
			int replies = 0;
			double sum = 0;
			double max = 0;
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = in.readLine()) != null && !isStopped()) {
					Matcher m = REPLY.matcher(line);
					if (m.find()) {
						double delay = Double.parseDouble(m.group(2));
						replies++;
						sum += delay;
						max = Math.max(max, delay);
						status.add(line);
						addDetail(addresses[a] + "," + m.group(1) + "," + delay);
						progressKPI = addresses[a] + "$" + replies + "$" + (System.currentTimeMillis() - start) + "(ms)$"
								+ delay + "(ms)$" + percent((a * count) + replies, addresses.length * count);
					}
				}
			} finally {
				in.close();
				process.destroy();
			}
			process.waitFor();
			sent += count;
			received += replies;
			total += sum;
			String avg = replies == 0 ? "--" : String.format("%.3f", sum / replies);
			sectionKPI = addresses[a] + "$" + percent(replies, count) + "$" + avg + "(ms)$" + max + "(ms)$"
					+ percent(count - replies, count);
			addSummary(addresses[a] + "," + count + "," + replies + "," + avg + "," + max);
			status.add(addresses[a] + ": " + replies + "/" + count + " replies, average " + avg + " ms|result");
		}
		finalKPI = addresses.length + "$" + sent + "$" + percent(received, sent) + "$"
				+ (received == 0 ? "--" : String.format("%.3f", total / received)) + "(ms)";
	}
}
