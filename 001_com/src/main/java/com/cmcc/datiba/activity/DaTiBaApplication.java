/*
 * Application class that, on start, reads manifest meta-data to set the server base URL, the log
 * level and the debug flag, then starts the analytics helpers. It also holds process-wide state as
 * statics: the shared preferences and their editor, the current user and the instance itself. Two
 * image caches are built lazily on first use.
 */
package com.cmcc.datiba.activity;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.utils.AppMetaDataParser;
import com.cmcc.datiba.utils.BitmapCache;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.CrashHandler;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;

public class DaTiBaApplication extends Application {

	private static final String TAG = DaTiBaApplication.class.getSimpleName();

	private static final String DEBUG = "debug";

	private static final String RELEASE = "release";

	public static boolean IS_DEBUG = false;

	private static UserInfo mUserInfo;
	private BitmapCache mBitmapCache;
	
	private LruCache<String, Bitmap> mLruCache;

	public static SharedPreferences preference;
	public static SharedPreferences.Editor editor;
	
	private static DaTiBaApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		preference = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = preference.edit();

		/* set host ip */
		mInstance = this;
		initHostIp();
		initLogTracer();
		initIsDebugModel();
		MATrackHelper.init(this);//MobileAnalytics模块的初始化
		MATrackHelper.startCatchCrashLog(this);
		
		/** MobileAnalytics 启动 */
		MATrackHelper.onLaunchStart(this);
		
		/**BaiduDataStatistics 启动*/
		BaiduDataStatisticsHelper.getInstance(this).onLaunchStart(this);
		
	}
	
	public LruCache<String, Bitmap> getLruCache(){
		if(mLruCache == null){
			mLruCache = new LruCache<String, Bitmap>(CommonUtils.getMemoryCacheSize());
		}
		return mLruCache;
	}
	
	public BitmapCache getAppBitmapCache(){
		// The bitmap cache wraps the same LruCache that getLruCache returns, so both share one
		// memory budget sized by CommonUtils.getMemoryCacheSize.
		if(mBitmapCache == null){
			mBitmapCache = new BitmapCache(getLruCache());
		}
		return mBitmapCache;
	}

	private void initIsDebugModel() {
		String isDebug = AppMetaDataParser.getMetaValue(this,
				"PACKAGE_MODEL");

		// Any PACKAGE_MODEL value other than these two, including a missing one, leaves IS_DEBUG
		// at its default of false.
		if (DEBUG.equals(isDebug)) {
			IS_DEBUG = true;
		} else if (RELEASE.equals(isDebug)) {
			IS_DEBUG = false;
		}
	}

	private void initLogTracer() {
		String logLevelStr = AppMetaDataParser.getMetaValue(this,
				"LOG_LEVEL");

		// Default level used when LOG_LEVEL is missing or not an integer; parseInt then throws,
		// and the exception is only printed.
		int logLevel = 1;

		try {
			logLevel = Integer.parseInt(logLevelStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogTracer.init(this, logLevel);
		CrashHandler.getInstance().init();
	}

	private void initHostIp() {
		String hostIp = AppMetaDataParser.getMetaValue(this,
				"HOST_IP");

		setHostIp(hostIp);
	}

	public static void setHostIp(String hostIp) {
		// The other URLs are built by plain concatenation, so the base must end with a separator;
		// a base of "h/" gives "h/datiba.txt".
		SerUrlS.SERVER_URL5 = hostIp;
		SerUrlS.VERSION_INFO = hostIp + "datiba.txt";
		SerUrlS.APK_DOWNLOAD = hostIp + "phoneapk/DaTiBa.apk";
		SerUrlS.PIC_DOWNLOAD = hostIp + "uploadimg/";
		// the base that SystemInfo.getServerUrl gives HttpUtils and HttpUtils_Clint
		SystemInfo.setServerUrl(mInstance, hostIp);
	}

	public static UserInfo getUserInfo() {
		// Never returns null: the first call, or the first call after clearUserInfo, creates an
		// empty UserInfo and keeps it.
		if (mUserInfo == null) {
			LogTracer.printLogLevelDebug(TAG, "UserInfo is null!");
			mUserInfo = new UserInfo();
		}
		return mUserInfo;
	}

	public static void clearUserInfo() {
		mUserInfo = null;
	}
	
	public static DaTiBaApplication getInstance(){
		return mInstance;
	}
	

}
