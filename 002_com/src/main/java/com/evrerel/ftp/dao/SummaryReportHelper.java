/*
 * Counts passed and failed test runs and turns the shared "detail" TaskInfo from TaskDataCollector
 * into text: a CSV summary block, a UI result string and two KPI strings whose fields are joined
 * by '$'. addSummaryInfo is called once per finished run to keep the counts and rate current.
 * updateDetailTask must run before getSummary, getUiResult, getobtainFinalKPI and getKpi, because
 * it sets avg, max, duration and summaryEnd. Until it runs, summaryEnd stays empty and those
 * methods return "" or null.
 */
package com.evrerel.ftp.dao;

import android.text.TextUtils;

import com.evrerel.ftp.config.Constant;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.util.DateFormater;
import com.evrerel.ftp.util.DoubleParse;
import com.evrerel.ftp.util.LanguageUtils;
import com.evrerel.ftp.util.OTSLog;
import com.evrerel.ftp.util.TimeUtils;

import java.util.ArrayList;

public class SummaryReportHelper {
	private static final String TAG = "SummaryReportHelper";

	/**
	 * sum, avg and max are filled only by updateDetailTask, as text or Mbps values taken from the
	 * detail entry.
	 */
	String sum;
	double avg;
	double max;// 单位Mbps
	private String summaryEnd="";
	private String uiEnd="";
	private long duration=0;


	private int successCount;
	private int failedCount;
	private String successRate="0%";


	/**
	 * 统计成功/失败次数并更新成功率
	 * @param td
	 */
	public void addSummaryInfo(TaskInfo td) {

		// Result 0 counts as a success and -1 is skipped, since the collector treats -1 as still
		// running; every other value counts as a failure.
		if (td.getResult() == 0) {
			successCount++;

		}
		if (td.getResult() != 0 && td.getResult() != -1)
			failedCount++;
		
		// The guard avoids dividing by zero, so while only -1 results have arrived the rate stays
		// "0%". Example: 3 successes and 1 failure pass 75.0 to formatDouble.
		if (successCount + failedCount > 0)
			successRate=DoubleParse.formatDouble(successCount*1.0/(successCount+failedCount)*100)+"%";
	}

	/**
	 * 在计算前更新数据
	 * 
	 * @param ftpConfiguration
	 */

	public void updateDetailTask(FtpConfiguration ftpConfiguration) {
		// getTaskInfo creates an empty "detail" entry when none exists.
		TaskInfo td = TaskDataCollector.getInstance().getTaskInfo("detail");

		// This recomputes speeds over the configured interval, and does nothing if the entry is
		// already marked complete.
		TaskDataCollector.getInstance().updateTargetInfo(td, ftpConfiguration.getInterval());
		// The collector stores speeds in bytes per second; they are converted to Mbps here.
		avg = DoubleParse.parseByte2Mbps(td.getAvgSpeed());
		max = DoubleParse.parseByte2Mbps(td.getMaxSpeed());
		sum = DoubleParse.parseFlux(td.getSumFlux());
		uiEnd="平均速率:"+avg+"Mbps,"+"最大速率:"+max+"Mbps,"+"传输流量:"+sum+" \r\n";
		// summaryEnd doubles as the ready flag that the later methods test.
		summaryEnd=uiEnd;
		duration=td.getDuration();
	}

	/**
	 * Emits one record per TaskInfo, each starting with CRLF and ending with "|summaryContent":
	 * start time, protocol, method, address, duration, max and average Mbps, result text and flux
	 * in MB. An empty list yields "".
	 */
	public String getSummaryContentValue(ArrayList<TaskInfo> summaryReportContent) {

		StringBuffer value = new StringBuffer();
		for (TaskInfo summaryContent : summaryReportContent) {
			value.append("\r\n"
							+ DateFormater.format7(summaryContent.getStartTime())
							+",");
			value.append(summaryContent.getProtocol()+",");
			value.append(summaryContent.getMethod()+",");
			value.append(summaryContent.getDownloadAddr()+",");
			value.append(summaryContent.getDuration()+",");
			value.append(DoubleParse.parseByte2Mbps(summaryContent.getMaxSpeed())+",");
			value.append(DoubleParse.parseByte2Mbps(summaryContent.getAvgSpeed())+",");
			// Only result 0 reads as success, so a -1 entry is shown as failed here, although
			// addSummaryInfo does not count it.
			value.append((summaryContent.getResult()==0?LanguageUtils.getAttrByKey("testSuccess"):LanguageUtils.getAttrByKey("testFailed"))+",");
			// Bytes are divided by 1024 twice, so 5242880 bytes becomes 5.0 before parse2Double.
			value.append(DoubleParse.parse2Double(summaryContent.getSumFlux()/1024.0/1024.0)+"|summaryContent");

		}
		return value.toString();
	}

