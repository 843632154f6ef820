/*
 * Turns the text of a signal-strength snapshot into three holder objects whose values are strings
 * in dBm or dB. The constructor parses at once. filterSignals chooses the keyed format when the
 * text contains mLte= and the space-separated one otherwise. It checks each number against a fixed
 * range and then hands itself to the UpdateSignal listener. The holders are created once per
 * wrapper and updated in place, so code holding one sees later parses.
 */
package com.chinamobile.ots.util.signalInfo.util;

import com.chinamobile.ots.util.signalInfo.listeners.SignalListener.UpdateSignal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 信号数据包装类：从 SignalStrength.toString() 中解析出GSM、CDMA、LTE信号，
 * 每次解析后通知 UpdateSignal。取不到或无效的值为"N/A"
 */
public class SignalArrayWrapper {

	private static final String NA = "N/A";

	private UpdateSignal updateListener;

	private GSMSignal gsmSignal = new GSMSignal();
	private CDMASignal cdmaSignal = new CDMASignal();
	private LTESignal lteSignal = new LTESignal();

	public SignalArrayWrapper(String signalStrength, UpdateSignal updateListener) {
		this.updateListener = updateListener;
		filterSignals(signalStrength);
	}

	/**
	 * 解析信号字符串并通知监听者。支持两种格式：
	 * 旧版以空格分隔 "SignalStrength: gsmSignalStrength gsmBitErrorRate cdmaDbm cdmaEcio evdoDbm evdoEcio
	 * evdoSnr lteSignalStrength lteRsrp lteRsrq lteRssnr lteCqi ..."；
	 * 新版 "SignalStrength:{mCdma=CellSignalStrengthCdma: cdmaDbm=.. ,mGsm=CellSignalStrengthGsm: rssi=..
	 * ,mLte=CellSignalStrengthLte: rssi=.. rsrp=.. rsrq=.. rssnr=.. ,...}"
	 */
	public void filterSignals(String signalStrength) {
		if (signalStrength.contains("mLte=")) {
			gsmSignal.GSM_RSSI = checkRange(findValue(signalStrength, "mGsm", "rssi"), -130, -20);
			cdmaSignal.CDMA_RSSI = checkRange(findValue(signalStrength, "mCdma", "cdmaDbm"), -130, -20);
			lteSignal.LTE_RSRP = checkRange(findValue(signalStrength, "mLte", "rsrp"), -140, -44);
			lteSignal.LTE_SNR = toSnr(findValue(signalStrength, "mLte", "rssnr"));
		} else {
			// Index 0 is the "SignalStrength:" label, so the GSM ASU is index 1, CDMA dBm index 3,
			// LTE RSRP index 9 and RSSNR index 11.
			String[] values = signalStrength.trim().split("\\s+");
			// GSM信号为ASU，转为dBm：dBm = 2 * ASU - 113，99 表示未知
			Integer asu = parse(values, 1);
			// Example: ASU 31 gives 2 * 31 - 113 = -51 dBm, which is inside -130..-20. ASU 99 or a
			// missing field gives N/A.
			gsmSignal.GSM_RSSI = checkRange(asu == null || asu == 99 ? null : 2 * asu - 113, -130, -20);
			cdmaSignal.CDMA_RSSI = checkRange(parse(values, 3), -130, -20);
			lteSignal.LTE_RSRP = checkRange(parse(values, 9), -140, -44);
			lteSignal.LTE_SNR = toSnr(parse(values, 11));
		}
		if (updateListener != null) {
			updateListener.setData(this);
		}
	}

	public GSMSignal getGSMSignal() {
		return gsmSignal;
	}

	public CDMASignal getCDMASignal() {
		return cdmaSignal;
	}

	public LTESignal getLTESignal() {
		return lteSignal;
	}

	/**
	 * 在新版格式中找到 section（如 mLte）下 key=数值 的值
	 */
	private static Integer findValue(String signalStrength, String section, String key) {
		int start = signalStrength.indexOf(section + "=");
		if (start < 0) {
			return null;
		}
		// The section ends at the next ",m" that opens another member, so a key is looked up only
		// inside its own section; rssi under mGsm is never taken from mLte.
		int end = signalStrength.indexOf(",m", start);
		String part = end < 0 ? signalStrength.substring(start) : signalStrength.substring(start, end);
		// The \b stops a match inside a longer key that merely ends with the same letters.
		Matcher matcher = Pattern.compile("\\b" + key + "=(-?\\d+)").matcher(part);
		return matcher.find() ? parseInt(matcher.group(1)) : null;
	}

	private static Integer parse(String[] values, int index) {
		return index < values.length ? parseInt(values[index]) : null;
	}

	private static Integer parseInt(String value) {
		try {
			return Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String checkRange(Integer value, int min, int max) {
		// Null, unparsable and out-of-range values all become N/A. For example, an RSRP of -150
		// against -140..-44 gives N/A.
		return value == null || value < min || value > max ? NA : String.valueOf(value);
	}

	/**
	 * RSSNR 单位为0.1dB，有效范围 -200 到 300
	 */
	private static String toSnr(Integer rssnr) {
		// Example: rssnr 125 becomes "12.5"; rssnr 301 becomes N/A.
		return rssnr == null || rssnr < -200 || rssnr > 300 ? NA : String.valueOf(rssnr / 10.0);
	}

	/**
	 * GSM信号强度(dBm)
	 */
	public static class GSMSignal {
		private String GSM_RSSI = NA;

		public String getGSM_RSSI() {
			return GSM_RSSI;
		}
	}

	/**
	 * CDMA信号强度(dBm)
	 */
	public static class CDMASignal {
		private String CDMA_RSSI = NA;

		public String getCDMA_RSSI() {
			return CDMA_RSSI;
		}
	}

	/**
	 * LTE信号：RSRP(dBm)、SNR(dB)
	 */
	public static class LTESignal {
		private String LTE_RSRP = NA;
		private String LTE_SNR = NA;

		public String getLTE_RSRP() {
			return LTE_RSRP;
		}

		public String getLTE_SNR() {
			return LTE_SNR;
		}
	}
}
