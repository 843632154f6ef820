/*
 * Keeps the latest GSM, CDMA and LTE readings for the whole process. init must run first to get
 * the application context and TelephonyManager. register then attaches a SignalListener for
 * signal-strength changes. setData, the UpdateSignal callback, replaces the three stored signal
 * objects. Until setData first runs, the getters return the N/A defaults.
 */
package com.chinamobile.ots.util.signalInfo.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.chinamobile.ots.util.signalInfo.listeners.SignalListener;
import com.chinamobile.ots.util.signalInfo.util.SignalArrayWrapper;

/**
 * 信号收集器：注册 SignalListener 监听信号强度变化，保存最近一次解析出的信号
 */
public class SignalInfoManager implements SignalListener.UpdateSignal {

	private static SignalInfoManager instance = null;

	private Context context = null;
	private TelephonyManager telephonyManager = null;
	private SignalListener signalListener = null;

	// 收到第一次信号变化前，各信号为"N/A"
	private SignalArrayWrapper.GSMSignal gsmSignal = new SignalArrayWrapper.GSMSignal();
	private SignalArrayWrapper.CDMASignal cdmaSignal = new SignalArrayWrapper.CDMASignal();
	private SignalArrayWrapper.LTESignal lteSignal = new SignalArrayWrapper.LTESignal();

	private SignalInfoManager() {
	}

	public static synchronized SignalInfoManager getInstance() {
		if (instance == null) {
			instance = new SignalInfoManager();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps the application context rather than the caller's, so an Activity passed in is not
		// held by the process-wide singleton.
		this.context = context.getApplicationContext();
		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 开始监听信号强度，需在有 Looper 的线程（主线程）调用
	 */
	public void register() {
		// The listener is created once and reused across register and unregister cycles.
		if (signalListener == null) {
			signalListener = new SignalListener(this, context);
		}
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	/**
	 * 停止监听信号强度
	 */
	public void unregister() {
		if (signalListener != null) {
			telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	public SignalArrayWrapper.GSMSignal getGSMSignal() {
		return gsmSignal;
	}

	public SignalArrayWrapper.CDMASignal getCDMASignal() {
		return cdmaSignal;
	}

	public SignalArrayWrapper.LTESignal getLTESignal() {
		return lteSignal;
	}

	@Override
	public void setData(SignalArrayWrapper signalArray) {
		// Stores the wrapper's own holder objects, not copies, so a later filterSignals on the
		// same wrapper changes what these getters return.
		gsmSignal = signalArray.getGSMSignal();
		cdmaSignal = signalArray.getCDMASignal();
		lteSignal = signalArray.getLTESignal();
	}

	@Override
	public void setSpecData(String value) {
		// 个别机型修正后的信号（"LTE信号|当前网络信号"），环境监测只使用 setData 中的信号
	}
}
