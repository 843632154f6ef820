/*
 * Writes test results into detail and summary report files, and adds live network details to
 * status lines shown to the user. The first writeReportInfo call creates a CapacityReportCreator
 * and both report files, so the report paths must be set before that call. Later calls append to
 * the same files. addShowListNetMsg replaces a detailContent marker in each line with text from
 * getNetwork, and caches each processed line in signalMap. getNetwork keeps a WiFi byte counter
 * across calls, so each call reports the traffic since the previous one.
 */
package com.chinamobile.ots.engine.report;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.chinamobile.ots.engine.auto.model.CaseObject;
import com.chinamobile.ots.engine.report.model.EnginReportStringUtil;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.CellUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EngineReportManager {

	/**
	 * Stays true until the first writeReportInfo call has created the report files; after that,
	 * rmanager is reused for every write.
	 */
	private boolean isCreate = true;
	private Context context = null;
	private CapacityReportCreator rmanager = null;
	/**
	 * Maps each normalized status line to its network-decorated form. A line seen again gets the
	 * stored result, so its network text is the one captured the first time.
	 */
	private HashMap<String, String> signalMap = new HashMap<String, String>();

	private boolean sumHeaderCreate = false;

	/**
	 * isfirst and lastFlux hold the WiFi traffic baseline between getNetwork calls.
	 */
	private boolean isfirst = true;
	private long lastFlux = 0;

	private String detailReportPath = "";
	private String summaryReportPath = "";

	/**
	 * Multiline mode makes ^ and $ match at each line, and . does not match line terminators, so
	 * joining the matches drops the line breaks.
	 */
	private Pattern linePattern = Pattern.compile("(?m)^.*$");

	public EngineReportManager(Context context) {
		this.context = context;
	}

	public void setDetailReportPath(String detailReportPath) {
		this.detailReportPath = detailReportPath;
	}

	public void setSummaryReportPath(String summaryReportPath) {
		this.summaryReportPath = summaryReportPath;
	}

	/**
	 * Null or empty lists are skipped. caseObject is dereferenced on the first call and on any
	 * detail write, so it must be non-null then.
	 */
	public void writeReportInfo(List<String> detailinfo, List<String> summaryinfo, CaseObject caseObject) {

		if (isCreate) {
			rmanager = new CapacityReportCreator(context, caseObject.getAppID());
			rmanager.createDetailReport(detailReportPath);
			rmanager.createSummaryReport(summaryReportPath);
			sumHeaderCreate = rmanager.addSummaryHeader();
			// Task item names that contain MOS also get the MOS column header in the detail
			// report.
			if (caseObject.getCaseItem().getTaskitemname().contains("MOS")) {
				rmanager.fillDetailMosHeader();
			}
			isCreate = false;
		}
		if (summaryinfo != null && summaryinfo.size() > 0) {
			// Only runs when the header attempt made at creation returned false.
			if (!sumHeaderCreate) {
				rmanager.addSummaryHeader();
			}
			rmanager.addSummaryReportInfo(summaryinfo);
		}
		if (detailinfo != null && detailinfo.size() > 0) {
			rmanager.addDetaiReportInfo(detailinfo, caseObject.getCaseItem().getTaskitemname());
		}
	}

	/**
	 * Works on a copy of orgList and skips empty entries. getNetwork is called once per
	 * invocation, so every line in one call shares the same network text and WiFi traffic delta.
	 */
	public List<String> addShowListNetMsg(List<String> orgList, String language, String taskItemID) {
		List<String> statues = new ArrayList<String>();
		List<String> statuesTmp = new ArrayList<String>(orgList);

		String network = getNetwork(context);

		for (String s : statuesTmp) {
			if (!TextUtils.isEmpty(s)) {
				// Renames the marker case-insensitively, so the replacement below only has to look
				// for one token.
				s = s.replaceAll("(?i)\\|detailContent", "|showNetworkMessageEnd");
				String s_tmp = "";
				Matcher m = linePattern.matcher(s);
				// Lines without |result are flattened into a single line. Result lines keep their
				// line breaks, and their (midnetmsg) placeholder is replaced with the MOS network
				// block.
				if (!s.contains("|result")) {
					// joins all lines into one
					while (m.find()) {
						s_tmp += m.group();
					}
					s = s_tmp;
				} else if (s.contains("(midnetmsg)")) {
					String mosNetStr = getMosphoneStr();
					s = s.replace("(midnetmsg)", mosNetStr);
				}
				if (signalMap.containsKey(s)) {
					statues.add(signalMap.get(s));
				} else {
					// On a cache miss, result, kpi and progress lines are added twice: first
					// undecorated, then with network text. For example,
					// "x|result|showNetworkMessageEnd" yields "x|result|showNetworkMessageEnd"
					// followed by "x|result" plus the network string. On a cache hit, only the
					// decorated form is added.
					if (s.contains("|result") || s.contains("|kpi") || s.contains("|progress")) {
						statues.add(s);
					}
					// quoteReplacement keeps any $ or \ in the network text literal instead of
					// treating them as group references.
					String res = s.replaceAll("(?i)\\|showNetworkMessageEnd", Matcher.quoteReplacement(network));
					signalMap.put(s, res);
					statues.add(res);
				}
			}
		}
		return statues;
	}

	/**
	 * Builds a four-line block of cell, network type, signal and SINR, with "--" for values that
	 * are not available. Returns "" when EnvironmentInfo or its network info is absent. For 2G and
	 * 3G the cell is lac/cid and SINR stays "--"; for LTE the cell is tac/pci and SINR is filled
	 * in.
	 */
	private String getMosphoneStr() {
		String mosResultNetStr = "";
		String net1Cell = "--";
		String net1Type = "--";
		String net1Signal = "--";
		String net1Sinr = "--";
		EnvironmentInfo eninfo = EnvironmentInfo.getInstance();
		if (eninfo == null) {
			return "";
		}
		DevicestandbyManager.NetworkInfo net = eninfo.getNetworkInfo();
		if (net == null) {
			return "";
		}
		String net1TypeSimple = NetworkUtil.getCurrentInUseNetworkType(context);
		if (net1TypeSimple.equals("2G")) {
			if (net != null) {
				DevicestandbyManager.GSMNetworkInfo gsmNetworkInfo = net.gsmNetworkInfo;
				if (gsmNetworkInfo != null) {
					net1Cell = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.lac) + "/"
							+ EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.cid);
					net1Type = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.signal);
					net1Sinr = "--";
				}
			}
		} else if (net1TypeSimple.equals("3G")) {
			if (net != null) {
				DevicestandbyManager.GSMNetworkInfo g3NetworkInfo = net.g3NetworkInfo;
				if (g3NetworkInfo != null) {
					net1Cell = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.lac) + "/"
							+ EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.cid);
					net1Type = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.signal);
					net1Sinr = "--";
				}

			}
		} else if (net1TypeSimple.equals("LTE")) {
			if (net != null) {
				DevicestandbyManager.LTENetworkInfo letNetworkInfo = net.letNetworkInfo;
				if (letNetworkInfo != null) {
					net1Cell = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.tac) + "/"
							+ EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.pci);
					net1Type = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.signal);
					net1Sinr = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.sinr);
				}
			}
		}

		// The language is fixed to zh here, so the Chinese labels are what gets produced.
		String languageCode = "zh";
		StringBuilder sbuilder = new StringBuilder();
		if(languageCode.equals("en")){
			sbuilder.append("Network Cell:").append(net1Cell).append("\nNetwork Type:").append(net1Type)
			.append("\nNetwork Signal Strength(dBm):").append(net1Signal).append("\nSINR(dB):").append(net1Sinr);
		}else {
			sbuilder.append("小区信息:").append(net1Cell).append("\n网络制式:").append(net1Type)
			.append("\n信号强度(dBm):").append(net1Signal).append("\nSINR(dB):").append(net1Sinr);
		}

		mosResultNetStr = sbuilder.toString();

		return mosResultNetStr;

	}

	/**
	 * Returns "" when EnvironmentInfo or its network info is absent. Otherwise it returns a
	 * description prefixed with a newline. On WiFi it gives the SSID, signal and traffic; on
	 * cellular it gives type, cell and signal for the network type in use.
	 */
	private String getNetwork(Context context) {
		String res = "";
		String currentNetwork = "";

		currentNetwork = NetworkUtil.getCurrentNetwork(context);
		EnvironmentInfo instance = EnvironmentInfo.getInstance();
		if (instance != null) {
			DevicestandbyManager.NetworkInfo networkInfo = instance.getNetworkInfo();
			if (networkInfo != null) {

				if ("WIFI".equals(currentNetwork)) {
					String ssid = NetworkUtil.getWifiSSID(context);
					String wifisignal = NetworkUtil.getWifiSingal(context);
					long crrrentWififlux = TrafficStatsUtil.getWifiFlux();
					long fluxDifferent = 0;
					// The first WiFi reading only sets the baseline and reports 0. For example,
					// readings of 5000 and then 8000 bytes report 0 and then 3000, formatted by
					// Formatter.
					if (isfirst) {
						isfirst = false;
						fluxDifferent = 0;
						lastFlux = crrrentWififlux;
					} else {
						fluxDifferent = crrrentWififlux - lastFlux;
						lastFlux = crrrentWififlux;
					}
					res = "WIFI Network:" + ssid + ",WIFI Signal:" + wifisignal + "dBm,WIFI Traffic:"
							+ Formatter.formatFileSize(context, fluxDifferent);

				} else {
					String net = NetworkUtil.getNetWorkTypes(context, SIMUtil.getOperatorInfo(context));
					// splitString strips the leading "key=" part from the CellUtil values before
					// the "--" substitution.
					String gsmCell = EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil.getLac(context))) + "/"
							+ EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil.getCid(context)));
					String letCell = EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil.getTac(context))) + "/"
							+ EnginReportStringUtil.na_Unknown2Line(splitString(CellUtil.getPci(context)));
					String netType = NetworkUtil.getCurrentInUseNetworkType(context);

					// In dual standby with LTE in use, a second line reports the 2G cell and
					// Rxlev. Other dual-standby types get the same single line as the non-dual
					// case.
					if (networkInfo.isDualStandby()) {
						if ("LTE".equals(netType)) {
							res = "Network(1):" + net + ",Cell:" + letCell + ",RSRP:"
									+ (TextUtils.isEmpty(networkInfo.letNetworkInfo.signal) ? "--"
											: networkInfo.letNetworkInfo.signal)
									+ "dBm,SINR:" + networkInfo.letNetworkInfo.sinr + "\n" + "Network(2):" + "2G,Cell:"
									+ gsmCell + ",Rxlev:"
									+ (TextUtils.isEmpty(networkInfo.gsmNetworkInfo.signal) ? "--"
											: networkInfo.gsmNetworkInfo.signal)
									+ "dBm";
						} else if ("2G".equals(netType)) {
							res = "Network:" + net + ",Cell:" + gsmCell + ",Rxlev:"
									+ (TextUtils.isEmpty(networkInfo.gsmNetworkInfo.signal) ? "--"
											: networkInfo.gsmNetworkInfo.signal)
									+ "dBm";
						} else if ("3G".equals(netType)) {
							res = "Network:" + net + ",Cell:" + gsmCell + ",RSCP:"
									+ (TextUtils.isEmpty(networkInfo.g3NetworkInfo.signal) ? "--"
											: networkInfo.g3NetworkInfo.signal)
									+ "dBm";
						}
					} else {

						if ("LTE".equals(netType)) {
							res = "Network:" + net + ",Cell:" + letCell + ",RSRP:"
									+ (TextUtils.isEmpty(networkInfo.letNetworkInfo.signal) ? "--"
											: networkInfo.letNetworkInfo.signal)
									+ "dBm,SINR:" + networkInfo.letNetworkInfo.sinr;
						} else if ("2G".equals(netType)) {
							res = "Network:" + net + ",Cell:" + gsmCell + ",Rxlev:"
									+ (TextUtils.isEmpty(networkInfo.gsmNetworkInfo.signal) ? "--"
											: networkInfo.gsmNetworkInfo.signal)
									+ "dBm";
						} else if ("3G".equals(netType)) {
							res = "Network:" + net + ",Cell:" + gsmCell + ",RSCP:"
									+ (TextUtils.isEmpty(networkInfo.g3NetworkInfo.signal) ? "--"
											: networkInfo.g3NetworkInfo.signal)
									+ "dBm";
						}
					}
				}
				// If netType is none of LTE, 2G or 3G, res is still "", so the result is just a
				// newline.
				res = "\n" + res;
			}
		}
		return res;
	}

	/**
	 * Returns the text between the first and second '=', or the whole string when there is no '='.
	 * For example, "lac=1234" gives "1234" and "a=b=c" gives "b". str must be non-null.
	 */
	public String splitString(String str) {
		boolean flag = str.contains("=");
		String res = str;
		if (flag) {
			res = str.split("=")[1];
		}
		return res;

	}
}
