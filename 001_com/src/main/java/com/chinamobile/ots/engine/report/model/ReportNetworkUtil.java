/*
 * Holds a snapshot of network, cell, signal and GPS values that refreshNetWorkMsg rebuilds from
 * DevicestandbyManager's network info and EnvironmentInfo's location data; the getters only return
 * it. Cell, type, signal and SINR are kept for two slots. On a dual-standby device LTE fills slot
 * 1 and 3G or 2G fills slot 2. Otherwise the first standby type in the order LTE, 3G, 2G fills
 * slot 1 and slot 2 is reset. A field that a refresh does not reach keeps its earlier value.
 */
package com.chinamobile.ots.engine.report.model;

import android.content.Context;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.gps.LocationData;

public class ReportNetworkUtil {
	private String net1Cell = "--/--";
	private String net2Cell = "--/--";
	private String net1Type = "--";
	private String net2Type = "--";
	private String net1Signal = "--";
	private String net2Signal = "--";
	private String net1Sinr = "--";
	private String net2Sinr = "--";
	private String wifiSignal = "--";
	private String connectedNetwork = "--";
	private String currentNetworkStr;
	private DevicestandbyManager.NetworkInfo net;
	private String gps;
	private String gpsSpeed;

	private Context context;

	/**
	 * Only stores the context; no value is read until refreshNetWorkMsg runs.
	 */
	public ReportNetworkUtil(Context context) {
		this.context = context;
	}

