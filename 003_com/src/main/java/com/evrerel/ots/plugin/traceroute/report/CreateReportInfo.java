/*
 * Builds traceroute report rows into the shared Constance.detailReport and Constance.summaryReport
 * lists, each row being comma-joined fields followed by "|" and a tag naming the row kind.
 * createReportHeader reads localized titles, so LanguageManager.init must run first, and reset
 * empties both lists.
 */
package com.evrerel.ots.plugin.traceroute.report;

import com.evrerel.ots.plugin.traceroute.Constance;
import com.evrerel.ots.plugin.traceroute.utils.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class CreateReportInfo {

	/**
	 * Joins fields within a row, before the "|tag" suffix.
	 */
	private static String dot = ",";

	public static void createReportHeader() {
		String abstractReportTitle = LanguageManager.getInstance().getString(
				"abstractReportTitle");
		String detailReportTitle = LanguageManager.getInstance().getString(
				"detailReportTitle");
		Constance.detailReport.add(detailReportTitle + "|detailTitle");
		Constance.summaryReport.add(abstractReportTitle + "|summaryTitle");
	}

	public static void reset() {
		Constance.detailReport.clear();
		Constance.summaryReport.clear();
	}

	/**
	 * Any exception while building the row, such as a null reportInfo, is printed and the row is
	 * skipped.
	 */
	public static void addSummaryReport(ReportInfo reportInfo) {

		StringBuilder sb = new StringBuilder();
		try {
			sb.append(reportInfo.getTime()).append(dot);
			sb.append(reportInfo.getAddress()).append(dot);
			sb.append(reportInfo.getTarget_ip()).append(dot);
			sb.append(reportInfo.getJumpTimes()).append(dot);
			sb.append(reportInfo.getDuration());
			Constance.summaryReport.add(sb.toString() + "|summaryContent");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike addSummaryReport, there is no catch, so an exception thrown while parsing reaches the
	 * caller.
	 */
	public static void addDetailReport(String time, String adrress,
			String dnsIpAddress) {
		DnsInfo dnsInfo = pasreDnsIp(dnsIpAddress);
		StringBuilder sb = new StringBuilder();
		sb.append(time).append(dot);
		sb.append(adrress).append(dot);
		sb.append(dnsInfo.getDnsIp()).append(dot);
		sb.append(dnsInfo.getMinDelay()).append(dot);
		sb.append(dnsInfo.getAverDelay()).append(dot);
		sb.append(dnsInfo.getMaxDelay()).append(dot);
		sb.append(dnsInfo.getAverDeviate());
		Constance.detailReport.add(sb.toString() + "|detailContent");
	}

	/**
	 * Never returns null: null input, or fewer than two tokens, gives all-empty fields.
	 */
	public static DnsInfo pasreDnsIp(String dnsIpAddress) {
		DnsInfo dnsInfo = null;
		if (dnsIpAddress != null) {
			// Any "*" in the line, even beside values, gives the fixed placeholder address and
			// empty delays.
			if (dnsIpAddress.contains("*")) {
				dnsInfo = new DnsInfo("* * * *", "", "", "", "");
			} else {
				// Splitting on single whitespace characters leaves empty tokens between repeated
				// spaces, which the loop drops.
				String[] dnsIps = dnsIpAddress.split("\\s");
				List<String> dnsInfoList = new ArrayList<String>();
				for (String str : dnsIps) {
					str = str.trim();
					if (!"".equals(str)) {
						dnsInfoList.add(str);
					}
				}
				if (dnsInfoList.size() == 4) {
					// third token holds the delays separated by "/"
					String[] delays = dnsInfoList.get(2).split("/");
					dnsInfo = new DnsInfo(dnsInfoList.get(1), delays[0],
							delays[1], delays[2], delays[3]);
				} else if (dnsInfoList.size() > 1) {
					if (dnsInfoList.get(1).contains(":")) {
						String first = dnsInfoList.get(1).replace(":", "");
						dnsInfoList.set(1, first);
					}
					// Any other token count from two up keeps only the second token as the address,
					// with empty delays.
					dnsInfo = new DnsInfo((dnsInfoList.get(1)), "", "", "", "");
				} else {
					dnsInfo = new DnsInfo("", "", "", "", "");
				}
			}
		} else {
			dnsInfo = new DnsInfo("", "", "", "", "");
		}

		return dnsInfo;
	}
}
