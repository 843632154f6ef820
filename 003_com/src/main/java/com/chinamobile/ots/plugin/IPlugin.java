package com.chinamobile.ots.plugin;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Call order is setup4test, then executeTest, which must return at once; checkStatus2 and
 * isTestFinish are polled while it runs, and teardown4test releases resources afterwards.
 */
public interface IPlugin {

	/* 准备测试环境。
	 * 该方法布置其后开始测试前所需的环境，如初始化变量、参数解析等，以便于executeTest方法调用
	 */
	public String setup4test(Context context, Bundle bundle);
	
	/* 启动测试。
	 * 该方法运行测试内容，不能阻塞调用，测试过程中的状态需要通过checkStatus2方法返回
	 */
	public void executeTest();
	
	/* 结束测试。
	 * 该方法负责停止测试方法的运行，释放对象等
	 */
	public void teardown4test();
	
	/* 停止测试。
	 */
	public void stopTask();

	/* 检查测试进度。
	 * 该方法返回当前的测试状态列表
	 */
	public List<String> checkStatus2();
	
	public boolean isTestFinish();
	
	/* 获取测试详情报告信息，以list的方式返回。
	 */
	public List<String> obtainDetailReportInfo();
	
	/* 获取测试摘要报告信息，以list的方式返回。
	 */
	public List<String> obtainSummaryReportInfo();

	/* 检查测试进度KPI
	 * 该方法返回单次测试过程中的进度KPI信息
	 * 如无此类信息，可以返回null
	 */
	public String obtainProgressKPI();

	/* 检查测试进度KPI
	 * 该方法返回整个测试结束后的片段的KPI信息
	 * 如无此类信息，可以返回null
	 */
	public String obtainSectionKPI();

	/* 检查测试进度KPI
	 * 该方法返回整个测试结束后的最终KPI信息
	 * 如无此类信息，可以返回null
	 */
	public String obtainFinalKPI();
}
