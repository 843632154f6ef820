package com.evrerel.ots.plugin;

import android.content.Context;
import android.os.Bundle;

import stubs.plugin.ProbePlugin;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the DNS capability plug-in (OTS_DnsPlug.jar), which is not in the repo: resolves
 * each name of the case (taskitempara: address, comma-separated) with the system's resolver and
 * times it. KPIs: progress name$addresses$delay(ms), section delay(ms)$addresses$success rate,
 * final names$duration(ms)$success rate$average delay.
 */
public class OTSDnsPlug extends ProbePlugin {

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
	protected void run() {
		String[] names = list("address");
		long start = System.currentTimeMillis();
		int resolved = 0;
		long total = 0;
		for (int i = 0; i < names.length && !isStopped(); i++) {
			long begin = System.currentTimeMillis();
			String ips;
			int count;
			try {
				InetAddress[] addresses = InetAddress.getAllByName(names[i]);
				StringBuilder sb = new StringBuilder();
				for (InetAddress address : addresses) {
					sb.append(sb.length() > 0 ? " " : "").append(address.getHostAddress());
				}
				ips = sb.toString();
				count = addresses.length;
				resolved++;
			} catch (UnknownHostException e) {
				ips = "";
				count = 0;
			}
			long delay = System.currentTimeMillis() - begin;
			total += delay;
			status.add(names[i] + " -> " + (count == 0 ? "not resolved" : ips) + " in " + delay + " ms");
			addDetail(names[i] + "," + count + "," + ips + "," + delay);
			progressKPI = names[i] + "$" + count + "$" + delay + "(ms)";
			sectionKPI = delay + "(ms)$" + count + "$" + percent(count == 0 ? 0 : 1, 1);
		}
		long duration = System.currentTimeMillis() - start;
		addSummary(names.length + "," + resolved + "," + duration);
		finalKPI = names.length + "$" + duration + "(ms)$" + percent(resolved, names.length) + "$"
				+ (names.length == 0 ? 0 : total / names.length) + "(ms)";
		status.add(resolved + "/" + names.length + " names resolved|result");
	}
}
