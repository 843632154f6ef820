/*
 * Tracks service-type events per tag and keeps running per-tag statistics. handlerInfo dispatches
 * on EVENT_TYPE: a start creates a temporary entry in tempRecord with its time and traffic
 * baselines, pause and resume add up active time and traffic through updateKPI, and an end writes
 * delay, duration, sizes and speeds into info before statis folds them into the aggregate list
 * record. One-off events skip the temporary entry and go straight to statis. isValidCommand is set
 * by the start and end handlers, read right after them to decide whether to forward to
 * EventlogReportManager, and cleared before handlerInfo returns; init must supply a config before
 * any traffic lookup reads its context.
 */
package com.chinamobile.ots.eventlogger.event_record;

import android.text.TextUtils;

import com.chinamobile.ots.eventlogger.EventLogConfig;
import com.chinamobile.ots.eventlogger.report.EventlogReportManager;
import com.chinamobile.ots.eventlogger.utils.FormatUtils;
import com.chinamobile.ots.eventlogger.utils.JsonUtils;
import com.chinamobile.ots.eventlogger.utils.MathUtils;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 服务类事件解析记录器
 */

public class ServiceRecorder extends Recorder<List<HashMap<String, String>>> {
	private static final String TAG = "ServiceRecorder";

	/**
	 * Lazily created singleton; volatile together with the double check in getInstance so other
	 * threads see a fully built instance.
	 */
	private static volatile ServiceRecorder mIns = null;

	//------------临时参数---------//
	//对应的数据tempRecord：[{EVENT_TAG，START_TIME，LAST_TIME，SUM_TIME,LAST_UPLOAD_FLUX,SUM_UPLOAD_FLUX,LAST_DOWNLOAD_FLUX,SUM_DOWNLOAD_FLUX,LAST_EVENT_TYPE},...]
	private List<Map<String, String>> tempRecord;
	//记录开始事件的时间，key->tag
	private HashMap<String, Long> tempTimeMap;
	/**
	 * Set to true only by handleStartPart and by handleEndPart when it finds an entry; handlerInfo
	 * reads it right after those calls and resets it, so its value never carries over to the next
	 * event.
	 */
	private boolean isValidCommand = false;//记录当前命令是否有效：开始事件以及有开始事件
	public final static String START_TIME = "START_TIME";
	public final static String EVENT_DOWNLOAD_SPEED = "EVENT_DOWNLOAD_SPEED";
	/**
	 * Keys inside each tempRecord entry; values are kept as decimal strings and parsed back on
	 * every update.
	 */
	private final static String SUM_TIME = "SUM_TIME";
	private final static String LAST_TIME = "LAST_TIME";
	private final static String LAST_DOWNLOAD_FLUX = "LAST_DOWNLOAD_FLUX";
	private final static String SUM_DOWNLOAD_FLUX = "SUM_DOWNLOAD_FLUX";
	private final static String LAST_EVENT_TYPE = "LAST_EVENT_TYPE";
	private final static String LAST_UPLOAD_FLUX = "LAST_UPLOAD_FLUX";
	private final static String SUM_UPLOAD_FLUX = "SUM_UPLOAD_FLUX";
	public final static String EVENT_UPLOAD_SPEED = "EVENT_UPLOAD_SPEED";

	//--------------------------------------------------------------------//
	//--------------最终统计数据-----------------------------//
	//--record：[{TAG,TYPE,NAME,EVENT_AVG_DELAY,EVENT_AVG_DURATION,EVENT_AVG_UPLOADSPEED,
	//EVENT_AVG_DOWNLOADSPEED,EVENT_SUCC_COUNTS,EVENT_TOTAL_COUNTS,EVENT_SUCC_RATE},...}
	private List<HashMap<String, String>> record;

