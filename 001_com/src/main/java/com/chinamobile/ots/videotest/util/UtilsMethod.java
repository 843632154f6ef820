/*
 * Reports the active network type as a display string and names the SIM operator from the
 * subscriber ID, and it also holds shared number and date formatters. The detailed lookup reads
 * the numeric mobile subtype and names it through switchToGetLocalNetworkType. For codes that
 * method does not list, it falls back to the platform subtype name through
 * getcurrentNetworkNoWifi. It then refines HSPA-family, UMTS and LTE names using the operator
 * label from getOperationInfo. Each network-type lookup returns "UNKNOWN" when no network is
 * connected or connecting.
 */
package com.chinamobile.ots.videotest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class UtilsMethod {
	/**
	 * Patterns with # drop trailing zeros while 0 pads them: 2.5 prints as 2.5 with decFormat but
	 * as 2.50 with decFormat3. Rounding uses DecimalFormat's default half-even mode.
	 */
	public static DecimalFormat decFormat = new DecimalFormat("#.##");
	public static DecimalFormat decFormat2 = new DecimalFormat("0.0");
	public static DecimalFormat decFormat3 = new DecimalFormat("0.00");
	public static DecimalFormat decFormat4 = new DecimalFormat("0.000");
	public static DecimalFormat decFormat5 = new DecimalFormat("#.######");
	/**
	 * sdFormat keeps milliseconds after a colon, while sdFormat2 to sdFormat4 avoid spaces and
	 * colons so their output fits in file names.
	 */
	public static SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	public static SimpleDateFormat sdFormat1 = new SimpleDateFormat("MM/dd/yy HH:mm");
	public static SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss");
	public static SimpleDateFormat sdFormat3 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	public static SimpleDateFormat sdFormat4 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
	/**
	 * Returns "WIFI" for a Wi-Fi connection and the platform subtype name, such as "LTE", for a
	 * mobile one. It returns "UNKNOWN" for a null context, no active network, or any other
	 * connection type.
	 */
	public static String getcurrentNetwork(Context context) {
		 String network_type = "UNKNOWN";
		if (context != null) {
			ConnectivityManager connectivityManager = null;
			NetworkInfo info = null;
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnectedOrConnecting()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					network_type = "WIFI";
				}
				else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					network_type = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtypeName();
				}
			}
		}
		return network_type;
	}

	/**
	 * Unlike getcurrentNetwork, this does not check mContext for null. For a mobile connection it
	 * turns the numeric subtype into a local name and then into the reported label. A Wi-Fi
	 * connection gives "WIFI" and anything else gives "UNKNOWN".
	 */
	public static String getCurrentNetworkUseMethoddispatchNetWorkTypes(
			Context mContext) {
		NetworkInfo info = null;
		String network_type = "UNKNOWN";
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				network_type = "WIFI";
			}
			else if(info.getType()==ConnectivityManager.TYPE_MOBILE){
					int currentType = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtype();
					String localNetWorkType = switchToGetLocalNetworkType(
							                                       currentType, mContext);

					// res starts as the local name, so names that none of the checks below match,
					// such as "iDen", "TD-SCDMA" or a fallback subtype name, pass through
					// unchanged. The compared names are all distinct, so at most one branch
					// rewrites res.
					String res = localNetWorkType;
					String operation = getOperationInfo(mContext);
					if (localNetWorkType.equalsIgnoreCase("1xRTT")) {
						res = "CDMA 1x";
					}
					if (localNetWorkType.equalsIgnoreCase("CDMA")) {
						res = "CDMA";
					}
					if (localNetWorkType.equalsIgnoreCase("EDGE")) {
						res = "EDGE";
					}
					if (localNetWorkType.equalsIgnoreCase("eHRPD")) {
						res = "eHRPD";
					}
					if (localNetWorkType.equalsIgnoreCase("EVDO rev. 0")) {
						res = "CDMA EVDO 0";
					}
					if (localNetWorkType.equalsIgnoreCase("EVDO rev. A")) {
						res = "CDMA EVDO A";
					}
					if (localNetWorkType.equalsIgnoreCase("EVDO rev. B")) {
						res = "CDMA EVDO B";
					}
					if (localNetWorkType.equalsIgnoreCase("GPRS")) {
						res = "GPRS";
					}
					// For the HSPA family and UMTS, the prefix depends on the tag the operator
					// label contains. The first tag checked gives TD-SCDMA and either of the next
					// two gives WCDMA. The last tag, whose branch is empty, keeps the bare name,
					// as does an unmatched label such as "N/A".
					if (localNetWorkType.equalsIgnoreCase("HSDPA")) {
						if (operation.contains("CMCC")) {
							res = "TD-SCDMA HSDPA";
						}
						else if (operation.contains("CUCC")
								|| operation.contains("CMPAK")) {
							res = "WCDMA HSDPA";

						}
						else if (operation.contains("CTCC")) {

						}

					}
					if (localNetWorkType.equalsIgnoreCase("HSPA")) {
						if (operation.contains("CMCC")) {
							res = "TD-SCDMA HSPA";
						}
						else if (operation.contains("CUCC")
								|| operation.contains("CMPAK")) {
							res = "WCDMA HSPA";
						}
						else if (operation.contains("CTCC")) {
						}

					}
					if (localNetWorkType.equalsIgnoreCase("HSPA+")) {
						if (operation.contains("CMCC")) {
							res = "TD-SCDMA HSPA+";
						}
						else if (operation.contains("CUCC")
								|| operation.contains("CMPAK")) {
							res = "WCDMA HSPA+";

						}
						else if (operation.contains("CTCC")) {

						}

					}
					if (localNetWorkType.equalsIgnoreCase("HSUPA")) {
						if (operation.contains("CMCC")) {
							res = "TD-SCDMA HSUPA";
						}
						else if (operation.contains("CUCC")
								|| operation.contains("CMPAK")) {
							res = "WCDMA HSUPA";

						}
						else if (operation.contains("CTCC")) {

						}

					}
					// LTE is the only name the last tag changes: the first tag gives TD-LTE and
					// the other three give FDD-LTE. A label that matches no tag, such as "N/A",
					// leaves it as LTE.
					if (localNetWorkType.equalsIgnoreCase("LTE")) {
						if (operation.contains("CMCC")) {
							res = "TD-LTE";
						}
						else if (operation.contains("CUCC")
								|| operation.contains("CMPAK")) {
							res = "FDD-LTE";

						}
						else if (operation.contains("CTCC")) {
							res = "FDD-LTE";
						}

					}
					if (localNetWorkType.equalsIgnoreCase("UMTS")) {
						if (operation.contains("CMCC")) {
							res = "TD-SCDMA";
						}
						else if (operation.contains("CUCC")
								|| operation.contains("CMPAK")) {
							res = "WCDMA";

						}
						else if (operation.contains("CTCC")) {
						}

					}
					network_type = res;
			}

		}
		return network_type;
	}

	/**
	 * Maps TelephonyManager subtype constants to the short names the caller's equalsIgnoreCase
	 * checks expect. Codes not listed fall back to getcurrentNetworkNoWifi, which queries the
	 * active network again.
	 */
	private static String switchToGetLocalNetworkType(int networkType,
			Context mContext) {
		String s;
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_EDGE:
			s = "EDGE";
			break;
		// Subtype 0 yields EDGE only on the single device model tested here and UNKNOWN everywhere
		// else.
		case 0:
			if (Build.MODEL.equalsIgnoreCase("HTC M8f")) {
				s = "EDGE";
			} else {
				s = "UNKNOWN";
			}
			break;

		case TelephonyManager.NETWORK_TYPE_GPRS:
			s = "GPRS";
			break;

		case TelephonyManager.NETWORK_TYPE_1xRTT:
			s = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			s = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			s = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			s = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			s = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			s = "EVDO rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			s = "EVDO rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			s = "EVDO rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			s = "eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			s = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			s = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			s = "iDen";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			s = "CDMA";
			break;
		// Code 17 is matched as a literal and named TD-SCDMA, which the caller passes through
		// unchanged.
		case 17:
             s="TD-SCDMA";
			break;
			
		default:
			s = getcurrentNetworkNoWifi(mContext);
			break;
		}
		return s;
	}
	/**
	 * Returns "N/A" for a null context; otherwise the TelephonyManager overload supplies the
	 * label.
	 */
	public static String getOperationInfo(Context context) {
		String tempStr = null;
		if (context == null) {
			tempStr = "N/A";
		} else {
			TelephonyManager telephoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			tempStr = getOperationInfo(telephoneManager);
			
			}
		return tempStr;
	}

	/**
	 * Classifies the subscriber ID by its leading five digits, and the first matching group sets
	 * the label. An ID that is null or fits no prefix gives "N/A". tm itself must not be null.
	 */
	public static String getOperationInfo(TelephonyManager tm) {
		String IMSIStr = tm.getSubscriberId();
		String tempStr = null;
		if (IMSIStr != null) {
			if (IMSIStr.startsWith("46000") || IMSIStr.startsWith("46002")
					|| IMSIStr.startsWith("46007")) {
				if (IMSIStr.startsWith("46000"))
					tempStr = "CMCC(00)";
				if (IMSIStr.startsWith("46002"))
					tempStr = "CMCC(02)";
				if (IMSIStr.startsWith("46007"))
					tempStr = "CMCC(07)";

			} else if (IMSIStr.startsWith("46001")
					|| IMSIStr.startsWith("46006")) {
				if (IMSIStr.startsWith("46001"))
					tempStr = "CUCC(01)";
				if (IMSIStr.startsWith("46006"))
					tempStr = "CUCC(06)";

			} else if (IMSIStr.startsWith("46003") || IMSIStr.startsWith("46005")) {
				if (IMSIStr.startsWith("46003"))
					tempStr = "CTCC(03)";
				if (IMSIStr.startsWith("46005"))
					tempStr = "CTCC(05)";

			} else if (IMSIStr.startsWith("46020")) {
				tempStr = "--(20)";
			} else if (IMSIStr.startsWith("41004")) {
				tempStr = "ZONG CMPAK(04)";

			} else {
				tempStr = "N/A";
			}
		} else {
			tempStr = "N/A";
		}

		return tempStr;

	}

	/**
	 * Returns the active network's subtype name whatever its connection type, unlike
	 * getcurrentNetwork, which separates out Wi-Fi. It gives "UNKNOWN" when nothing is connected
	 * or connecting, and it needs a non-null context.
	 */
	public static String getcurrentNetworkNoWifi(Context context) {
		 String network_type = "UNKNOWN";
		NetworkInfo info = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting()) {
			network_type = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo().getSubtypeName();
		}
		return network_type;
	}

}
