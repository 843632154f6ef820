package com.belratix.mandroid.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.belratix.mandroid.tools.TLog;

/**
 * 信号强度监听
 * The first getSignalStrength call registers the listener on the main thread; the value is -1
 * until the system reports one.
 */
public class MyPhoneStateListener extends PhoneStateListener {

	private static volatile int signalStrength = -1;
	private static boolean listening = false;

	@Override
	@SuppressWarnings("deprecation")
	public void onSignalStrengthsChanged(SignalStrength ss) {
		super.onSignalStrengthsChanged(ss);
		signalStrength = ss.isGsm() ? ss.getGsmSignalStrength() : ss.getCdmaDbm();
	}

	/**
	 * @return the last reported strength: GSM asu (0-31), CDMA dBm, or -1 when unknown
	 */
	@SuppressWarnings("deprecation")
	public static int getSignalStrength(Context context) {
		synchronized (MyPhoneStateListener.class) {
			if (!listening) {
				listening = true;
				final Context app = context.getApplicationContext();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
							tm.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
						} catch (Throwable e) {
							TLog.log("MyPhoneStateListener.listen", e);
						}
					}
				});
			}
		}
		return signalStrength;
	}
}
