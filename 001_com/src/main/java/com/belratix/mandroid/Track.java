package com.belratix.mandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.belratix.mandroid.ext.TrackException;
import com.belratix.mandroid.handle.BehaviorHandle;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.OnRecieveEnvDataCallbackHandle;
import com.belratix.mandroid.itf.ADNotifyInterface;
import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.pojo.StatusBehavior;
import com.belratix.mandroid.thread.BehSendThread;
import com.belratix.mandroid.thread.env.PhoneEnvCollector;
import com.belratix.mandroid.tools.TLog;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统计接口
 * Records the app's behaviors (events, timed events, pages, crashes) and hands them to
 * BehSendThread, which sends them to the ad/tracking server. The server's root URL is the
 * application meta-data MANA_ROOT_URL, read by init; DEFAULT_ROOT_URL when it is not set.
 * Every entry point logs and swallows its failures, so tracking never fails the app.
 */
public class Track extends TObject {

	/** 统计库版本 */
	public static final String LIB_V = "1.0.0";
	/** 没有配置MANA_ROOT_URL时的服务器地址 */
	public static final String DEFAULT_ROOT_URL = "http://127.0.0.1:8091/";
	/** 页面访问事件（onResume到onPause），子事件为Activity类名 */
	public static final String EVN_PAGE = "ACT_PAGE_EVENT";

	/** 广告点击、展示的通知对象 */
	public static List<ADNotifyInterface> observers = new CopyOnWriteArrayList<ADNotifyInterface>();

	private static volatile boolean initialized = false;
	private static volatile boolean collecting = false;
	private static volatile String rootUrl = DEFAULT_ROOT_URL;
	private static volatile String uuid = null;
	private static volatile String userid = null;
	private static volatile Context appContext = null;
	private static boolean catchingCrash = false;
	/** 进行中的计时事件，按事件标识 */
	private static Map<String, PhoneEnvCollector> collectors = new ConcurrentHashMap<String, PhoneEnvCollector>();

	private Track() {
	}

	/**
	 * 初始化：读配置，取设备标识，启动发送线程
	 * Called again, it reads the configuration again; with another application it also starts a
	 * sender for that one, and the earlier application's sender stops.
	 */
	public static synchronized void init(Context context) {
		try {
			Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
			String root = ConfigHandle.reload(app).getCfgByKey("MANA_ROOT_URL");
			if (root == null || root.trim().length() == 0) {
				root = DEFAULT_ROOT_URL;
			}
			root = root.trim();
			rootUrl = root.endsWith("/") ? root : root + "/";
			SharedPreferences sp = app.getSharedPreferences("belratix_track", Context.MODE_PRIVATE);
			uuid = sp.getString("uuid", null);
			if (uuid == null) {
				uuid = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("uuid", uuid).apply();
			}
			if (app != appContext) {
				appContext = app;
				Thread sender = new Thread(new BehSendThread(app), "belratix-BehSendThread");
				sender.setDaemon(true);
				sender.start();
			}
			initialized = true;
			collecting = true;
		} catch (Throwable e) {
			TLog.log("Track.init", e);
		}
	}

	/**
	 * 事件
	 * @param eventTag 事件标识
	 * @param eventFlag 子事件标识（标签）
	 */
	public static void onEvent(Context context, String eventTag, String eventFlag, String uri, String title,
			String item, String updateTime, String expireTime, String cl) {
		try {
			assertInitialized();
			BehaviorHandle bh = BehaviorHandle.getInstance(context);
			bh.addBehavior(new Behavior(context, eventTag, eventFlag, uri, title, item, updateTime, expireTime, cl));
			bh.endEvent(context, eventTag, eventFlag);
		} catch (Throwable e) {
			TLog.log("Track.onEvent", e);
		}
	}