	/**
	 * Keys of the aggregate entries in record, rewritten by statis after each counted event.
	 */
	private final static String EVENT_AVG_DELAY = "EVENT_AVG_DELAY";
	private final static String EVENT_AVG_DURATION = "EVENT_AVG_DURATION";
	private final static String EVENT_AVG_UPLOADSPEED = "EVENT_AVG_UPLOADSPEED";
	private final static String EVENT_AVG_DOWNLOADSPEED = "EVENT_AVG_DOWNLOADSPEED";
	private final static String EVENT_SUCC_COUNTS = "EVENT_SUCC_COUNTS";
	public final static String EVENT_TOTAL_COUNTS = "EVENT_TOTAL_COUNTS";
	private final static String EVENT_SUCC_RATE = "EVENT_SUCC_RATE";

	/**
	 * Set by init; its context is used to look up this app's uid for traffic counters and it is
	 * handed on with one-off events.
	 */
	private EventLogConfig cfg;

	/**
	 * tempRecord is always null here, so both lists are always created.
	 */
	private ServiceRecorder() {
		tempTimeMap = new HashMap<String, Long>();
		if (tempRecord == null) {
			tempRecord = new ArrayList<Map<String, String>>();
			record = new ArrayList<HashMap<String, String>>();
		}
	}

	public static ServiceRecorder getInstance() {
		if (mIns == null) {
			synchronized (ServiceRecorder.class) {
				if (mIns == null) {
					mIns = new ServiceRecorder();
				}
			}
		}
		return mIns;
	}

	@Override
	public Map<String, String> handlerInfo(Map<String, String> info, long time) {
		// Returns the same info map, enriched with derived fields by the end and one-off handlers;
		// other log types and empty tags are logged and returned as they came.
		String tag = info.get("EVENT_TAG");
		String type = info.get("EVENT_LOG_TYPE");
		String subEvent = info.get("EVENT_TYPE");
		if (type.equals("TYPE_SERVICE")) {
			if (TextUtils.isEmpty(tag)) {
				OTSLog.e(TAG, "error:tag is empty or null");
				return info;
			}
			// 临时统计数据
			if (subEvent.equals("APP_SERVICE_START")) {
				handleStartPart(info, time);//记录开始时的流量信息
				if (isValidCommand) {
					// Only an EVENT_REPORT of exactly "1" sets the flag; a missing or any other
					// value leaves it false.
					boolean isGenerate =false;
					if (info.get("EVENT_REPORT")!=null) {//action包含report字段，此字段为是否上报，保存事件
						if (info.get("EVENT_REPORT").equals("1")) {
							isGenerate =true;
						}else {
							isGenerate =false;
						}
					}
					// Hands over the start time handleStartPart just stored in tempTimeMap for
					// this tag.
					EventlogReportManager.getInstance()//开始上报
							.setServiceEventListener(tag, isGenerate, tempTimeMap.get(tag));
				}

			} else if (subEvent.equals("APP_SERVICE_PAUSE")) {
				handlePausePart(info, time);//暂停
			} else if (subEvent.equals("APP_SERVICE_RESUME")) {
				handleResumePart(info, time);//恢复
			} else if (subEvent.equals("APP_SERVICE_END")) {
				// Must run before setServiceEventEnd, because it writes the delay, duration, sizes
				// and speeds into info that the report manager then receives.
				handleEndPart(info, time);//结束，保存统计信息
				if (isValidCommand) {

					EventlogReportManager.getInstance()//结束上报
							.setServiceEventEnd(tag, info);
				}
			} else if (subEvent.equals("APP_SERVICE_EVENT")) {
				// One-off events need no prior start; defaults are filled in and the event is
				// counted at once.
				handlerDisposableEvent(info,time);//单个事件信息处理
				boolean isGenerate =false;
				if (info.get("EVENT_REPORT")!=null) {//包含report字段为，判断是否保存
					if (info.get("EVENT_REPORT").equals("1")) {
						isGenerate =true;
					}else {
						isGenerate =false;
					}
				}
				EventlogReportManager.getInstance()
				.hanleDisposableEvent(tag, isGenerate, info,cfg,time);//上报

			} else {
				OTSLog.e(TAG, "error-->handlerInfo-->undefined tag:" + subEvent);
			}
			// Cleared so that a later pause, resume or unknown event cannot see the flag left by a
			// previous start or end.
			isValidCommand = false;
		} else {
			OTSLog.e(TAG, "error type for ServiceRecorder:" + type);
		}

		return info;
	}

