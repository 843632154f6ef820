/*
 * Test entry point behind MonitorInterface for the video test, with state kept in
 * VideoTestSettings statics. setup4test must come first: it stores the context, resets flags,
 * report lists and KPI buffers, and loads settings from a task JSON file. executeTest then either
 * opens WebViewContainnerActivity full screen or runs VideoShowThread in the background, chosen by
 * isShowVideo, and stopTask sends the stop to the same target. The report getters hand back
 * entries the running test has added since the previous call, and the KPI and status getters
 * return the shared values directly.
 */
package com.chinamobile.ots.videotest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.chinamobile.ots.videotest.data.VideoTestSettings;
import com.chinamobile.ots.videotest.unface.VideoShowThread;
import com.chinamobile.ots.videotest.util.FileUtil;
import com.chinamobile.ots.videotest.util.LanguageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频测试入口类
 */
public class OTS_VideoTestDoor implements MonitorInterface {
	/** 国际化管理类 */
	public static LanguageManager languageManager = LanguageManager
			.getInstance();

	VideoShowThread showThread;

	/**
	 * These lists hold what the last obtain call returned, so the next call can drop those
	 * entries.
	 */
	private List<String> tempDetailReport;
	private List<String> tempSummaryReport;
	
	private String OTSLanguageCode = "";

	private String taskItemParamPath = "";
	private String taskItemScriptPath = "";

	public Context mContext;

	@Override
	public String setup4test(Context context, Bundle parameters) {
		// Returns "success" only when both arguments are non-null; on "fail" no state is reset.
		String status = "fail";
		if (context != null && parameters != null) {
			mContext = context;
			initData(parameters);
			status = "success";
		}
		return status;
	}

	private void initData(Bundle parameters) {

		// isTestFinish stays false until the container activity finishes with auto-close.
		VideoTestSettings.isTestFinish = false;
		
		OTSLanguageCode = parameters.getString("OTSLanguageCode");
		// A null or empty language code falls back to "zh".
		if(OTSLanguageCode == null || OTSLanguageCode.equals("")){
			OTSLanguageCode = "zh";
		}
		languageManager.init(OTS_VideoTestDoor.class, OTSLanguageCode);
		// New lists discard the previous run's entries; progressKpis stays null until the test
		// sets it.
		VideoTestSettings.detailReport = new CopyOnWriteArrayList<String>();
		VideoTestSettings.summaryReport = new CopyOnWriteArrayList<String>();
		VideoTestSettings.realStatusList = new ArrayList<String>();
		tempDetailReport = new ArrayList<String>();
		tempSummaryReport = new ArrayList<String>();

		VideoTestSettings.progressKpis = null;
		VideoTestSettings.sectionKpis = new StringBuffer();
		VideoTestSettings.finalKpis = new StringBuffer();
		// 读取步骤络脚本地址参数
		taskItemParamPath = parameters.getString("taskItemParamPath");
		taskItemScriptPath = parameters.getString("taskItemScriptPath");
		if (taskItemScriptPath != null) {
			// The video file path comes from the script path with "videoscript.txt" (the case
			// parser's taskitemname "video" + "script.txt") replaced by "videofile.txt".
			taskItemScriptPath = taskItemScriptPath.replace("videoscript.txt",
					"videofile.txt");
			// Stored only when a script path was given; otherwise the static keeps its earlier
			// value.
			VideoTestSettings.taskItemScriptPath = taskItemScriptPath;
		}

		// With no parameter path, settings are read from a fixed file under external storage.
		if (taskItemParamPath == null) {
			taskItemParamPath = Environment.getExternalStorageDirectory()
					.getPath() + "/ots/VideoDemo/caseVideo.json";
		}
		// A missing file, null content or a JSON error leaves settings at their earlier values; a
		// JSON error may come after some fields were already set.
		File f = new File(taskItemParamPath);
		if (f.exists()) {
			String content = FileUtil.ReadFile(f);
			if (content != null) {
				try {
					getSettingFromJson(content);
				} catch (JSONException e) {
				}
			}
		}
	}

	@Override
	public void executeTest() {
		if (VideoTestSettings.isShowVideo) {
			// 全屏显示
			Intent intent = new Intent(mContext,
					WebViewContainnerActivity.class);
			// NEW_TASK is required when mContext is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} else {
			// 后台运行
			showThread = new VideoShowThread(mContext);
			showThread.excuteVideoView();
		}

	}

