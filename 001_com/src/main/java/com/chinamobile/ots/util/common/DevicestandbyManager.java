/*
 * Builds a snapshot of the phone's standby networks. The platform's cell list is filtered to
 * registered cells, and each one is sorted into an LTE, 3G or 2G record. WIFI details are added
 * from NetworkUtil when WIFI is the connected network. The singleton must receive init first. It
 * keeps only the application context, and getNetworkInfo builds a fresh NetworkInfo on each call,
 * so snapshots are never shared. Values the platform marks as Integer.MAX_VALUE become "N/A"
 * through toText, and every record field starts as "N/A" until a cell fills it.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 手机待机网络信息：已注册的LTE、3G、2G小区（双卡时可能有多个）以及WIFI。
 * 取不到的字段为"N/A"
 */
public class DevicestandbyManager {

	private static final String NA = "N/A";

	private static DevicestandbyManager instance = null;

	private Context context = null;

	private DevicestandbyManager() {
	}

	public static synchronized DevicestandbyManager getInstance() {
		if (instance == null) {
			instance = new DevicestandbyManager();
		}
		return instance;
	}

	public void init(Context context) {
		// Storing the application context keeps the singleton from holding on to a caller such as
		// an activity. A second init replaces the stored context.
		this.context = context.getApplicationContext();
	}

	/**
	 * 读取当前的待机网络信息，未调用 init 时返回null
	 */
	public NetworkInfo getNetworkInfo() {
		if (context == null) {
			return null;
		}
		NetworkInfo info = new NetworkInfo();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List<CellInfo> cells = null;
		try {
			// getAllCellInfo exists from API 17. On older platforms cells stays null, and only the
			// WIFI part can be filled.
			if (Build.VERSION.SDK_INT >= 17) {
				cells = tm.getAllCellInfo();
			}
		} catch (SecurityException e) {
			// 没有定位权限，取不到小区信息
		}
		if (cells != null) {
			for (CellInfo cell : cells) {
				// Only cells the phone is registered on are recorded, because the list can also
				// hold cells the phone merely sees.
				if (cell.isRegistered()) {
					info.addCell(cell);
				}
			}
		}
		if (NetworkUtil.isWifiConnected(context)) {
			info.standbyWIFI = true;
			info.wifiNetworkInfo.ssid = NetworkUtil.getWifiSSID(context);
			info.wifiNetworkInfo.signal = NetworkUtil.getWifiSingal(context);
		}
		return info;
	}

	private static String toText(int value) {
		// Integer.MAX_VALUE is the platform's marker for an unavailable cell value, such as an
		// unknown TAC, and it becomes "N/A".
		return value == Integer.MAX_VALUE ? NA : String.valueOf(value);
	}

	/**
	 * 待机网络信息
	 */
	public static class NetworkInfo {
		public LTENetworkInfo letNetworkInfo = new LTENetworkInfo();
		public GSMNetworkInfo g3NetworkInfo = new GSMNetworkInfo();
		public GSMNetworkInfo gsmNetworkInfo = new GSMNetworkInfo();
		public WIFINetworkInfo wifiNetworkInfo = new WIFINetworkInfo();

		private boolean standBy2G = false;
		private boolean standBy3G = false;
		private boolean standByLTE = false;
		private boolean standbyWIFI = false;
		// 已注册的移动网络小区数
		private int registeredCount = 0;

		public boolean isStandBy2G() {
			return standBy2G;
		}

		public boolean isStandBy3G() {
			return standBy3G;
		}

		public boolean isStandByLTE() {
			return standByLTE;
		}

		public boolean isStandbyWIFI() {
			return standbyWIFI;
		}

		/**
		 * 是否双待：同时注册在两个移动网络小区上
		 */
		public boolean isDualStandby() {
			// True once two or more registered cells have been added, for example an LTE cell for
			// one SIM and a GSM cell for the other. Cells of unhandled types are not counted.
			return registeredCount > 1;
		}

