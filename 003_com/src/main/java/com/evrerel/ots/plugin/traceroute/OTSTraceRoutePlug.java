/*
 * Runs traceroute against one or more targets through a native method object and serves the
 * results through the plugin lifecycle. setup4test must come first: it builds the target list,
 * timeout and repeat from a bundle or a task JSON file, creates the native object and status list,
 * and resets the shared report lists. executeTest starts a worker thread that starts traceroute
 * for each target and reads replies with runT until one contains "ok". Meanwhile the worker fills
 * the status list, reports and KPI strings that callers poll. stopTask and the worker share
 * volatile flags, and teardown4test drops the native object and status list.
 */
package com.evrerel.ots.plugin.traceroute;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.ots.nativemethod.OTSCapacityNativeMethod;
import com.chinamobile.ots.plugin.IPlugin;
import com.evrerel.ots.plugin.domain.RouteConfiguration;
import com.evrerel.ots.plugin.traceroute.report.CreateReportInfo;
import com.evrerel.ots.plugin.traceroute.report.ReportInfo;
import com.evrerel.ots.plugin.traceroute.utils.FileUtil;
import com.evrerel.ots.plugin.traceroute.utils.LanguageManager;
import com.evrerel.ots.plugin.traceroute.utils.UtilsMethods;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OTSTraceRoutePlug implements IPlugin {

	/**
	 * Created in setup4test and set to null in teardown4test; every trace step of the worker
	 * thread goes through it.
	 */
	private OTSCapacityNativeMethod nativeMethod = null;
	private List<String> status = null;
	/**
	 * Written by the worker thread and read by callers, hence volatile: isFinish marks the run
	 * done, flag keeps the reply loop going, and stopped ends the loop over targets.
	 */
	private volatile boolean isFinish = false;
	private volatile boolean flag = true;
	private volatile boolean stopped = false;
	private RouteConfiguration routeConfiguration;
	private String result_successRate;
	/**
	 * Counts every reply read from runT for the current target, with or without "ok", and is reset
	 * before each target.
	 */
	private int successCount ;// 成功次数
	/**
	 * Set once when the worker starts, so every reported duration runs from the start of the whole
	 * run, not of the current target.
	 */
	private long startTestTime;
	private long endTestTime;
	/**
	 * Hold what the previous obtain call returned, so the next call can drop those rows from the
	 * shared lists.
	 */
	private List<String> tempDetailReport;
	private List<String> tempSummaryReport;
	
	private String sectionKpiStr;
	private String finalKpiStr;
	private String progressKpiStr;
	private String OTSLanguageCode;// 多语言代码
	/**
	 * Returns "fail" only when initData yields null; isFinish is then set at once so a poller
	 * stops waiting, and flag is cleared.
	 */
	@Override
	public String setup4test(Context context, Bundle paramBundle) {
		nativeMethod = new OTSCapacityNativeMethod();
		status = new CopyOnWriteArrayList<String>();
		Constance.detailReport = new CopyOnWriteArrayList<String>();
		Constance.summaryReport = new CopyOnWriteArrayList<String>();
		 tempDetailReport = new ArrayList<String>();
		 tempSummaryReport = new ArrayList<String>();
		routeConfiguration = initData(paramBundle);
		String result = "fail";
		if (routeConfiguration != null) {
			isFinish = false;
			flag = true;
			stopped = false;
			successCount = 0;
			status.add(getPPString("config_read_success"));
			result = "success";
		} else {
			isFinish = true;
			flag = false;
		}
		return result;
	}

	/**
	 * Must run before any getPPString call, since it initialises the language manager with the
	 * bundle's language code. A missing "isManual" key reads as false and selects the task-file
	 * path.
	 */
	private RouteConfiguration initData(Bundle bundle) {
		OTSLanguageCode = bundle.getString("OTSLanguageCode");
		// 初始化资源管理器
		LanguageManager.getInstance().init(OTSTraceRoutePlug.class, OTSLanguageCode);
		RouteConfiguration routeConfiguration;
		boolean isManual = bundle.getBoolean("isManual");
		if (isManual) {
			routeConfiguration = resolveManualBundle(bundle);
		} else {
			routeConfiguration = resolveAutoBundle(bundle);
		}
		return routeConfiguration;
	}

	private RouteConfiguration resolveManualBundle(Bundle bundle) {
		// Manual runs take targets from the "ip" string list, and an empty list falls back to the
		// default host. Missing "timeout" or "repeat" keys give 2 seconds and 1.
		ArrayList<String> ipLists = bundle.getStringArrayList("ip");
		if (ipLists.isEmpty()) {
			ipLists.add(Constance.defalutUrl);
		}
		int timeout = bundle.getInt("timeout", Constance.defaluTimeOut);
		int repeat = bundle.getInt("repeat", Constance.defaultRepeat);
		RouteConfiguration routeConfig = createRouteConfig(timeout, ipLists, repeat);
		return routeConfig;
	}

	private RouteConfiguration resolveAutoBundle(Bundle bundle) {
		// Auto runs default to a 3-second timeout, not the Constance default, and repeat stays 1
		// on this path.
		int timeout = 3;
		int repeat = 1;
		String ipFileName = null;
		ArrayList<String> ipLists = new ArrayList<String>();
		String taskItemParamPath = bundle.getString("taskItemParamPath");
		File file = new File(taskItemParamPath);
		String res = FileUtil.ReadFile(file);
		try {
			// Unreadable file content is parsed as an empty string, which throws JSONException;
			// the catch keeps the defaults. Fields read before a failure keep their values.
			JSONObject paraObj = new JSONObject(res == null ? "" : res);
			// Expects an object "taskitempara" holding "filename" for the IP list and an integer
			// "timeout".
			JSONObject taskItem = paraObj.getJSONObject("taskitempara");
			ipFileName = taskItem.getString("filename");
			timeout = taskItem.getInt("timeout");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (ipFileName != null && !ipFileName.equals("")) {
			// The IP file is looked up beside the parameter file: for "/a/b/param.json" caseRoot
			// is "/a/b/", and a path with no slash gives an empty caseRoot.
			String caseRoot = taskItemParamPath.substring(0, taskItemParamPath.lastIndexOf("/")+1);
			ipLists = readIPList(caseRoot, ipFileName);
		}
		
		if (ipLists.isEmpty()) {
			ipLists.add(Constance.defalutUrl);
		}
		RouteConfiguration routeConfig = createRouteConfig(timeout, ipLists, repeat);
		return routeConfig;
	}

	private RouteConfiguration createRouteConfig(int timeout, ArrayList<String> ipLists, int repeat) {
		RouteConfiguration routeConfig = new RouteConfiguration();
		routeConfig.setTimeOut(timeout);
		routeConfig.setUrl(ipLists);
		routeConfig.setRepeat(repeat);
		return routeConfig;
	}

	/**
	 * Reads one target per line, blank lines included. A missing or unreadable file yields the
	 * lines read so far, often none, and the caller then substitutes the default host.
	 */
	private ArrayList<String> readIPList(String caseRoot, String ipFileName) {
		ArrayList<String> ips = new ArrayList<String>();
		FileReader fr = null;
		try {
			fr = new FileReader(caseRoot + ipFileName);
			BufferedReader br = new BufferedReader(fr);
			String pathString;
			while ((pathString = br.readLine()) != null) {
				ips.add(pathString);
			}
			br.close();
			fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ips;
	}

	@Override
	public void executeTest() {
		// Returns at once and starts a new worker thread on each call; the worker reads the fields
		// that setup4test created.
		Execute2Thread et = new Execute2Thread();
		et.start();
	}

	@Override
	public void stopTask() {
		// Clears flag, which the hop loop checks once per reply, and marks the test stopped so
		// that no further targets are started.
		stopped = true;
		flag = false;
	}

	@Override
	public List<String> checkStatus2() {
		return status;
	}

	@Override
	public boolean isTestFinish() {
		return isFinish;
	}

	/**
	 * Runs the equivalent of traceroute -w <timeout> <target> for target i; the worker treats a
	 * return of -1 as failure to start.
	 */
	private int startTraceRoute(RouteConfiguration param, int i) {
		return nativeMethod.startT("traceroute", "-w", param.getTimeOut() + "", param.getUrl().get(i));
	}

	/**
	 * Expects the worker to be finished: the worker thread dereferences nativeMethod and status,
	 * and this sets both to null without stopping the thread.
	 */
	@Override
	public void teardown4test() {
		nativeMethod = null;
		status = null;
		CreateReportInfo.reset();
	}
	
	/**
	 * Returns null for bundles flagged "taskItemAutoTest"; otherwise reads the target from the
	 * "ip" string of the nested "taskItemParam" bundle.
	 */
	private TraceRouteParam parseParamBundle(Bundle paramBundle) {
		boolean isAutoTestParam = paramBundle.getBoolean("taskItemAutoTest");
		TraceRouteParam param = null;
		if (!isAutoTestParam) {
			param = parseParamForManual(paramBundle);
		}
		return param;
	}

	private TraceRouteParam parseParamForManual(Bundle paramBundle) {
		Bundle manualParam = paramBundle.getBundle("taskItemParam");
		TraceRouteParam param = new TraceRouteParam();
		String ipAddress = manualParam.getString("ip");
		param.setIp(ipAddress);
		return param;
	}

	private class Execute2Thread extends Thread {
		public void run() {
			super.run();
			int result = -1;
			startTestTime = System.currentTimeMillis();
			CreateReportInfo.createReportHeader();
			ReportInfo reportInfo = new ReportInfo();
			
			// stopped is checked before each target, so after a stop the current target still
			// finishes its cleanup and summary before the loop ends.
			for (int i = 0; i < routeConfiguration.getUrl().size() && !stopped; i++) {
				successCount = 0;
				String target_ip = routeConfiguration.getUrl().get(i);
				try {
					result = startTraceRoute(routeConfiguration, i);
				} catch (Exception e) {
					result = -1;
					e.printStackTrace();
				}

				// A failed start records an error line and skips the summary row for this target.
				if (result == -1) {
					status.add(getPPString("traceRoute_error",i+1));
					nativeMethod.stopT();
				} else {
					status.add(getPPString("execute_dns_traceroute",i+1));
					// Each runT call returns one reply. The loop ends on a reply containing "ok",
					// on a runT exception, or when stopTask clears flag.
					while (flag) {
						String res = null;
						try {
							res = nativeMethod.runT();
						} catch (Exception e) {
							e.printStackTrace();
							flag = false;
							break;
						}
						System.out.println("res====================" + res);
						successCount++;
						// Overwrites the configured repeat with the reply count, which the success
						// rate and result line below then use.
						routeConfiguration.setRepeat(successCount);
						status.add(getPPString("traceroute_back",successCount,res));
						// Progress KPI is target$dnsIp$replyCount$elapsed(ms), for example
						// "<target>$<ip>$3$1500(ms)", with elapsed time counted from the start of
						// the run.
						progressKpiStr = routeConfiguration.getUrl().get(i)+"$"+CreateReportInfo.pasreDnsIp(res).getDnsIp()+
								"$"+successCount+"$"+(System.currentTimeMillis()-startTestTime)+"(ms)";
						System.out.println("==============singleProgress==="+progressKpiStr);
						if (res != null && res.contains("ok")) {
							res = res.split("\n")[0];
							CreateReportInfo.addDetailReport(UtilsMethods.sdFormat.format(new Date()), routeConfiguration.getUrl().get(i), res);
							// Only the first line of the reply is kept, and the last
							// space-separated token that is longer than 5 characters and has no
							// "/" becomes target_ip. For tokens "3", a 9-character host, "12ms"
							// and "ok", only the host qualifies.
							String[] split = res.split(" ");
							for (int k = 0; k < split.length; k++) {
								if(split[k].length()>5&&!split[k].contains("/")){
									target_ip = split[k];
								}
							}
							reportInfo.setTarget_ip(target_ip);
							// nativeMethod is non-null here unless teardown4test ran, so the first
							// "ok" reply normally ends the reply loop.
							if (nativeMethod != null) {
								flag = false;
								break;
							}
						} else {
							CreateReportInfo.addDetailReport(UtilsMethods.sdFormat.format(new Date()), routeConfiguration.getUrl().get(i), res);
						}
					}
					
					try {
						// Integer division: repeat now equals successCount, so any reply gives
						// 100%, for example 4/4*100. With no reply it is 0 over the configured
						// repeat, which gives 0%, and a zero repeat throws and is also caught as
						// 0%.
						result_successRate = (successCount/routeConfiguration.getRepeat()*100) + "%";
					} catch (Exception e) {
						result_successRate = "0%";
					}
					try {
						// Stopping the native trace is attempted whether the loop ended normally,
						// by stop or by error.
						nativeMethod.stopT();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Re-arms the loop for the next target unless a stop was requested.
					flag = !stopped;
					endTestTime = System.currentTimeMillis();
					// The "|result" suffix tags this status line as a per-target result.
					status.add(getPPString("result_of_route",routeConfiguration.getRepeat(),result_successRate,
							routeConfiguration.getUrl().get(i),(endTestTime - startTestTime),routeConfiguration.getTimeOut())+"|result");
					// Section and final KPI share one format; target_ip is the target name unless
					// an "ok" reply supplied a token.
					sectionKpiStr = routeConfiguration.getUrl().get(i)+"$"+target_ip+ "$"+
							successCount +"$"+(endTestTime - startTestTime) +"(ms)";
					reportInfo.setTime(UtilsMethods.sdFormat.format(new Date()));
					reportInfo.setAddress(routeConfiguration.getUrl().get(i));
					reportInfo.setJumpTimes(successCount);
					reportInfo.setDuration((endTestTime - startTestTime));
					finalKpiStr = routeConfiguration.getUrl().get(i)+"$"+target_ip+ 
							"$"+ successCount +"$"+(endTestTime - startTestTime) +"(ms)";
					CreateReportInfo.addSummaryReport(reportInfo);
				}
			}
			// Set only after every target has been tried or a stop was requested.
			isFinish = true;
		}
	}

	@Override
	public List<String> obtainDetailReportInfo() {
		// Returns only rows added since the previous call. It clones a snapshot, then removes the
		// rows the previous call returned from both the snapshot and the shared list, walking
		// indices downward so lower indices stay valid. For shared [a,b] the first call returns
		// [a,b]; after c is added the next call returns [c] and deletes a and b. A new row equal
		// to one already delivered is dropped too.
		List<String> obtainDetailReport = (List<String>) ((CopyOnWriteArrayList<String>) Constance.detailReport).clone();
		for(int i = obtainDetailReport.size()-1; i >= 0; i--){
			if(tempDetailReport.contains(obtainDetailReport.get(i))){
				Constance.detailReport.remove(i);
				obtainDetailReport.remove(i);
			}
		}
		tempDetailReport.clear();
		tempDetailReport.addAll(obtainDetailReport);
		return obtainDetailReport;
	}

	@Override
	public List<String> obtainSummaryReportInfo() {
		// Same delivery scheme as the detail report, applied to the summary list and its own
		// remembered rows.
		List<String> obtainSummaryReport = (List<String>) ((CopyOnWriteArrayList<String>) Constance.summaryReport).clone();
		for(int i = obtainSummaryReport.size()-1; i >= 0; i--){
			if(tempSummaryReport.contains(obtainSummaryReport.get(i))){
				Constance.summaryReport.remove(i);
				obtainSummaryReport.remove(i);
			}
		}
		tempSummaryReport.clear();
		tempSummaryReport.addAll(obtainSummaryReport);
		return obtainSummaryReport;
	}

	@Override
	public String obtainSectionKPI() {
		return sectionKpiStr;
	}

	@Override
	public String obtainFinalKPI() {
		return finalKpiStr;
	}

	@Override
	public String obtainProgressKPI() {
		return progressKpiStr;
	}
	
	/**
	 * Both overloads rely on initData having initialised the language manager.
	 */
	private String getPPString( String key, Object... params ){
	    return LanguageManager.getInstance().getString(key, params);
	}

	private String getPPString (String key){
	    return LanguageManager.getInstance().getString(key);
	}

}
