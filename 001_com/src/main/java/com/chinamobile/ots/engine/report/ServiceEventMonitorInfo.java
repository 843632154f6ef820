/*
 * Builds one comma-separated monitoring row on each accept() call. Cell and GPS values come
 * through ReportNetworkUtil, device and IP data from EnvironmentInfo, this process's memory and
 * CPU from ConsumptionProcessMemoryUtil, and traffic from TrafficStatsUtil counters. begin() must
 * run first: it stores the Context and creates the two helpers that every later accept() reuses.
 * Traffic columns are differences between successive updateTraffic readings, kept in
 * per-network-type baseline fields, so each row reports the traffic since the previous row.
 * clear() zeroes those baselines so the next row reports zeros, and end() adds no text.
 */
package com.chinamobile.ots.engine.report;

import android.content.Context;

import com.chinamobile.ots.engine.report.model.EnginReportStringUtil;
import com.chinamobile.ots.engine.report.model.ReportNetworkUtil;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.ConsumptionProcessMemoryUtil;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public class ServiceEventMonitorInfo {
	private final static String TAG="ServiceEventMonitorInfo";
	
	/**
	 * Null until begin(); accept() uses null as the sign that begin() was never called and returns
	 * an empty string.
	 */
	private Context ctx;
	private ReportNetworkUtil reportNetworkUtil;
	// traffic
	private String g2TrafficUp = "--";
	private String g2TrafficDown = "--";
	private String g3TrafficUp = "--";
	private String g3TrafficDown = "--";
	private String g4TrafficUp = "--";
	private String g4TrafficDown = "--";
	private String wifiTrafficUp = "--";
	private String wifiTrafficDown = "--";
	/**
	 * Traffic of this app's own uid, computed like the network columns but re-read on every call
	 * whatever the network type.
	 */
	private String appTrafficUp = "--";
	private String appTrafficDown = "--";
	/**
	 * Overwritten from EnvironmentInfo on every accept() call before the row is built.
	 */
	private String exterIP = "N/A";
	// 流量数据变量
	private long preTraffic_2g_up = 0;
	private long preTraffic_2g_down = 0;
	private long preTraffic_3g_up = 0;
	private long preTraffic_3g_down = 0;
	private long preTraffic_4g_up = 0;
	private long preTraffic_4g_down = 0;
	private long preTraffic_wifi_up = 0;
	private long preTraffic_wifi_down = 0;
	private long preAPPTraffic_up = 0;
	private long preAPPTraffic_down = 0;
	/**
	 * Latest counter readings per type. A pair changes only when updateTraffic re-reads that type
	 * or syncMobileTraffic copies the shared mobile reading into it.
	 */
	long currentTraffic_2g_up = 0;
	long currentTraffic_2g_down = 0;
	long currentTraffic_3g_up = 0;
	long currentTraffic_3g_down = 0;
	long currentTraffic_4g_up = 0;
	long currentTraffic_4g_down = 0;
	long currentTraffic_wifi_up = 0;
	long currentTraffic_wifi_down = 0;

	long appCurrentTraffic_up = 0;
	long appCurrentTraffic_Down = 0;

	/**
	 * Created in begin(); initPMUtil runs on it before each per-process memory and CPU lookup in
	 * accept().
	 */
	private ConsumptionProcessMemoryUtil processMemoryUtil;
	
	/**
	 * Must run before accept(). accept() refreshes the network, cell and GPS snapshot taken here
	 * before building each row. Passing false makes the LTE cell column use
	 * tac/pci.
	 */
	public void begin(Context ctx){
		this.ctx = ctx;
		reportNetworkUtil = new ReportNetworkUtil(ctx);
		reportNetworkUtil.refreshNetWorkMsg(false);
		processMemoryUtil = new ConsumptionProcessMemoryUtil();
	}
	
	/**
	 * Returns 26 values, each followed by a comma, so the row ends with ",\r\n". Each call also
	 * moves the traffic baselines forward, so two calls in a row split the traffic between them.
	 */
	public String accept() {
		String res="";
		if(ctx == null){
			OTSLog.e(TAG, "please call begin first");
			return res;
		}
		if (processMemoryUtil != null) {
			processMemoryUtil.initPMUtil();
		}
		// Supplies the "memory" and "cpu" columns below; the memory text is converted to MB by
		// getMemoryOfMB.
		HashMap<String, String> memoryMap = processMemoryUtil.getMemInfoByPid(android.os.Process.myPid());
		// Runs before the appends so the traffic strings hold this sample's differences rather
		// than the previous sample's.
		updateTraffic(ctx);
		// Re-reads network, cell and GPS values; the getters used below return this fresh
		// snapshot.
		reportNetworkUtil.refreshNetWorkMsg(false);
		exterIP = EnvironmentInfo.getInstance().getIpInfo().getIp();
		StringBuffer buffer = new StringBuffer();
		buffer.append(DateFormater.format7(System.currentTimeMillis()) + ",");// 采样时间
		buffer.append(reportNetworkUtil.getNet1Cell() + ",");// LAC1_CELL_ID1
		buffer.append(reportNetworkUtil.getNet2Cell() + ",");// LAC2_CELL_ID2
		buffer.append(reportNetworkUtil.getNet1Type() + ",");// 网络制式
		buffer.append(reportNetworkUtil.getNet2Type() + ",");// 网络制式2
		buffer.append(reportNetworkUtil.getNet1Signal() + ",");// 信号强度(dbm)
		buffer.append(reportNetworkUtil.getNet2Signal() + ",");// 信号强度2(dbm)
		buffer.append(reportNetworkUtil.getNet1Sinr() +",");
		buffer.append(reportNetworkUtil.getNet2Sinr() + ",");
		// SSID and CPU text are quoted with inner quotes doubled, so a comma or quote inside them
		// stays in one CSV field.
		buffer.append(EnginReportStringUtil.addQuotes(EnvironmentInfo.getInstance().getNetworkInfo().wifiNetworkInfo.ssid) + ",");
		buffer.append(reportNetworkUtil.getWifiSignal() + ",");// WIFI信号强度(dbm)
		buffer.append(NetworkUtil.getCurrentNetwork(ctx) + ",");// [WIFI]或[通信网络下的制式]
		// Each traffic column puts the up and down values in one field, joined by "/".
		buffer.append(g2TrafficUp + "/" + g2TrafficDown + ",");// 2GUL/DL
		buffer.append(g3TrafficUp + "/" + g3TrafficDown + ",");// 3GUL/DL
		buffer.append(g4TrafficUp + "/" + g4TrafficDown + ",");// 4GUL/DL
		buffer.append(wifiTrafficUp + "/" + wifiTrafficDown + ",");
		buffer.append(EnvironmentInfo.getInstance().getDeviceInfo().getBattery() + ",");// BAT
		buffer.append(EnvironmentInfo.getInstance().getDeviceInfo().getMemory() + ",");// RAM
		buffer.append(EnginReportStringUtil.addQuotes(EnvironmentInfo.getInstance().getDeviceInfo().getCpu()) + ",");// CPU
		buffer.append(reportNetworkUtil.getGps() + ",");// GPS
		buffer.append(reportNetworkUtil.getGpsSpeed() + ",");// SPEED
		buffer.append(getMemoryOfMB(memoryMap.get("memory")) + ",");// 本进程内存消耗(MB)
		buffer.append(memoryMap.get("cpu") + ",");// 本进程cpu使用
		buffer.append(appTrafficUp + "/" + appTrafficDown + ",");
		buffer.append(NetworkUtil.getLocalIP() + ",");
		buffer.append(exterIP + ",");
		buffer.append("\r\n");
		res=buffer.toString();
		return res;
	}

	/**
	 * Only the counters of the currently connected type are re-read. Other types keep their last
	 * reading, except that on 2G/3G/LTE all mobile types take the shared mobile reading, so their
	 * delta becomes 0 from the second call on. An unmatched type string leaves
	 * every network counter unchanged.
	 */
	public void updateTraffic(Context mContext) {
		String currentNet = NetworkUtil.getCurrentConnectedNetworkType(mContext);
		if (currentNet.equals("2G")) {
			currentTraffic_2g_up = TrafficStatsUtil.getMobileUpFlux();
			currentTraffic_2g_down = TrafficStatsUtil.getMobileDownFlux();
		} else if (currentNet.equals("3G")) {
			currentTraffic_3g_up = TrafficStatsUtil.getMobileUpFlux();
			currentTraffic_3g_down = TrafficStatsUtil.getMobileDownFlux();
		} else if (currentNet.equals("LTE")) {
			currentTraffic_4g_up = TrafficStatsUtil.getMobileUpFlux();
			currentTraffic_4g_down = TrafficStatsUtil.getMobileDownFlux();
		} else if (currentNet.equals("WIFI")) {
			currentTraffic_wifi_up = TrafficStatsUtil.getWifiUpFlux();
			currentTraffic_wifi_down = TrafficStatsUtil.getWifiDownFlux();
		}

		// The uid comes from this app's package name and is looked up once for each direction.
		appCurrentTraffic_up = TrafficStatsUtil.getUpFluxByUid(ComponentUtil.getUidByPackageName(mContext, mContext.getPackageName()));
		appCurrentTraffic_Down = TrafficStatsUtil.getDownlFluxByUid(ComponentUtil.getUidByPackageName(mContext, mContext.getPackageName()));
		// A baseline of 0 means the first call or a call right after clear(). It reports 0 and
		// only records the baseline. Otherwise the delta is divided by 1024.0, keeping the
		// remainder as a fraction: 30720 - 10240 = 20480 -> 20.
		g2TrafficUp = DecimalFormatUtil.format3(preTraffic_2g_up == 0 ? 0 : (currentTraffic_2g_up - preTraffic_2g_up) / 1024.0) + "";
		g2TrafficDown = DecimalFormatUtil.format3(preTraffic_2g_down == 0 ? 0 : (currentTraffic_2g_down - preTraffic_2g_down) / 1024.0) + "";
		g3TrafficUp = DecimalFormatUtil.format3(preTraffic_3g_up == 0 ? 0 : (currentTraffic_3g_up - preTraffic_3g_up) / 1024.0) + "";
		g3TrafficDown = DecimalFormatUtil.format3(preTraffic_3g_down == 0 ? 0 : (currentTraffic_3g_down - preTraffic_3g_down) / 1024.0) + "";
		g4TrafficUp = DecimalFormatUtil.format3(preTraffic_4g_up == 0 ? 0 : (currentTraffic_4g_up - preTraffic_4g_up) / 1024.0) + "";
		g4TrafficDown = DecimalFormatUtil.format3(preTraffic_4g_down == 0 ? 0 : (currentTraffic_4g_down - preTraffic_4g_down) / 1024.0) + "";
		wifiTrafficUp = DecimalFormatUtil.format3(preTraffic_wifi_up == 0 ? 0 : (currentTraffic_wifi_up - preTraffic_wifi_up) / 1024.0) + "";
		wifiTrafficDown = DecimalFormatUtil.format3(preTraffic_wifi_down == 0 ? 0 : (currentTraffic_wifi_down - preTraffic_wifi_down) / 1024.0) + "";
		appTrafficUp = DecimalFormatUtil.format3(preAPPTraffic_up == 0 ? 0 : (appCurrentTraffic_up - preAPPTraffic_up) / 1024.0) + "";
		appTrafficDown = DecimalFormatUtil.format3(preAPPTraffic_down == 0 ? 0 : (appCurrentTraffic_Down - preAPPTraffic_down) / 1024.0) + "";
		// Runs after the differences are formatted, so the current type is compared against its
		// own old baseline first. A later switch between mobile types then measures from this
		// reading: LTE at 50000, then 3G at 60000, gives 3G (60000 - 50000) / 1024 ≈ 9.77 and LTE
		// 0.
		if (currentNet.equals("2G")) {
			syncMobileTraffic(currentTraffic_2g_up, currentTraffic_2g_down);
		} else if (currentNet.equals("3G")) {
			syncMobileTraffic(currentTraffic_3g_up, currentTraffic_3g_down);
		} else if (currentNet.equals("LTE")) {
			syncMobileTraffic(currentTraffic_4g_up, currentTraffic_4g_down);
		}
		// Every current reading becomes the next baseline, so a type that is not re-read this
		// call, such as WIFI while on mobile, reports 0 next time.
		preTraffic_2g_up = currentTraffic_2g_up;
		preTraffic_2g_down= currentTraffic_2g_down;		
		preTraffic_3g_up = currentTraffic_3g_up;
		preTraffic_3g_down = currentTraffic_3g_down;
		preTraffic_4g_up = currentTraffic_4g_up;
		preTraffic_4g_down = currentTraffic_4g_down;
		preTraffic_wifi_up = currentTraffic_wifi_up;
		preTraffic_wifi_down = currentTraffic_wifi_down;
		preAPPTraffic_up = appCurrentTraffic_up;
		preAPPTraffic_down = appCurrentTraffic_Down;		
	}

	/**
	 * Adds no closing text; the monitor writes no footer row.
	 */
	public String end(){
		return "";
	}

	/**
	 * All three mobile types share one mobile counter, so each gets this reading as both its
	 * baseline and its current value.
	 */
	private void syncMobileTraffic(long up, long down) {
		preTraffic_2g_up = preTraffic_3g_up = preTraffic_4g_up = up;
		currentTraffic_2g_up = currentTraffic_3g_up = currentTraffic_4g_up = up;
		preTraffic_2g_down = preTraffic_3g_down = preTraffic_4g_down = down;
		currentTraffic_2g_down = currentTraffic_3g_down = currentTraffic_4g_down = down;
	}
	
	/**
	 * Resets only the baselines, not the current readings. The next updateTraffic then reports 0
	 * in every traffic column and records new baselines.
	 */
	public void clear(){
		preTraffic_2g_up = 0;
		preTraffic_2g_down = 0;
		preTraffic_3g_up = 0;
		preTraffic_3g_down = 0;
		preTraffic_4g_up = 0;
		preTraffic_4g_down = 0;
		preTraffic_wifi_up = 0;
		preTraffic_wifi_down = 0;
		preAPPTraffic_up = 0;
		preAPPTraffic_down = 0;
	}
	/**
	 * 获取内存值为mb
	 */
	private double getMemoryOfMB(String memory){
		double tmp = 0.0d;
		// memory must not be null, because lower-casing runs outside the try. Without a trailing k
		// the original string is parsed unchanged.
		String m = memory.toLowerCase(Locale.getDefault());
		String size = memory;
		// The text is cut at its first k: "1536K" -> "1536" -> 1536 / 1024 = 1.5.
		if(m.endsWith("k")){
			size = m.substring(0, m.indexOf("k"));
		}
		try{
			tmp = Double.parseDouble(size)*1.0/1024 ;
			// Rounds to two decimals, 1.23456 -> 1.23; Locale.US keeps '.' as the separator so
			// parseDouble can read the text back.
			tmp=Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(tmp));
		} catch(Exception e){
			OTSLog.e(TAG, "format exception: size is "+size+"--"+e.getMessage());
			tmp = 0.0d;
		}
		return tmp;
	}
	
}