	@Override
	public List<HashMap<String, String>> getRecord() {
		return record;
	}

	@Override
	public void release() {
		// After this the next getInstance builds a fresh instance, which needs init again before
		// traffic lookups.
		cfg = null;
		mIns = null;
		tempRecord = null;
		record = null;
	}

	public ServiceRecorder init(EventLogConfig cfg) {
		// Returns the singleton mIns, so call it as getInstance().init(cfg).
		this.cfg = cfg;
		return mIns;
	}

	private void handleStartPart(Map<String, String> info, long time) {
		// A repeated start for a tag throws away the earlier unfinished entry, so time and traffic
		// count again from zero.
		String tag = info.get("EVENT_TAG");
		Iterator<Map<String, String>> iterator = tempRecord.iterator();
		while (iterator.hasNext()) {
			Map<String, String> map = iterator.next();
			// containsValue matches the tag against every value in the entry, not just EVENT_TAG.
			if (map.containsValue(tag)) {
				iterator.remove();//遍历包含此服务start的信息，从缓存中删除临时数据，此次是start故删除
			}
		}
		//临时存储时长信息
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("EVENT_TAG", info.get("EVENT_TAG"));//服务名称
		map.put(START_TIME, time + "");//开始时间
		map.put(LAST_TIME, time + "");//每一次时间
		map.put(SUM_TIME, "0");//累计时间 0
		//TrafficStatsUtil用于获取流量信息
		map.put(LAST_UPLOAD_FLUX, TrafficStatsUtil.getUpFluxByUid(ComponentUtil.getUidByPackageName(cfg.getCtx(),
				cfg.getCtx().getPackageName())) + "");
		map.put(SUM_UPLOAD_FLUX, "0");
		map.put(LAST_DOWNLOAD_FLUX, TrafficStatsUtil.getDownlFluxByUid(ComponentUtil.getUidByPackageName(cfg.getCtx(),
				cfg.getCtx().getPackageName())) + "");
		map.put(SUM_DOWNLOAD_FLUX, "0");
		map.put(LAST_EVENT_TYPE, "APP_SERVICE_START");
		tempRecord.add(map);//将集合添加到缓存array中
		isValidCommand = true;
		tempTimeMap.put(tag, time);//存入开始时间
	}

	private void handlePausePart(Map<String, String> info, long time) {
		// Only valid after a start or resume; otherwise info is marked with isvalidcommand "1" and
		// the entry is left as it was.
		String tag = info.get("EVENT_TAG");
		HashMap<String, String> map = getMapByTagFromTemp(tag);
		if (map == null) {
			OTSLog.e(TAG, "could not find record by tag:" + tag);
			info.put("isvalidcommand", "1");
		} else if (!map.get(LAST_EVENT_TYPE).equals(
				"APP_SERVICE_START")
				&& !map.get(LAST_EVENT_TYPE).equals(
				"APP_SERVICE_RESUME")) {
			OTSLog.e(TAG, "error event_log_type:"
					+ info.get("EVENT_TYPE"));
			info.put("isvalidcommand", "1");
		} else {
			map.put(LAST_EVENT_TYPE, "APP_SERVICE_PAUSE");
			// Closes the running interval, e.g. start at 1000 and pause at 4000 gives SUM_TIME 0 +
			// 3000 = 3000.
			updateKPI(map, time);
		}
	}

	private void handleResumePart(Map<String, String> info, long time) {
		// Only valid after a pause; it resets LAST_TIME and both traffic baselines without
		// touching the sums, so time and traffic while paused are not counted.
		String tag = info.get("EVENT_TAG");
		HashMap<String, String> map = getMapByTagFromTemp(tag);
		if (map == null) {
			OTSLog.e(TAG, "could not find record by tag:" + tag);
			info.put("isvalidcommand", "1");
		} else if (!map.get(LAST_EVENT_TYPE).equals(
				"APP_SERVICE_PAUSE")) {
			OTSLog.e(TAG, "error event_log_type:"
					+ info.get("EVENT_TYPE"));
			info.put("isvalidcommand", "1");
		} else {
			map.put(LAST_TIME, time + "");
			map.put(LAST_UPLOAD_FLUX, TrafficStatsUtil.getUpFluxByUid(ComponentUtil.getUidByPackageName(cfg.getCtx(),
					cfg.getCtx().getPackageName())) + "");
			map.put(LAST_DOWNLOAD_FLUX, TrafficStatsUtil.getDownlFluxByUid(ComponentUtil.getUidByPackageName(cfg.getCtx(),
					cfg.getCtx().getPackageName())) + "");
			map.put(LAST_EVENT_TYPE, "APP_SERVICE_RESUME");
		}
	}

