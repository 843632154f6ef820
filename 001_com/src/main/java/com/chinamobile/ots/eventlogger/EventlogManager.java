/*
 * Static entry point that drives one event-log session. initial validates the config, wires the
 * report manager, records user details and looks up the external IP. startEventLogger starts the
 * task manager, writes the report header and logs an app-start page event; addEventLogger appends
 * events; stopEventLogger logs app-end, writes the footer and resets the shared static state so a
 * new session can begin. The flags hasInitial and hasStartEventLog gate these calls, so they must
 * come in that order.
 */
package com.chinamobile.ots.eventlogger;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.business.TaskManager;
import com.chinamobile.ots.eventlogger.data_record.UserInfoRecorder;
import com.chinamobile.ots.eventlogger.ifunction.EventlogListener;
import com.chinamobile.ots.eventlogger.ifunction.ServiceEventReportListener;
import com.chinamobile.ots.eventlogger.report.EventlogReportManager;
import com.chinamobile.ots.eventlogger.type.PageEvent;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EventlogManager {
	public final static String TAG = EventlogManager.class.getSimpleName();
	private static EventLogConfig cfg = null;
	private static EventlogListener listener = null;
	private static final String LAST_START_TIME = "last_start_time";
	private static boolean hasInitial = false;
	private static boolean hasStartEventLog = false;
	/**
	 * Seconds since the previous start as a string, or "--" on first run, after more than 90 days,
	 * or when the stored time cannot be parsed; set by setAppInterval and reset on stop.
	 */
	public static String APP_INTERVAL = "--";

	/**
	 * Returns true only on a successful first call; later calls return false until stopEventLogger
	 * clears hasInitial. cfg.isValid() runs before the listener check, so it fills the config's
	 * defaults even when the call then fails on a null listener; a null cfg throws. A null
	 * sListener is only logged.
	 */
	public static boolean initial(EventLogConfig cfg, OTSUserInfo usrInfo,
			EventlogListener listener, ServiceEventReportListener sListener) {
		boolean result = false;
		if (hasInitial) {
			OTSLog.e(TAG, "has been initial already");
		} else if (!cfg.isValid()) {
			OTSLog.e(TAG, "config is invalid");
		} else if (listener == null) {
			OTSLog.e(TAG, "listener is empty");
		} else if (listener != null) {
			if(sListener == null){
				OTSLog.e(TAG,"miss ServiceEventReportListener,can not generate service report");
			}
			if (usrInfo == null)
				usrInfo = new OTSUserInfo();
			// configuration settings
			EventlogManager.cfg = cfg;
			EventlogManager.listener = listener;
			EventlogReportManager.getInstance().init(cfg, listener,sListener);
			
			// The callback records "--" on failure, or on success when reading result.local.ip
			// throws; it is recorded separately from initial's return value.
			IPSearchManager.search("local",
					new IPSearchListener() {
						String ip = "--";
						@Override
						public void onSuccess(IpSearchResponse result) {
							try{
								ip = result.local.ip;
							}catch(Exception e){
								
							}
							UserInfoRecorder.getInstance().addExternalIP(ip);
						}

						@Override
						public void onFailure(String reason) {
							UserInfoRecorder.getInstance().addExternalIP(ip);
						}
					});
		
			// UserInfo settings
			if (TextUtils.isEmpty(usrInfo.getIMEI()))
				usrInfo.setIMEI(cfg.getIMEI());
			if (TextUtils.isEmpty(usrInfo.getIMSI()))
				usrInfo.setIMSI(cfg.getIMSI());
			if (TextUtils.isEmpty(usrInfo.getOperator()))
				usrInfo.setOperator(SIMUtil.getOperatorInfo(cfg.getCtx()));
			// User-supplied IMEI, IMSI and operator win; only the empty ones were filled above
			// from the config and SIM.
			UserInfoRecorder.getInstance().init(cfg.getCtx()).record(usrInfo);
			result = hasInitial = true;
		}
		return result;
	}

	public static void startEventLogger() {
		if (!hasInitial)
			OTSLog.e(TAG, "please call initial() first");
		else if (hasStartEventLog)
			OTSLog.e(TAG, "has start eventlog already");
		else {
			TaskManager.getInstance().init(cfg, listener);
			setAppInterval(cfg.getCtx());
			checkLastUploadFailed(cfg.getEventlogReportPath());
			TaskManager.getInstance().addReportHeader();
			// Set before the start event is added because addEventLogger drops events unless both
			// flags are true; setAppInterval has already run, so APP_INTERVAL is updated before
			// the header and first event are written.
			hasStartEventLog = true;
			addEventLogger(getEvengLogStartMap());
		}
	}

	/**
	 * Events are dropped with only a log line when external storage is not mounted, the map is
	 * null, or no session is started; otherwise the listener's current monitor map goes with the
	 * event.
	 */
	public static void addEventLogger(Map<String, String> map) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			OTSLog.e(
					TAG,
					"can not write to SDcard , it's generally caused by a lack of permissions");
		} else if (map == null)
			OTSLog.e(TAG, "map is empty");
		else if (hasInitial && hasStartEventLog) {
			Map<String, String> monitorInfo = listener.getMonitorMap();
			TaskManager.getInstance().addReportContent(map, monitorInfo);
		} else
			OTSLog.e(TAG, "initial environment is not ready or monitor is not work");
	}

	/**
	 * When initialised but never started, the end event is refused by addEventLogger, yet the
	 * footer is still written and state is cleared. When initial never succeeded, nothing beyond
	 * logging happens.
	 */
	public static void stopEventLogger() {
		if (!hasStartEventLog)
			OTSLog.e(TAG, "has been stopped already");
		if (!hasInitial)
			return;
		addEventLogger(getEvengLogEndMap());
		TaskManager.getInstance().addReportFooter(listener.recordAtEnding());
		hasStartEventLog = false;
		hasInitial = false;
		cfg = null;
		listener = null;
		APP_INTERVAL = "--";
	}

	private static void setAppInterval(Context ctx) {
		if (ctx == null) {
			OTSLog.e(TAG, "miss context environment");
			return;
		} else {
			OTSSharedPreferencesUtil otssp = new OTSSharedPreferencesUtil(ctx);
			// "--" marks a first run; APP_INTERVAL then keeps its current value.
			String datestr = otssp.getString(LAST_START_TIME, "--");
			long start_time = System.currentTimeMillis();
			if (!TextUtils.isEmpty(datestr) && !datestr.equals("--")) {
				try {
					Long last_start_time = Long.valueOf(datestr);
					// Example: a start stored 7,200,000 ms ago gives 7200 seconds and APP_INTERVAL
					// "7200"; the limit 60*60*24*90 is 7,776,000 seconds (90 days).
					if ((start_time - last_start_time) / 1000 > 60
							* 60 * 24 * 90) {
						APP_INTERVAL = "--";
					} else
						APP_INTERVAL = (start_time - last_start_time) / 1000
								+ "";
				} catch (NumberFormatException e) {
					APP_INTERVAL = "--";
				}
			}
			// The current time is stored on every start, even when the old value was unusable, so
			// the next start measures from now.
			otssp.setString(LAST_START_TIME, start_time + "");
		}
	}

	private static HashMap<String, String> getEvengLogStartMap() {
		HashMap<String, String> start = new HashMap<String, String>();
		start.put("EVENT_LOG_TYPE", "TYPE_PAGE");
		start.put("EVENT_NAME", "App启动");
		start.put("EVENT_TAG", "App");
		start.put("PAGE_EVENT_TYPE", PageEvent.Values.VALUE_APP_START);
		return start;
	}

	private static HashMap<String, String> getEvengLogEndMap() {
		HashMap<String, String> end = new HashMap<String, String>();
		end.put("EVENT_LOG_TYPE", "TYPE_PAGE");
		end.put("EVENT_NAME", "App结束");
		end.put("EVENT_TAG", "App");
		end.put("PAGE_EVENT_TYPE", PageEvent.Values.VALUE_APP_END);
		return end;
	}

	/**
	 * Entries are ';'-separated, each as appid__filepath, e.g. "a1__/sdcard/r.xml". Entries whose
	 * file exists go to listener.uploadReportFile; those with an empty or missing path are
	 * dropped. Only entries that throw while splitting or uploading are written back, and the file
	 * is deleted when none remain.
	 */
	private static void checkLastUploadFailed(String eventlogDir) {
		// 重新上传reportInfo.dyr中记录的报告，解析失败的记录保留
		String dyr = eventlogDir + File.separator + "reportInfo.dyr";
		File status = new File(dyr);
		if (status.exists()) {
			// Read here and rewritten below as gb2312, so both sides use that encoding.
			String con = FileUtils.ReadFile(dyr, "gb2312");
			if (TextUtils.isEmpty(con))
				status.delete();
			else {
				String[] cons = con.split(";");
				String str = "";
				for (String string : cons) {
					try {
						String[] parts = string.split("__");
						String appid = parts[0];
						String fp = parts[1];
						if (TextUtils.isEmpty(fp))
							OTSLog.e(TAG,"fp is empty");
						else {
							File ff = new File(fp);
							if (!ff.exists())
								OTSLog.e(TAG,ff.getAbsolutePath()+ "is not exist");
							else
								listener.uploadReportFile(fp,
										appid);
						}
					} catch (Exception e) {
						OTSLog.e(TAG,"读取eventlog记录失败"+e.getMessage());
						// A kept entry gets its ';' back so the rewritten file has the same
						// format.
						str += string + ";";
					}
				}
				if (TextUtils.isEmpty(str))
					status.delete();
				else
					com.chinamobile.ots.eventlogger.utils.FileUtils.gb2312Write(dyr, str, false);
			}
		}
	}
}
