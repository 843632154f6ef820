/*
 * Listens for signal-strength changes and turns each non-null SignalStrength into two outputs. Its
 * full text goes to a SignalArrayWrapper, built on the first callback and refiltered afterwards.
 * For some device models, for a CTCC operator, for an isCTRS network or when the GSM value is
 * non-negative, a pair "lteValue|signalValue" is also sent through UpdateSignal.setSpecData.
 * Values come from methods called by reflection, from space-separated tokens of toString, or from
 * the GSM value converted by formula, and any reading outside -130..-20 becomes "N/A".
 */
package com.chinamobile.ots.util.signalInfo.listeners;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.signalInfo.util.SignalArrayWrapper;

import java.lang.reflect.Method;

/**
 * 获取信号监听器
 * 
 */
public class SignalListener extends PhoneStateListener {
	private String TAG = this.getClass().getSimpleName();

	/* 信号数据包装类 */
	private SignalArrayWrapper signalArray = null;
	private UpdateSignal updateListener = null;

	private Context context;
	/**
	 * Starts at -100 and is overwritten with getGsmSignalStrength on every non-null callback.
	 */
	private int gsmSignal = -100;

	public interface UpdateSignal {
		public void setData(SignalArrayWrapper signalArray);

		public void setSpecData(String value);
	}

	public SignalListener(UpdateSignal updateListener, Context context) {
		super();
		this.updateListener = updateListener;
		this.context = context;
	}

	/**
	 * 获取真实信号强度
	 */
	private static String readSignalValue(Class clz, Method obj,
			SignalStrength signalStrengthObj, String methodName) {
		// Looks up a no-argument method by name on clz, calls it on the SignalStrength, and
		// returns its integer result as text; a missing method or a failing call gives "N/A".
		Method method;
		int returnValue = -100;
		String realSignalStrengthStr = "N/A";
		try {
			// getDeclaredMethod finds only methods declared by clz itself, not inherited ones.
			method = clz.getDeclaredMethod(methodName);
		} catch (NoSuchMethodException e) {
			return realSignalStrengthStr;
		}
		// Makes a non-public method callable through invoke.
		method.setAccessible(true);
		Object invokeResult;
		try {
			invokeResult = method.invoke(signalStrengthObj, null);
		} catch (Exception e) {
			return realSignalStrengthStr;
		}
		// The call's result must print as an integer for this conversion.
		returnValue = Integer.valueOf(invokeResult.toString());

		realSignalStrengthStr = returnValue + "";
		// Only -130..-20 inclusive is kept; for example -85 is returned as "-85", while -10 or
		// -140 become "N/A".
		if (returnValue > -20 || returnValue < -130) {
			realSignalStrengthStr = "N/A";
		}
		return realSignalStrengthStr;
	}

	private void reportSpecData(String value1, String value2) {
		if (updateListener != null) {
			// For example an LTE reading of -97 with a token "-95" gives "-97|-95".
			String str = value1 + "|" + value2;
			updateListener.setSpecData(str);
		}
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrengthObj) {
		super.onSignalStrengthsChanged(signalStrengthObj);

		if (signalStrengthObj != null) {
			// 解析并包装信号数据
			if (signalArray == null) {
				// The wrapper is created once with the listener; later callbacks reuse it and only
				// refilter the new text.
				signalArray = new SignalArrayWrapper(
						signalStrengthObj.toString(), updateListener);
			} else {
				signalArray.filterSignals(signalStrengthObj.toString());
			}

			String signalTypeName = NetworkUtil
					.getCurrentInUseNetworkType(context);
			String lteRealSignalStrengthStr = "N/A";
			String modelName = android.os.Build.MODEL;

			Class clz = null;
			try {
				// Resolves the runtime class of the object, which may be a subclass, so
				// getDeclaredMethod searches that class.
				clz = Class.forName(signalStrengthObj.getClass().getName());
			} catch (ClassNotFoundException e) {
				return;
			}

			// The LTE value is read only when the current network type is "LTE"; otherwise it
			// stays "N/A" in every report.
			if ("LTE".equals(signalTypeName)) {
				lteRealSignalStrengthStr = readSignalValue(clz, null,
						signalStrengthObj, "getLteDbm");
			}

			gsmSignal = signalStrengthObj.getGsmSignalStrength();

			if (modelName.contains("HUAWEI P7-L07")
					|| modelName.contains("H60-L01")) {
				// The signal is taken from space-separated tokens of toString: token 3 on 3G,
				// token 1 on LTE or 2G, and the GSM value for any other type.
				String[] strValues = signalStrengthObj.toString().split(" ");
				String rssiStr = gsmSignal + "";

				if ("3G".equals(signalTypeName)) {
					rssiStr = strValues[3];
				} else if ("LTE".equals(signalTypeName)) {
					rssiStr = strValues[1];
				} else if ("2G".equals(signalTypeName)) {
					rssiStr = strValues[1];
				}

				reportSpecData(lteRealSignalStrengthStr, rssiStr);

			} else if (modelName.contains("GT-I9508")) {
				// This model reads getLteDbm on LTE and getDbm otherwise.
				String signalStr = "LTE".equals(signalTypeName) ? readSignalValue(
						clz, null, signalStrengthObj, "getLteDbm")
						: readSignalValue(clz, null, signalStrengthObj,
								"getDbm");
				// Spec data is sent only from these three branches; other models send only the
				// wrapper update.
				reportSpecData(lteRealSignalStrengthStr, signalStr);
			} else if (modelName.contains("HUAWEI D2")
					|| modelName.contains("G610")
					|| modelName.contains("HONOR H30-L01")
					|| modelName.contains("HONOR H30-L02")
					|| modelName.contains("H30-U10")
					|| modelName.contains("HUAWEI HN3-U01")
					|| modelName.contains("HUAWEI P6-U06")
					|| modelName.contains("GT-N7108D")
					|| modelName.contains("mt6582tdv1")
					|| modelName.contains("SM-G9009W")
					|| modelName.contains("HUAWEI C199")
					|| modelName.contains("SM-N9109W")
					|| modelName.contains("SM-G9008V")
					|| modelName.contains("MX4")
					|| modelName.contains("MT7-TL00")
					|| modelName.contains("HTC M8t")
					|| SIMUtil.getOperatorInfo(context).contains("CTCC")
					|| NetworkUtil.isCTRS(context) || gsmSignal >= 0) {
				String signalStr = "N/A";
				if ("LTE".equals(signalTypeName)) {
					// Converts the GSM value to dBm as 2 * value - 113: a value of 20 gives -73. A
					// value of 99 gives 85, which is out of range, so getDbm is read instead.
					int signal = gsmSignal * 2 - 113;
					signalStr = signal + "";
					if (signal > -20 || signal < -130) {
						signalStr = "N/A";
					}
					if (signalStr.equals("N/A")) {
						signalStr = readSignalValue(clz, null,
								signalStrengthObj, "getDbm");
					}
				} else {
					signalStr = readSignalValue(clz, null, signalStrengthObj,
							"getDbm");
				}
				reportSpecData(lteRealSignalStrengthStr, signalStr);
			}
		}
	}
}