	/**
	 * 获得详细描述信息
	 * 
	 * @param ti
	 * @return
	 */
	public String getTaskInfo(TaskInfo ti) {
		StringBuffer value = new StringBuffer();
		value.append("\r\n"
						+"开始时间:" +DateFormater.format7(ti.getStartTime())+","
						+ LanguageUtils.getAttrByKey("duration") + ":"
						+ ti.getDuration() + ","
						+ LanguageUtils.getAttrByKey("avgVelocity") + ":"
						+ DoubleParse.parseByte2Mbps(ti.getAvgSpeed()) + " ,"
						+ LanguageUtils.getAttrByKey("maxVelocity") + ":"
						+ DoubleParse.parseByte2Mbps(ti.getMaxSpeed()) + " ,"
						+ LanguageUtils.getAttrByKey("result")
						+ ":"
						+ (ti.getResult() == 0 ? LanguageUtils
								.getAttrByKey("testSuccess") : LanguageUtils
								.getAttrByKey("testFailed")) + ","
						+ LanguageUtils.getAttrByKey("sumFlux") + ":"
						+ DoubleParse.parseFlux(ti.getSumFlux()));

		return value.toString();
	}

	/**
	 * 获得summary
	 * 
	 * @param ftpConfiguration
	 * @return
	 */

	public String getSummary(FtpConfiguration ftpConfiguration) {
		// Returns "" when updateDetailTask has not run yet; getUiResult and the KPI getters return
		// null in the same case.
		if (TextUtils.isEmpty(summaryEnd)||summaryEnd.equals("null")) {
			OTSLog.d(TAG, "summaryEnd 为空");
			return ""; 
		};  
	    String WRAP = "\r\n";
		
		
		StringBuilder summarySb = new StringBuilder();
		summarySb.append(WRAP + WRAP);

		summarySb.append(LanguageUtils.getAttrByKey("testType") + ",FTP"
				+ ((ftpConfiguration.getRequestType() == Constant.download) ? LanguageUtils
						.getAttrByKey("download") : LanguageUtils
						.getAttrByKey("upload")) + WRAP);
		summarySb.append(LanguageUtils.getAttrByKey("testCount") + ","
				+ ftpConfiguration.getRuntime() + "次" + WRAP);
		summarySb.append(LanguageUtils.getAttrByKey("threadNumber") + ","
				+ ftpConfiguration.getThreadNumber() + WRAP);

		// A common test lists every task, while any other test type lists at most one task per
		// thread. Example: 2 threads and 5 tasks in a duration test give 2 entries.
		int urlSize = ftpConfiguration.getTestType() == Constant.commonTest ? ftpConfiguration
				.getTasks().size()
				: Math.min(ftpConfiguration.getThreadNumber(), ftpConfiguration
						.getTasks().size());

		if (urlSize > 0) {
			summarySb.append(LanguageUtils.getAttrByKey("testFile"));

			for (int i = 0; i < urlSize; i++) {
				summarySb.append("," + ftpConfiguration.getTasks().get(i));
			}
			summarySb.append(WRAP);
		} else {
			// When there are no tasks, the file row reads " null ".
			summarySb.append(LanguageUtils.getAttrByKey("testFile")
					+ ", null " + WRAP);
		}
		summarySb.append(LanguageUtils.getAttrByKey("addrType")
				+ ","
				+ (ftpConfiguration.getAddrType() == Constant.typeSingle ? LanguageUtils
						.getAttrByKey("singleTest") : LanguageUtils
						.getAttrByKey("mutiTest")) + WRAP);
		summarySb.append(LanguageUtils.getAttrByKey("successedCount") + ","
				+ successCount + WRAP);

		summarySb.append(LanguageUtils.getAttrByKey("failedCount") +","
					+ failedCount + WRAP);
		
		summarySb.append(LanguageUtils.getAttrByKey("successRate")
				+ "," + successRate
				+ WRAP);

		summarySb.append(LanguageUtils.getAttrByKey("duration")
				+ "," + duration
				+ WRAP);
		
		// summaryEnd comes last and carries the speed and flux line built in updateDetailTask.
		summarySb.append(summaryEnd);

		return summarySb.toString();
	}
	