	@Override
	public void stopTask() {
		if (VideoTestSettings.isShowVideo) {
			WebViewContainnerActivity.getInstance().stopTask();
		} else {
			// showThread is set only by executeTest in background mode, so in that mode stopTask
			// must follow executeTest.
			showThread.stopTask();
		}
	}

	@Override
	public List<String> checkStatus2() {
		return VideoTestSettings.realStatusList;
	}

	@Override
	public boolean isTestFinish() {
		return VideoTestSettings.isTestFinish;
	}

	@Override
	public void teardown4test() {
		if (VideoTestSettings.realStatusList != null) {
			VideoTestSettings.realStatusList.clear();
			// After teardown, checkStatus2 returns null until the next setup.
			VideoTestSettings.realStatusList = null;
		}
	}

	private void getSettingFromJson(String JsonContent) throws JSONException {
		JSONObject object = new JSONObject(JsonContent);
		JSONObject taskItemPara = object.getJSONObject("taskitempara");
		String tempUrl = taskItemPara.getString("linkname");
		// A link containing "getCtpHTTPUrl" is stored as urlName and flagged to be fetched from
		// the cloud; any other link is used directly as url.
		if (tempUrl.contains("getCtpHTTPUrl")) {
			VideoTestSettings.urlName = tempUrl;
			VideoTestSettings.ifGetUrlFromCloud = true;
		} else {
			VideoTestSettings.url = tempUrl;
			VideoTestSettings.ifGetUrlFromCloud = false;
		}

		// These four keys are required; a missing one throws JSONException and skips the rest,
		// including both booleans.
		VideoTestSettings.runTime = taskItemPara.getInt("runtime");
		VideoTestSettings.testTime = taskItemPara.getInt("testtime");
		VideoTestSettings.timeout = taskItemPara.getInt("statustimeout");
		VideoTestSettings.waitSecondsBeforeStart = taskItemPara
				.getInt("taskinterval");
		try {
			VideoTestSettings.isShowResult = taskItemPara
					.getBoolean("showresult");
		} catch (Exception e) {
			// A missing or non-boolean "showresult" defaults to true, and "showvideo" below does
			// the same.
			VideoTestSettings.isShowResult = true;
			e.printStackTrace();
		}
		try {
			VideoTestSettings.isShowVideo = taskItemPara.getBoolean("showvideo");
		} catch (Exception e) {
			VideoTestSettings.isShowVideo = true;
			e.printStackTrace();
		}

	}

	@Override
	public List<String> obtainDetailReportInfo() {
		@SuppressWarnings("unchecked")
		List<String> obtainDetailReport = (List<String>) VideoTestSettings.detailReport
				.clone();
		// Clone and shared list share indices, so going backwards keeps them valid while removing.
		// Example: last return [A,B], shared [A,B,C]: A and B are removed from both and [C] is
		// returned and remembered; next time, shared [C,D] returns [D].
		for (int i = obtainDetailReport.size() - 1; i >= 0; i--) {
			if (tempDetailReport.contains(obtainDetailReport.get(i))) {
				VideoTestSettings.detailReport.remove(i);
				obtainDetailReport.remove(i);
			}
		}
		tempDetailReport.clear();
		tempDetailReport.addAll(obtainDetailReport);

		return obtainDetailReport;
	}

	@Override
	public List<String> obtainSummaryReportInfo() {
		@SuppressWarnings("unchecked")
		List<String> obtainSummaryReport = (List<String>) VideoTestSettings.summaryReport
				.clone();
		// Same rule for the summary report: entries returned by the previous call are dropped from
		// both lists.
		for (int i = obtainSummaryReport.size() - 1; i >= 0; i--) {
			if (tempSummaryReport.contains(obtainSummaryReport.get(i))) {
				VideoTestSettings.summaryReport.remove(i);
				obtainSummaryReport.remove(i);
			}
		}
		tempSummaryReport.clear();
		tempSummaryReport.addAll(obtainSummaryReport);

		return obtainSummaryReport;
	}

	@Override
	public String obtainSectionKPI() {
		// Built fresh by setup4test; the test appends KPI text to it.
		return VideoTestSettings.sectionKpis.toString();
	}

	@Override
	public String obtainFinalKPI() {
		return VideoTestSettings.finalKpis.toString();
	}

	@Override
	public String obtainProgressKPI() {
		return VideoTestSettings.progressKpis;
	}
}