		private void addCell(CellInfo cell) {
			// A later cell of the same kind overwrites the earlier one's fields: WCDMA and
			// TD-SCDMA share g3NetworkInfo, and GSM and CDMA share gsmNetworkInfo. Each SDK check
			// comes before its instanceof, so classes missing on older platforms (WCDMA before 18,
			// TD-SCDMA before 29) are never referenced there.
			if (cell instanceof CellInfoLte) {
				CellIdentityLte identity = ((CellInfoLte) cell).getCellIdentity();
				CellSignalStrengthLte strength = ((CellInfoLte) cell).getCellSignalStrength();
				letNetworkInfo.tac = toText(identity.getTac());
				letNetworkInfo.ci = toText(identity.getCi());
				letNetworkInfo.pci = toText(identity.getPci());
				// EARFCN 36000 及以上为TDD频段
				int earfcn = Build.VERSION.SDK_INT >= 24 ? identity.getEarfcn() : Integer.MAX_VALUE;
				// Before API 24 the EARFCN cannot be read, so the type falls back to plain "LTE".
				// For example, EARFCN 38950 gives "TD-LTE" and 1825 gives "FDD-LTE".
				letNetworkInfo.networkType = earfcn == Integer.MAX_VALUE ? "LTE" : (earfcn >= 36000 ? "TD-LTE"
						: "FDD-LTE");
				letNetworkInfo.signal = toText(strength.getRsrp());
				// RSSNR 单位为0.1dB
				int rssnr = Build.VERSION.SDK_INT >= 26 ? strength.getRssnr() : Integer.MAX_VALUE;
				// Example: an RSSNR of 125 becomes "12.5". Below API 26 the value is treated as
				// unavailable.
				letNetworkInfo.sinr = rssnr == Integer.MAX_VALUE ? NA : String.valueOf(rssnr / 10.0);
				standByLTE = true;
			} else if (Build.VERSION.SDK_INT >= 18 && cell instanceof CellInfoWcdma) {
				CellInfoWcdma wcdma = (CellInfoWcdma) cell;
				setGSMInfo(g3NetworkInfo, wcdma.getCellIdentity().getLac(), wcdma.getCellIdentity().getCid(),
						"WCDMA", wcdma.getCellSignalStrength().getDbm());
				standBy3G = true;
			} else if (Build.VERSION.SDK_INT >= 29 && cell instanceof CellInfoTdscdma) {
				CellInfoTdscdma tdscdma = (CellInfoTdscdma) cell;
				setGSMInfo(g3NetworkInfo, tdscdma.getCellIdentity().getLac(), tdscdma.getCellIdentity().getCid(),
						"TD-SCDMA", tdscdma.getCellSignalStrength().getDbm());
				standBy3G = true;
			} else if (cell instanceof CellInfoGsm) {
				CellInfoGsm gsm = (CellInfoGsm) cell;
				setGSMInfo(gsmNetworkInfo, gsm.getCellIdentity().getLac(), gsm.getCellIdentity().getCid(), "GSM",
						gsm.getCellSignalStrength().getDbm());
				standBy2G = true;
			} else if (cell instanceof CellInfoCdma) {
				// CDMA 以网络标识、基站标识作为位置区和小区
				CellInfoCdma cdma = (CellInfoCdma) cell;
				setGSMInfo(gsmNetworkInfo, cdma.getCellIdentity().getNetworkId(), cdma.getCellIdentity()
						.getBasestationId(), "CDMA", cdma.getCellSignalStrength().getDbm());
				standBy2G = true;
			} else {
				// An unrecognised cell type leaves every record, flag and the count unchanged.
				return;
			}
			registeredCount++;
		}

		private void setGSMInfo(GSMNetworkInfo target, int lac, int cid, String networkType, int dbm) {
			target.lac = toText(lac);
			target.cid = toText(cid);
			target.networkType = networkType;
			target.signal = toText(dbm);
		}
	}

	/**
	 * LTE小区：跟踪区号、小区标识、物理小区标识、制式、RSRP(dBm)、SINR(dB)
	 */
	public static class LTENetworkInfo {
		public String tac = NA;
		public String ci = NA;
		public String pci = NA;
		public String networkType = NA;
		public String signal = NA;
		public String sinr = NA;
	}

	/**
	 * 2G/3G小区：位置区号、小区号、制式、信号强度(dBm)
	 */
	public static class GSMNetworkInfo {
		public String lac = NA;
		public String cid = NA;
		public String networkType = NA;
		public String signal = NA;
	}

	/**
	 * WIFI：名称、信号强度(dBm)
	 */
	public static class WIFINetworkInfo {
		public String ssid = NA;
		public String signal = NA;
	}
}