	private void handleEndPart(Map<String, String> info, long time) {

		// If the service was running (start or resume) its last interval is added first; if it was
		// paused, the sums stay as of the pause.
		String tag = info.get("EVENT_TAG");
		HashMap<String, String> map = getMapByTagFromTemp(tag);
		if (map == null) {
			OTSLog.e(TAG, "could not find record by tag:" + tag);
			info.put("isvalidcommand", "1");
		} else {
			//LAST_EVENT_TYPE值为start或resume时，更新信息
			if (map.get(LAST_EVENT_TYPE).equals("APP_SERVICE_START")
					|| map.get(LAST_EVENT_TYPE).equals(
					"APP_SERVICE_RESUME")) {
				updateKPI(map, time);//更新累计信息
			}
			map.put(LAST_EVENT_TYPE, "APP_SERVICE_END");
			updateUsrData(info, map, time);//保存结束前info数据
			statis(info);//处理保存结束前的信息
			// Dropping the entry means a pause, resume or end for this tag finds nothing until the
			// next start.
			tempRecord.remove(map);//结束后删除缓存
			isValidCommand = true;
		}

	}

	private void handlerDisposableEvent(Map<String, String> info, long time) {
		//EVENT_DELAY：事件处理时延；EVENT_DURATION：事件处理时长；EVENT_UPLOAD_SIZE：事件处理流量上行（单位MB）；EVENT_DOWNLOAD_SIZE：
		//事件处理流量下行（单位MB）；EVENT_UPLOAD_SPEED：事件处理上传平均速率（单位Mbps）；EVENT_DOWNLOAD_SPEED：事件处理下载平均速率（单位Mbps）
		//EVENT_STATIC_STATUS：事件处理结果状态：1成功，0：失败
		if (TextUtils.isEmpty(info.get("EVENT_DELAY"))) {
			info.put("EVENT_DELAY", "0");
		}
		if (TextUtils.isEmpty(info.get("EVENT_DURATION"))) {
			info.put("EVENT_DURATION", "0");
		}
		if (TextUtils.isEmpty(info.get("EVENT_UPLOAD_SIZE"))) {
			info.put("EVENT_UPLOAD_SIZE", "0");
		}
		if (TextUtils.isEmpty(info.get("EVENT_DOWNLOAD_SIZE"))) {
			info.put("EVENT_DOWNLOAD_SIZE", "0");
		}
		if (TextUtils.isEmpty(info.get("EVENT_STATIC_STATUS"))) {
			info.put("EVENT_STATIC_STATUS", "1");
		}
		double uploadsize = Double.parseDouble(info
				.get("EVENT_UPLOAD_SIZE"));
		double downloadsize = Double.parseDouble(info
				.get("EVENT_DOWNLOAD_SIZE"));
		long delay = Long.parseLong(info.get("EVENT_DELAY"));
		/**
		 * 获取平均网速
		 */
		info.put(EVENT_UPLOAD_SPEED, FormatUtils.formatDouble2String(MathUtils
				.getMbps(uploadsize, delay)));
		info.put(EVENT_DOWNLOAD_SPEED, FormatUtils
				.formatDouble2String(MathUtils
						.getMbps(downloadsize, delay)));
		// Here START_TIME is the event time formatted by JsonUtils, not raw millis.
		info.put(START_TIME, JsonUtils.convertMi2String(time));

		statis(info);
	}