	/**
	 * 计时事件开始；期间采集手机环境（PhoneEnvCollector）
	 * Timing is per event tag: a start while the tag is being timed is ignored.
	 */
	public static void onEventStart(Context context, String eventTag, String eventFlag, String uri, String title,
			String item, String updateTime, String expireTime, String cl) {
		try {
			assertInitialized();
			if (!shouldCollectBehavior()) {
				return;
			}
			synchronized (collectors) {
				if (collectors.containsKey(eventTag)) {
					return;
				}
				BehaviorHandle.getInstance(context).addBehavior(new StatusBehavior(context, eventTag, eventFlag, uri,
						title, item, updateTime, expireTime, cl));
				Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
				Handler onEnd = new Handler(Looper.getMainLooper(),
						new OnRecieveEnvDataCallbackHandle(app, eventTag, eventFlag));
				PhoneEnvCollector collector = new PhoneEnvCollector(app, onEnd);
				collectors.put(eventTag, collector);
				Thread t = new Thread(collector, "belratix-PhoneEnvCollector");
				t.setDaemon(true);
				t.start();
			}
		} catch (Throwable e) {
			TLog.log("Track.onEventStart", e);
		}
	}

	/**
	 * 计时事件结束
	 * Ends the event started under eventTag, whatever its label; the label given here is not
	 * recorded. The behavior is sent once the sampled data has reached the main thread.
	 */
	public static void onEventEnd(Context context, String eventTag, String eventFlag) {
		try {
			assertInitialized();
			PhoneEnvCollector collector = collectors.remove(eventTag);
			if (collector == null) {
				TLog.log("Track.onEventEnd: " + eventTag + " was not started");
				return;
			}
			collector.stop();
		} catch (Throwable e) {
			TLog.log("Track.onEventEnd", e);
		}
	}

	/** 页面开始 */
	public static void onResume(Context context) {
		try {
			assertInitialized();
			BehaviorHandle.getInstance(context).addBehavior(
					new Behavior(context, EVN_PAGE, context.getClass().getName(), null, getUserid()));
		} catch (Throwable e) {
			TLog.log("Track.onResume", e);
		}
	}

	/** 页面结束 */
	public static void onPause(Context context) {
		try {
			assertInitialized();
			BehaviorHandle.getInstance(context).endEvent(context, EVN_PAGE, context.getClass().getName());
		} catch (Throwable e) {
			TLog.log("Track.onPause", e);
		}
	}

	/**
	 * 捕获崩溃：未捕获的异常记为错误日志（TrackLog.e，类型CRASH），稍候发送后交给原来的处理器
	 */
	public static void onError(Context context) {
		try {
			assertInitialized();
			synchronized (Track.class) {
				if (catchingCrash) {
					return;
				}
				catchingCrash = true;
			}
			final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
			final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					try {
						TrackLog.e(app, "CRASH", "", null, null, null, ex);
						// give BehSendThread up to 3 s to take it, and a moment to send it
						for (int i = 0; i < 30 && BehSendThread.getFromQueueWithoutRemove() != null; i++) {
							Thread.sleep(100);
						}
						Thread.sleep(500);
					} catch (Throwable e) {
						TLog.log("Track.onError", e);
					}
					if (previous != null) {
						previous.uncaughtException(thread, ex);
					}
				}
			});
		} catch (Throwable e) {
			TLog.log("Track.onError", e);
		}
	}

	/**
	 * @throws TrackException when init has not been called
	 */
	public static void assertInitialized() {
		if (!initialized) {
			throw new TrackException("Track.init(Context) has not been called");
		}
	}

	/** 是否采集行为：已初始化且未关闭采集 */
	public static boolean shouldCollectBehavior() {
		return initialized && collecting;
	}

	/** 关闭采集（服务器设置的发送方式为关闭时） */
	public static void CloseCollect() {
		collecting = false;
	}

	/** 服务器根地址，以/结尾 */
	public static String getROOT_URL() {
		return rootUrl;
	}

	/** 设备标识，首次初始化时生成并保存 */
	public static String getUuid() {
		return uuid;
	}

	/** 登录用户，没有为null */
	public static String getUserid() {
		return userid;
	}

	/** The application of the last init, whose sender runs. */
	public static Context getAppContext() {
		return appContext;
	}

	/** 统计库版本 */
	public static String getLibV(Context context) {
		return LIB_V;
	}
}
