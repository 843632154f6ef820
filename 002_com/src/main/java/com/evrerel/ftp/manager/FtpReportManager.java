/*
 * Gathers FTP test output into detail rows, per-task TaskInfo summaries and UI table rows, and
 * publishes the latest progress, section and final KPI strings through static fields. One shared
 * instance comes from getInstance. getDetailInfo and getSummaryInfo empty their lists on each
 * read. The UI list keeps growing until reset or release.
 */
package com.evrerel.ftp.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.evrerel.ftp.dao.SummaryReportHelper;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.util.DoubleParse;
import com.evrerel.ftp.util.FileUtils;
import com.evrerel.ftp.util.LanguageUtils;
import com.evrerel.ftp.util.StringFormatUtil;
import com.evrerel.ftp.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;

public class FtpReportManager {

	/**
	 * When true, each read also dumps its rows to a CSV file under external storage. It is false
	 * and never set here, so no dumps occur.
	 */
	private boolean tempLog = false;
	public static FtpReportManager instance;
	/**
	 * Lets the overall summary line be returned once, until resetSummaryFlag or reset sets it
	 * back.
	 */
	private boolean summaryEnd = true;
	private ArrayList<String> detailRecords = new ArrayList<String>();
	private ArrayList<TaskInfo> summaryRecords = new ArrayList<TaskInfo>();
	private ArrayList<String> uiTaskInfo = new ArrayList<String>();
	private SummaryReportHelper summaryHelper = new SummaryReportHelper();
	public static String obtainSectionKPI;
	public static String obtainProgressKPI;
	public static String obtainFinalKPI;

	private FtpReportManager() {
		// The constructor registers itself, which is why getInstance ignores the result of new.
		instance = this;
	}

	/**
	 * After release nulls instance, the next call builds a fresh manager with empty lists.
	 */
	public synchronized static FtpReportManager getInstance() {
		if (instance == null) {
			new FtpReportManager();
		}
		return instance;
	}

	/**
	 * 每一个任务结束后，添加汇总信息
	 * 
	 * @param td
	 */
	public synchronized void addTaskInfo(TaskInfo td) {
		summaryRecords.add(td);
		summaryHelper.addSummaryInfo(td);
		// 対ui表格显示任务结束信息的处理
		uiTaskInfo.add(summaryHelper.getTaskInfo(td) + "|result");
		// 对定制化下载测试信息的处理
		String result = td.getResult() == 0 ? "成功" : "失败";
		// Fields are joined by "$": average speed in Mbps, address, duration divided by 1000, "成功"
		// for result 0 or else "失败", delay and last flux.
		obtainSectionKPI = DoubleParse.parseByte2Mbps(td.getAvgSpeed()) + "$" + td.getDownloadAddr() + "$" + TimeUtils.decFormat.format(td.getDuration() / 1000L) + "$" + result
				+ "$" + TimeUtils.decFormat1.format(FtpConfiguration.delay) + "$" + DoubleParse.parseFlux(td.getLastSumFlux());

	}

	/***
	 * 给表格添加详单数据，并且区分类型
	 * 
	 * @param detailInfo
	 */
	public synchronized void addUiInfo(String detailInfo, String... agrs) {
		// The same formatted row goes to both lists. The detail copy is drained by getDetailInfo,
		// while the UI copy stays.
		uiTaskInfo.add(StringFormatUtil.format(detailInfo, agrs));
		detailRecords.add(StringFormatUtil.format(detailInfo, agrs));
	}

	/***
	 * 详单结束时，添加summary信息（summary信息以单项测试为单位）
	 * 
	 * @param cfg
	 */
	public void addUiInfoEnd(FtpConfiguration cfg) {
		// The helper is updated with cfg before the KPI and result rows are read from it.
		summaryHelper.updateDetailTask(cfg);
		uiTaskInfo.add(summaryHelper.getKpi());
		uiTaskInfo.add(summaryHelper.getUiResult(cfg));
		obtainFinalKPI = summaryHelper.getobtainFinalKPI();
	}