	//累计时长与流量
	private void updateKPI(Map<String, String> tempMap, long time) {
		// Adds time since LAST_TIME to SUM_TIME; LAST_TIME and the baselines are not moved here,
		// so each call must close an interval (pause or end) and only resume opens a new one.
		tempMap.put(
				SUM_TIME,
				(Long.parseLong(tempMap.get(SUM_TIME)) + (time - Long
						.parseLong(tempMap.get(LAST_TIME)))) + "");
		long currentUploadFlux = TrafficStatsUtil.getUpFluxByUid(ComponentUtil
				.getUidByPackageName(cfg.getCtx(), cfg.getCtx().getPackageName()));
		long lastUploadFlux = 0;
		try {
			lastUploadFlux = Long.parseLong(tempMap.get(LAST_UPLOAD_FLUX));
		} catch (Exception e) {
			OTSLog.e(TAG, "\u83b7\u53d6\u4e0a\u4e00\u6b21\u4e0a\u4f20\u6d41\u91cf\u4fe1\u606f\u5931\u8d25,\u683c\u5f0f\u8f6c\u6362\u9519\u8bef:"
					+ tempMap.get(LAST_UPLOAD_FLUX) + e.getMessage());
		}
		// Example: SUM_UPLOAD_FLUX 200, baseline 5000, current counter 5300 gives 200 + 300 = 500.
		// If the baseline fails to parse it stays 0 and the whole counter is added.
		tempMap.put(SUM_UPLOAD_FLUX, (Long.parseLong(tempMap
				.get(SUM_UPLOAD_FLUX)) + currentUploadFlux - lastUploadFlux)
				+ "");
		long currentDownloadFlux = TrafficStatsUtil
				.getDownlFluxByUid(ComponentUtil.getUidByPackageName(
						cfg.getCtx(), cfg.getCtx().getPackageName()));
		long lastDownloadFlux = 0;
		try {
			lastDownloadFlux = Long.parseLong(tempMap.get(LAST_DOWNLOAD_FLUX));
		} catch (Exception e) {
			OTSLog.e(TAG, "\u83b7\u53d6\u4e0a\u4e00\u6b21\u4e0b\u8f7d\u6d41\u91cf\u4fe1\u606f\u5931\u8d25,\u683c\u5f0f\u8f6c\u6362\u9519\u8bef:"
					+ tempMap.get(LAST_DOWNLOAD_FLUX) + e.getLocalizedMessage());

		}
		tempMap.put(
				SUM_DOWNLOAD_FLUX,
				(Long.parseLong(tempMap.get(SUM_DOWNLOAD_FLUX))
						+ currentDownloadFlux - lastDownloadFlux)
						+ "");

	}

	private HashMap<String, String> getMapByTagFromTemp(String tag) {
		// Returns the first entry holding the tag among any of its values, or null; the cast holds
		// because handleStartPart only adds HashMaps.
		for (Map<String, String> map : tempRecord) {
			if (map.containsValue(tag)) {
				return (HashMap<String, String>) map;
			}
		}
		return null;
	}

