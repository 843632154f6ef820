/*
 * Implements the OTS capacity interface for FTP upload and download tests. setup4test reads a
 * Bundle and a JSON case file into an FtpConfiguration and, if it is complete, creates a
 * ThreadManager bound to the FtpReportManager singleton. executeTest hands the configuration to
 * the thread manager and resets the report manager. Progress, detail and summary lists and the
 * three KPI strings are then read back from the report manager. Calls are meant to follow setup,
 * execute, queries, and then teardown4test, which releases the collector, report manager and
 * thread manager.
 */
package com.evrerel.ftp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.ifunction.CapacityInterface;
import com.evrerel.ftp.manager.FtpReportManager;
import com.evrerel.ftp.manager.ThreadManager;
import com.evrerel.ftp.util.ConfigurationUtils;
import com.evrerel.ftp.util.FileUtils;
import com.evrerel.ftp.util.LanguageManager;
import com.evrerel.ftp.util.OTSLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: OTSFtpPlug
 * @Description: OTS插件接口实现类
 *
 */
public class OTSFtpPlug implements CapacityInterface {
	private static final String TAG="OTSFtpPlug";
	private FtpConfiguration ftpConfiguration;
	private ThreadManager tm;
	private FtpReportManager reportManager;
	private String OTSLanguageCode;
	/**
	 * Set false by a successful setup and refreshed from tm.isTermination() on each isTestFinish
	 * call.
	 */
	private boolean isCompleteFinish;
	/**
	 * Set by a failed setup or by stopTask; cleared by a successful setup.
	 */
	private boolean isForceFinish;
	/**
	 * True until the first summary request after executeTest or teardown; it is passed to
	 * getSummaryInfo and then cleared.
	 */
	private boolean isSummaryFirst;
	
	/**
	 * Description: 自动化下任务的初始化
	 */
	@Override
	public String setup4test(Context context, Bundle paramBundle) {
        //初始化环境
		initEnvironment(paramBundle);
		//解析任务
		ftpConfiguration = parseData2CFG(paramBundle);
		//初始化下任务执行环境
		if(ftpConfiguration.complete()){
			// Only a complete configuration creates the thread manager. On failure, any earlier
			// thread manager is returned and cleared.
			reportManager = FtpReportManager.getInstance();
			// Each successful setup replaces tm with a new manager bound to the report manager.
			tm = new ThreadManager(reportManager);
			isCompleteFinish = false;
			isForceFinish = false;
			return "success";
		}else{
			if (tm!=null) {
				tm.release();
				tm = null;
			}
			isCompleteFinish = true;
			isForceFinish = true;
			return "fail";
		}
	}

	/**
	 * Description: 执行任务
	 */
	@Override
	public void executeTest() {
		// All three are set only after a setup4test that returned "success".
		if (ftpConfiguration==null||tm==null||reportManager==null) {
			OTSLog.e(TAG, "请先执行初始化");
			return;
		}
		isSummaryFirst = true;
		// The report manager is reset after the tasks are started, and the summary flag is set so
		// that the next summary call rebuilds.
		tm.startTasks(ftpConfiguration);
		reportManager.reset();
		isSummaryFirst = true;
	}

	/**
	 * Description: 强制停止任务
	 */
	@Override
	public void stopTask() {
		// Without tm nothing is stopped and isForceFinish stays as it was.
		if (tm!=null) {
			isForceFinish = true;
			tm.forceStop();
		}else {
			OTSLog.e(TAG, "没有初始化");
			return;
		}
	}

	/**
	 * Description: 获取任务进度信息
	 */
	@Override
	public List<String> checkStatus2() {
		// Returns null before any successful setup, which callers treat as "not initialized".
		if(tm!=null){
			return reportManager.getUiTaskInfo();
		}else{
			OTSLog.e(TAG, "没有初始化");
			return null;
		}
	}

	/**
	 * Description: 任务是否结束
	 */
	@Override
	public boolean isTestFinish() {
		// Before setup this reports finished. Otherwise both branches where isCompleteFinish is
		// true return true, so the answer follows tm.isTermination() and isForceFinish does not
		// change it.
		if (tm==null||reportManager==null) {
			OTSLog.e(TAG, "没有初始化");
			return true;
		} else {
			isCompleteFinish = tm.isTermination();
		}
		
		if (isCompleteFinish == false) {
			return false;
		}else if ((isCompleteFinish == true)&&(isForceFinish == false)) {
			return true;
		}else if ((isCompleteFinish == true)&&(isForceFinish == true)) {
			return true;
		}else {
			OTSLog.e(TAG, "未知状态:isCompleteFinish: "+isCompleteFinish+" ,isForceFinish: "+isForceFinish);
			return false;
		}
	}

	/**
	 * Description: 当不再使用此任务时的资源释放
	 */
	@Override
	public void teardown4test() {
		//停止任务
		stopTask();
		//初始化summary生成key
		isSummaryFirst = true;
		//释放配置类
		ftpConfiguration = null;
		//释放汇总表
		TaskDataCollector.getInstance().release();
		//释放result表
		if (reportManager!=null) {
			// stopTask runs first, so threads are stopped before the collector, the report tables
			// and the manager are released; isSummaryFirst is reset so a later run rebuilds its
			// summary.
			reportManager.release();
		}
		//归还管理器
		if (tm!=null) {
			tm.release();
			tm = null;
		}
	    //强制释放当前存在的所有对象
		if (TaskDataCollector.getInstance()!=null) {
			TaskDataCollector.getInstance().release();
		}
		//释放配置类
		ftpConfiguration = null;
	}

