package com.chinamobile.ots.videotest;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * 测试插件接口，与ots插件的IPlugin约定相同。
 * Call order is setup4test, then executeTest, which must return at once; checkStatus2 and
 * isTestFinish are polled while it runs, and teardown4test releases resources afterwards.
 */
public interface MonitorInterface {

	/* 准备测试环境，如初始化变量、参数解析等 */
	public String setup4test(Context context, Bundle bundle);

	/* 启动测试，不能阻塞调用 */
	public void executeTest();

	/* 结束测试，释放对象等 */
	public void teardown4test();

	/* 停止测试 */
	public void stopTask();

	/* 返回当前的测试状态列表 */
	public List<String> checkStatus2();

	public boolean isTestFinish();

	/* 获取测试详情报告信息 */
	public List<String> obtainDetailReportInfo();

	/* 获取测试摘要报告信息 */
	public List<String> obtainSummaryReportInfo();

	/* 单次测试过程中的进度KPI，无则返回null */
	public String obtainProgressKPI();

	/* 测试结束后的片段KPI，无则返回null */
	public String obtainSectionKPI();

	/* 测试结束后的最终KPI，无则返回null */
	public String obtainFinalKPI();
}