	/***
	 * 对于进度界面的数据调用
	 * 
	 * @param fileSize
	 * @param testTime
	 * @param speed
	 */
	public synchronized void addProgressInfo(Double fileSize, String testTime, double speed, String method, double percent, String delay,int testType) {
		String allrate;
		StringBuffer sb = new StringBuffer();
		StringBuffer Progresssb = new StringBuffer();
		// Type 0 reports the shared FtpConfiguration.allRate as the overall rate. Other types
		// reuse this call's percent.
		if(testType == 0){
			allrate = FtpConfiguration.allRate;
		}else {
			allrate = TimeUtils.decFormat1.format(percent);
		}
		// The UI row is framed by "\r\n|" and tagged "|progress", like "|result" rows. The KPI
		// string drops those and appends allrate.
		sb.append("\r\n" + "|" + fileSize + "(MB)" + "$" + testTime + "(s)" + "$" + speed + "(Mbps)" + "$" + method + "$" + TimeUtils.decFormat1.format(percent) + "(%)" + "$" + delay + "(ms)" + "$" + "|progress");
		Progresssb.append(fileSize + "(MB)" + "$" + testTime + "(s)" + "$" + speed + "(Mbps)" + "$" + method + "$" + TimeUtils.decFormat1.format(percent) + "(%)" + "$" + delay + "(ms)" + "$" + allrate + "(%)" );
		if (uiTaskInfo != null) {
			uiTaskInfo.add(sb.toString());
			obtainProgressKPI = Progresssb.toString();
		}
	}

	/**
	 * 根据任务数个性化获取summary信息（summary信息以整体测试为单位）
	 * 
	 * @param isFirstReturn
	 * @return
	 */
	public synchronized ArrayList<String> getSummaryInfo(boolean isFirstReturn, FtpConfiguration cfg) {
		ArrayList<String> summaryInfo = new ArrayList<String>();
		if (isFirstReturn) {
			summaryInfo.add(LanguageUtils.getAttrByKey("summaryTitle"));
		}
		summaryInfo.add(summaryHelper.getSummaryContentValue(summaryRecords));
		// getSummary is added only while the flag is set and its text is non-empty. Clearing the
		// flag then leaves it out of later calls.
		if (summaryEnd) {
			if (!TextUtils.isEmpty(summaryHelper.getSummary(cfg))) {
				summaryInfo.add(summaryHelper.getSummary(cfg));
				summaryEnd = false;
			}
		}
		// Clearing means the next call summarizes only tasks added since this one.
		summaryRecords.clear();
		// The list always holds the content row, so get(0) cannot fail.
		if (summaryInfo != null && !TextUtils.isEmpty(summaryInfo.get(0))) {
			if (tempLog) {
				FileUtils.gb2312Write(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ftp/summary" + System.currentTimeMillis() + ".csv", summaryInfo + "");
			}
		}
		return summaryInfo;
	}

	/**
	 * 重置summary是否结束的标记
	 */
	public void resetSummaryFlag() {
		summaryEnd = true;
	}

	/**
	 * 获取底层返回的详单记录，并且格式化返回给界面详单表格使用
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<String> getDetailInfo() {
		// Snapshot and clear happen under the lock, so each row is handed out once. Rows added
		// afterwards wait for the next call.
		ArrayList<String> temp = (ArrayList<String>) detailRecords.clone();
		detailRecords.clear();
		if (temp != null && temp.size() != 0) {
			if (tempLog) {
				FileUtils.gb2312Write(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ftp/detail" + System.currentTimeMillis() + ".csv", temp + "");
			}
		}
		return temp;

	}

	/**
	 * 获取ui上显示的详单记录
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> getUiTaskInfo() {
		// Unlike the detail list, this is not cleared. Each call returns every UI row since the
		// last reset.
		ArrayList<String> temp = (ArrayList<String>) uiTaskInfo.clone();
		if (temp != null && temp.size() != 0) {
			if (tempLog) {
				FileUtils.gb2312Write(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ftp/uiInfo" + System.currentTimeMillis() + ".csv", temp + "");
			}
		}
		return temp;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		reset();
		instance = null;
	}

	/**
	 * 重置收集的报表数据
	 */
	public void reset() {
		detailRecords.clear();
		summaryRecords.clear();
		uiTaskInfo.clear();
		// A new helper drops the totals the old one had gathered.
		summaryHelper = new SummaryReportHelper();
		summaryEnd = true;
	}

}