	/**
	 * Description: 获取详单信息
	 */
	@Override
	public List<String> obtainDetailReportInfo() {
		if (reportManager!=null) {
			return reportManager.getDetailInfo();
		}else {
			return null;
		}
	}

	/**
	 * Description: 获取汇总信息
	 */
	@Override
	public List<String> obtainSummaryReportInfo() {
		List<String> temp = null;
		if (reportManager!=null) {
			// For example, after executeTest the first call passes true and a second call passes
			// false.
			temp = reportManager.getSummaryInfo(isSummaryFirst,ftpConfiguration);
		}
		isSummaryFirst = false;
		return temp;
	}

	/**
	 * 
	 * @Description 从任务参数文件解析配置
	 * @param bundle 任务参数
	 * @param cfg 配置类
	 * 
	 */
	private void resolveAutoBundle(Bundle bundle,FtpConfiguration cfg) {
		
		// An empty path is only logged, not rejected; if no content is read, nothing is parsed and
		// cfg keeps only the common Bundle attributes.
		String filePath = bundle.getString("taskItemParamPath");
		if (TextUtils.isEmpty(filePath)) {
			OTSLog.e(TAG, "taskItemParamPath is empty");
		}
		
		OTSLog.d(TAG,"task path: "+filePath);
		String fileContent = FileUtils.parseFile2String(filePath);
		
		if (TextUtils.isEmpty(fileContent)) {
			OTSLog.e(TAG, "file content is empty");
		}else {
			
			//获取担当机IP
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(fileContent);
				String parseString;
				// If the "taskitemfile" key is missing, getString throws, and the catch below logs
				// and skips the IP list while parseString2CFG still runs.
				String ipPath = jsonObject.getString("taskitemfile");
				ArrayList<String> ipList = new ArrayList<String>();
				if (ipPath!=null&&!ipPath.equals("")) {
					// For example, filePath "dir/case.json" gives "dir/"; the IP file is read from
					// "dir/" plus ipPath, and its last line "a;b" becomes the list [a, b].
					parseString = filePath.substring(0, filePath.lastIndexOf("/") + 1);
					String[] split = readIPList(parseString,ipPath).split(";");
					
					for (final String str : split) {
						ipList.add(str);
					}
					
					cfg.setTaskDir(parseString);
					cfg.setIpLists(ipList);
				}
				
			} catch (Exception e) {
				OTSLog.e(TAG, "miss '/' in param 'taskItemParamPath':" + filePath, e);
			}
			
			//解析内容
			ConfigurationUtils.parseString2CFG(fileContent, cfg);
		}
	}
	
	// 返回IP列表文件的最后一行
	private String readIPList(String caseRoot, String ipPath) {
		// Only the last line is kept; on a read error the last line read so far is returned, or
		// null if the file could not be opened.
		FileReader reader = null;
		List<String> result = new ArrayList<String>();
		String temp = null;
		
		try {
			reader = new FileReader(caseRoot+ipPath);
			BufferedReader br = new BufferedReader(reader);
			String line;
			
			while ((line = br.readLine()) != null) {
				temp = line;
			}
			br.close();
			reader.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return temp;
	}

	/**
	 * 
	 * @Description 环境参数转换(自动化方式)
	 * @param bundle 任务参数
	 * @return 配置类
	 * 
	 */
	private FtpConfiguration parseData2CFG(Bundle bundle) {
		
		// Common Bundle attributes are applied before the case file is parsed into the same
		// object.
		FtpConfiguration cfg = new FtpConfiguration();
		//公共属性解析到cfg
		ConfigurationUtils.parseCommonAttr(bundle, cfg);
		
		// isManual is only logged; both cases read the case file.
		Boolean isManual = bundle.getBoolean("isManual");
		OTSLog.d(TAG, "isManual : "+isManual);
		//从配置文件中读取信息
		resolveAutoBundle(bundle, cfg);
		return cfg;
	}

	/**
	 * 
	 * @Description 初始化语言环境
	 * @param bundle 任务参数
	 * 
	 */
	private void initEnvironment(Bundle bundle) {
		// 语言代码
		OTSLanguageCode = bundle.getString("OTSLanguageCode");
		// The language is set at the start of setup4test, before the configuration is parsed.
		LanguageManager.getInstance().init(OTSFtpPlug.class, OTSLanguageCode);
	}

	/**
	 * Description:  获取分段指标
	 */
	@Override
	public String obtainSectionKPI() {
		// The three KPI getters return static fields of FtpReportManager directly, with no setup
		// check.
		return FtpReportManager.obtainSectionKPI;
	}

	/**
	 * Description:  获取最终指标
	 */
	@Override
	public String obtainFinalKPI() {
		return FtpReportManager.obtainFinalKPI;
	}
	
	/**
	 * Description:  获取进度指标
	 */
	@Override
	public String obtainProgressKPI() {
		return FtpReportManager.obtainProgressKPI;
	}

}