	/**
	 * 刷新网络信息
	 */
	public void refreshNetWorkMsg(boolean isMosPhoneTestDetail) {
		net = DevicestandbyManager.getInstance().getNetworkInfo();
		// With no network info nothing else is updated, GPS included, so the getters keep the
		// earlier values, and gps stays null if no refresh has ever got past this point.
		if (net == null) {
			return;
		}
		currentNetworkStr = NetworkUtil.getCurrentNetwork(context);
		// connectedNetwork is "WIFI" on Wi-Fi; otherwise it is the type string NetworkUtil derives
		// from the operator info.
		if ("WIFI".equals(currentNetworkStr)) {
			connectedNetwork = "WIFI";
		} else {
			connectedNetwork = NetworkUtil.getNetWorkTypes(context, SIMUtil.getOperatorInfo(context));
		}
		DevicestandbyManager.LTENetworkInfo letNetworkInfo;
		DevicestandbyManager.GSMNetworkInfo g3NetworkInfo;
		DevicestandbyManager.GSMNetworkInfo gsmNetworkInfo;
		DevicestandbyManager.WIFINetworkInfo wifiNetworkInfo;

		if (net != null) {
			letNetworkInfo = net.letNetworkInfo;
			g3NetworkInfo = net.g3NetworkInfo;
			gsmNetworkInfo = net.gsmNetworkInfo;
			wifiNetworkInfo = net.wifiNetworkInfo;
			boolean isStandBy2G = net.isStandBy2G();
			boolean isStandBy3G = net.isStandBy3G();
			boolean isStandBy4G = net.isStandByLTE();
			boolean isStandByWIFI = net.isStandbyWIFI();
			// 双待
			if (net.isDualStandby()) {
				// LTE Standby
				if (isStandBy4G) {
					// The flag picks the second part of the LTE cell: ci when true, pci when
					// false. With tac "1234" and pci "N/A" the result is "1234/--".
					if(isMosPhoneTestDetail)
						net1Cell = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.tac) + "/" + EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.ci);
					else
						net1Cell = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.tac) + "/" + EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.pci);
					net1Type = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.signal);
					net1Sinr = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.sinr);
					// If neither 3G nor 2G is on standby, slot 2 keeps its earlier values.
					if (isStandBy3G) {
						net2Cell = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.lac) + "/" + EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.cid);
						net2Type = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.networkType);
						net2Signal = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.signal);
						net2Sinr = "--";
					} else if (isStandBy2G) {
						net2Cell = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.lac) + "/" + EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.cid);
						net2Type = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.networkType);
						net2Signal = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.signal);
						net2Sinr = "--";
					}
				} else {// No LTE Standby
					// 3G takes precedence over 2G. If neither is on standby, slot 1 keeps its
					// earlier values.
					if (isStandBy3G) {
						// Here lac and cid are joined before normalizing, so the replacement works
						// on the combined text: "N/A/7" becomes "--/7".
						net1Cell = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.lac + "/" + g3NetworkInfo.cid);
						net1Type = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.networkType);
						net1Signal = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.signal);
						net1Sinr = "--";
					} else if (isStandBy2G) {
						net1Cell = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.lac + "/" + gsmNetworkInfo.cid);
						net1Type = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.networkType);
						net1Signal = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.signal);
						net1Sinr = "--";
					}
					// Slot 2 cell becomes "--" in this branch, while the single-standby branch
					// below writes "--/--".
					net2Cell = "--";
					net2Type = "--";
					net2Signal = "--";
					net2Sinr = "--";
				}
			} else { // 非双待
				// Same order as above: LTE first, then 3G, then 2G. If none is on standby, slot 1
				// keeps its earlier values.
				if (isStandBy4G) {
					if(isMosPhoneTestDetail)
						net1Cell = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.tac) + "/" + EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.ci);
					else
						net1Cell = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.tac) + "/" + EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.pci);
					net1Type = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.signal);
					net1Sinr = EnginReportStringUtil.na_Unknown2Line(letNetworkInfo.sinr);
				} else if (isStandBy3G) {
					net1Cell = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.lac) + "/" + EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.cid);
					net1Type = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(g3NetworkInfo.signal);
					net1Sinr = "--";
				} else if (isStandBy2G) {
					net1Cell = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.lac) + "/" + EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.cid);
					net1Type = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.networkType);
					net1Signal = EnginReportStringUtil.na_Unknown2Line(gsmNetworkInfo.signal);
					net1Sinr = "--";
				}
				// Cleared on every single-standby refresh, so slot 2 values from an earlier
				// dual-standby state do not survive.
				net2Cell = "--/--";
				net2Type = "--";
				net2Signal = "--";
				net2Sinr = "--";
			}
			// Stored raw, without na_Unknown2Line. Without Wi-Fi standby the last value stays,
			// starting from "--".
			if (isStandByWIFI) {
				wifiSignal = wifiNetworkInfo.signal;
			}
		}
		EnvironmentInfo ei = EnvironmentInfo.getInstance();
		// Reset on every refresh, so a missing location never leaves old coordinates in place.
		gps = "--";
		gpsSpeed = "--";
		if (null != ei) {
			LocationData ld = ei.getLocationData();
			// -1.0 in either coordinate means no fix and gives "--". Otherwise longitude and
			// latitude are joined by a space, not a comma, so they stay one CSV field: 116.3, 39.9
			// -> "116.3 39.9".
			gps = ld == null ? "--" : (ld.longitude == -1.0 || ld.latitude == -1.0) ? "--" : ld.longitude + " " + ld.latitude;
			// A speed of -1.0F gives "--"; any other speed is written as its float text.
			gpsSpeed = ld == null ? "--" : ((ld.speed == (-1.0F) ? "--" : ld.speed) + "");
		}
	}

	public String getGps() {
		return gps;
	}

	public String getGpsSpeed() {
		return gpsSpeed;
	}

	/**
	 * net is assigned before the null check, so after a refresh that found no info this returns
	 * null while the other getters still return older values.
	 */
	public DevicestandbyManager.NetworkInfo getNet() {
		return net;
	}

	public String getNet1Cell() {
		return net1Cell;
	}

	public String getNet2Cell() {
		return net2Cell;
	}

	public String getNet1Type() {
		return net1Type;
	}

	public String getNet2Type() {
		return net2Type;
	}

	public String getNet1Signal() {
		return net1Signal;
	}

	public String getNet2Signal() {
		return net2Signal;
	}

	public String getNet1Sinr() {
		return net1Sinr;
	}

	public String getNet2Sinr() {
		return net2Sinr;
	}

	public String getWifiSignal() {
		return wifiSignal;
	}

	/**
	 * "--" until a refresh gets past the null check on the network info.
	 */
	public String getConnectedNetwork() {
		return connectedNetwork;
	}

	/**
	 * 当前网络类型
	 */
	public String getCurrentNetworkStr() {
		return currentNetworkStr;
	}

}