	/**
	 * @param info    事件信息
	 * @param tempMap 一次事件信息集合
	 * @param time    end时间
	 */
	private void updateUsrData(Map<String, String> info,
							   Map<String, String> tempMap, long time) {
		//添加服务状态标识0/1
		if (!info.containsKey("EVENT_STATIC_STATUS")) {
			// Values the caller already put in info take precedence; only missing status and sizes
			// are filled from the temporary entry.
			info.put("EVENT_STATIC_STATUS", "1");
		}
		//在END信息中添加UPLOAD信息
		//*单位为KB需要转换成MB
		if (!info.containsKey("EVENT_UPLOAD_SIZE")) {
			// Summed traffic goes through FormatUtils.formatKBToMB; a parse failure sets the size
			// to "0".
			try {
				long upload = Long.parseLong(tempMap.get(SUM_UPLOAD_FLUX));
				String transForm = FormatUtils.formatKBToMB(upload)+"";
				info.put("EVENT_UPLOAD_SIZE", transForm);
			} catch (Exception e) {
				OTSLog.e(TAG, "\u83b7\u53d6\u4e0a\u4f20\u6d41\u91cf\u5931\u8d25:" + tempMap.get(SUM_UPLOAD_FLUX)
						+ e.getMessage());
				info.put("EVENT_UPLOAD_SIZE", "0");
			}

		}
		//在END信息中添加DOWNlOAD信息
		if (!info.containsKey("EVENT_DOWNLOAD_SIZE")) {
			try {
				long download = Long.parseLong(tempMap.get(SUM_DOWNLOAD_FLUX));
				String transform = FormatUtils.formatKBToMB(download)+"";
				info.put("EVENT_DOWNLOAD_SIZE", transform);
			} catch (Exception e) {
				OTSLog.e(TAG, "\u83b7\u53d6\u4e0b\u8f7d\u6d41\u91cf\u5931\u8d25:" + tempMap.get(SUM_DOWNLOAD_FLUX)
						+ e.getMessage());
				info.put("EVENT_DOWNLOAD_SIZE", "0");
			}
		}
		//在END信息后添加DELAY信息
		info.put("EVENT_DELAY", tempMap.get(SUM_TIME));//临时信息添加
		// EVENT_DELAY is active time and EVENT_DURATION is wall time from start including pauses,
		// e.g. start 1000, pause 4000, resume 6000, end 9000 gives delay 6000 and duration 8000.
		try {
			//计算时长（毫秒）存入EVENT_DURATION
			info.put(
					"EVENT_DURATION",
					(time - Long
							.parseLong(tempMap.get(START_TIME)))
							+ "");
		} catch (Exception e) {
			OTSLog.e(TAG, "tempMap.get(START_TIME) :"
					+ tempMap.get(START_TIME) + "is not invalid"
					+ e.getMessage());
			info.put("EVENT_DURATION", "0");
		}

		double uploadsize = 0;
		double downloadsize = 0;
		try {
			uploadsize = Double.parseDouble(info
					.get("EVENT_UPLOAD_SIZE"));
			// Negative sizes are clamped to 0; an unparsable size also leaves 0, so the speed math
			// below still runs.
			if (uploadsize < 0) {
				uploadsize = 0;
				OTSLog.e(TAG, "uploadsize is not invalid: " + uploadsize);
			}
		} catch (Exception e) {
			OTSLog.e(TAG, "uploadsize is not invalid: "
					+ info.get("EVENT_UPLOAD_SIZE")
					+ e.getMessage());
		}

		try {
			downloadsize = Double.parseDouble(info
					.get("EVENT_DOWNLOAD_SIZE"));
			if (downloadsize < 0) {
				downloadsize = 0;
				OTSLog.e(TAG, "uploadsize is not invalid: " + downloadsize);
			}
		} catch (Exception e) {
			OTSLog.e(TAG, "downloadSize is not invalid: "
					+ info.get("EVENT_DOWNLOAD_SIZE")
					+ e.getLocalizedMessage());
		}

		// Speeds use the active time in EVENT_DELAY as divisor, so paused time does not lower
		// them.
		long delay = Long.parseLong(info.get("EVENT_DELAY"));
		info.put(EVENT_UPLOAD_SPEED, FormatUtils.formatDouble2String(MathUtils
				.getMbps(uploadsize, delay)));
		info.put(EVENT_DOWNLOAD_SPEED, FormatUtils
				.formatDouble2String(MathUtils.getMbps(
						downloadsize, delay)));
		try {
			// On success START_TIME in info becomes the formatted start time; on a parse failure
			// info keeps whatever START_TIME it had.
			info.put(START_TIME, JsonUtils.convertMi2String(Long
					.parseLong(tempMap.get(START_TIME))));
		} catch (Exception e) {
			OTSLog.e(TAG, "FORMAT error,start time is "
					+ tempMap.get(START_TIME) + e.getMessage());
		}
	}