	/**
	 * UI结果
	 * @return
	 */
	public String getUiResult(FtpConfiguration ftpConfiguration)
	{
		 if(TextUtils.isEmpty(summaryEnd)||summaryEnd.equals("null")){
		 return null; };
		    
		 String WRAP = "\r\n";
		    
		 StringBuilder sb=new StringBuilder();
		 sb.append(WRAP+WRAP);
		    
		 sb.append(LanguageUtils.getAttrByKey("successedCount") + ","+ successCount + WRAP);
		 sb.append(LanguageUtils.getAttrByKey("failedCount") +","+ failedCount + WRAP);
		 sb.append(LanguageUtils.getAttrByKey("successRate")+ "," + successRate+ WRAP);
		 sb.append(LanguageUtils.getAttrByKey("duration")+ "," + duration+ WRAP);
		 // The "|result" suffix marks the end of the UI block.
		 sb.append(uiEnd+"|result");
		 
		 return sb.toString();
		    
	}
	
/**
 * 获得最终KPI
 * @return
 */
	
	public String getobtainFinalKPI()
	{
		
		 // Fields come in this order, separated by '$': flux, seconds, average, method, successes,
		 // failures, max, rate.
		 TaskInfo ti = TaskDataCollector.getInstance().getTaskInfo("detail");
		 if(TextUtils.isEmpty(summaryEnd)||summaryEnd.equals("null")||ti==null){
			 return null; 
		 };
		 StringBuffer Finalsb=new StringBuffer();
		 Finalsb.append(DoubleParse.parseFlux(ti.getSumFlux())+"(MB)$");
		 // Duration is divided by 1000 and labelled seconds, so 12345 becomes 12.345 before
		 // decFormat formats it.
		 Finalsb.append(TimeUtils.decFormat.format(ti.getDuration()/1000.00)+"(s)$");
		 Finalsb.append(avg+"(Mbps)$");
		 Finalsb.append(ti.getMethod()+"$");
		 Finalsb.append(successCount+"$");
		 Finalsb.append(failedCount+"$");
		 Finalsb.append(max+"(Mbps)$");
		 // Splitting on "%" strips the suffix, so "75%" becomes 75.
		 Finalsb.append(successRate.split("%")[0]+"(%)");
		 return Finalsb.toString();	 
	}

	/**
	 * 获得kpi
	 */

	public String getKpi() {
		TaskInfo ti = TaskDataCollector.getInstance().getTaskInfo("detail");
		
		 // This uses the same field order as getobtainFinalKPI, but wraps it in "\r\n|result|" and
		 // "|kpi" and formats the seconds with DoubleParse.formatDouble.
		 if(TextUtils.isEmpty(summaryEnd)||summaryEnd.equals("null")||ti==null){
			 return null; 
		 };
		    
		StringBuffer sb = new StringBuffer();
		sb.append("\r\n");
		sb.append("|result|");
		sb.append(DoubleParse.parseFlux(ti.getSumFlux())+"(MB)$");
		sb.append(DoubleParse.formatDouble(ti.getDuration()/1000.00)+"(s)$");
		sb.append(avg+"(Mbps)$");
		sb.append(ti.getMethod()+"$");
		sb.append(successCount+"$");
		sb.append(failedCount+"$");
		sb.append(max+"(Mbps)$");
		sb.append(successRate.split("%")[0]+"(%)|kpi");
		
		return sb.toString();
	}
	
	
}