	private void statis(Map<String, String> info) {
		// Updates the aggregate for this tag in place, creating it with tag, log type and name on
		// first use. Every call raises the total count; only status "1" raises the success count
		// and feeds the new values into the running averages through MathUtils.getAvg.
		String tag = info.get("EVENT_TAG");
		String static_status = info.get("EVENT_STATIC_STATUS");
		double avg_delay_last = 0;
		double avg_delay = 0;
		double avg_duration_last = 0;
		double avg_duration = 0;
		double avg_uploadspeed_last = 0;
		double avg_uploadspeed = 0;
		double avg_downloadspeed_last = 0;
		double avg_dwonloadspeed = 0;
		int succ_counts = 0;
		int succ_counts_last = 0;
		int total_counts = 0;
		int total_counts_last = 0;
		HashMap<String, String> oldMap = null;
		// The loop keeps the last matching entry, not the first.
		for (HashMap<String, String> map : record) {
			if (map.containsValue(tag)) {
				oldMap = map;
			}
		}
		if (oldMap != null) {
			try {
				avg_delay_last = Double.parseDouble(oldMap
						.get(EVENT_AVG_DELAY));
				avg_duration_last = Double.parseDouble(oldMap
						.get(EVENT_AVG_DURATION));
				avg_uploadspeed_last = Double.parseDouble(oldMap
						.get(EVENT_AVG_UPLOADSPEED));
				avg_downloadspeed_last = Double.parseDouble(oldMap
						.get(EVENT_AVG_DOWNLOADSPEED));
				succ_counts_last = Integer.parseInt(oldMap
						.get(EVENT_SUCC_COUNTS));
				total_counts_last = Integer.parseInt(oldMap
						.get(EVENT_TOTAL_COUNTS));
			} catch (Exception e) {
				// A failure partway keeps the fields already read and leaves the rest at 0.
				OTSLog.e(TAG, "format failed" + e.getMessage());
			}
		} else {
			oldMap = new HashMap<String, String>();
			oldMap.put("EVENT_TAG", tag);
			oldMap.put("EVENT_LOG_TYPE",
					info.get("EVENT_LOG_TYPE"));
			oldMap.put("EVENT_NAME",
					info.get("EVENT_NAME"));
			record.add(oldMap);
		}

		total_counts_last++;
		total_counts = total_counts_last;
		if (static_status.equals("1")) {
			succ_counts_last++;
			succ_counts = succ_counts_last;
			avg_delay = MathUtils.getAvg(avg_delay_last, succ_counts,
					Double.parseDouble(info.get("EVENT_DELAY")));
			avg_duration = MathUtils
					.getAvg(avg_duration_last, succ_counts, Double
							.parseDouble(info
									.get("EVENT_DURATION")));
			avg_uploadspeed = MathUtils.getAvg(avg_uploadspeed_last,
					succ_counts, Double.parseDouble(info
							.get(EVENT_UPLOAD_SPEED)));
			avg_dwonloadspeed = MathUtils.getAvg(avg_downloadspeed_last,
					succ_counts, Double.parseDouble(info
							.get(EVENT_DOWNLOAD_SPEED)));
		} else {
			// A failed event leaves every average and the success count unchanged; only the total
			// and rate move.
			succ_counts = succ_counts_last;
			avg_delay = avg_delay_last;
			avg_duration = avg_duration_last;
			avg_uploadspeed = avg_uploadspeed_last;
			avg_dwonloadspeed = avg_downloadspeed_last;
		}
		// total_counts is at least 1 here, so there is no division by zero; e.g. 3 successes out
		// of 4 gives 300 / 4 = 75.0.
		double success_rate = FormatUtils
				.formatDouble2Double((double) (100 * succ_counts)
						/ total_counts);
		oldMap.put(EVENT_TOTAL_COUNTS, total_counts + "");
		oldMap.put(EVENT_SUCC_COUNTS, succ_counts + "");
		oldMap.put(EVENT_AVG_DELAY, avg_delay + "");
		oldMap.put(EVENT_AVG_DURATION, avg_duration + "");
		// Speeds are stored through formatDouble2String, while delay and duration averages are
		// stored as plain double strings.
		oldMap.put(EVENT_AVG_UPLOADSPEED, FormatUtils
				.formatDouble2String(avg_uploadspeed));
		oldMap.put(EVENT_AVG_DOWNLOADSPEED, FormatUtils
				.formatDouble2String(avg_dwonloadspeed));
		oldMap.put(EVENT_SUCC_RATE, success_rate + "");
	}

}
