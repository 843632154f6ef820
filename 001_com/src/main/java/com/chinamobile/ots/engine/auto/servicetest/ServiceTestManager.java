/*
 * Owns one ServiceTestConnection for its whole lifetime and forwards start and stop to its
 * register and unregister, so both calls share the same binding state.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.Context;

/**
 * 第三方服务管理类，用于启动和停止第三方服务
 */
public class ServiceTestManager
{
	private ServiceTestConnection connection = null;
	public ServiceTestManager(Context cnt)
	{
		connection = new ServiceTestConnection(cnt);
	}
	
	/**
	 * 注册第三方服务
	 * 
	 * @param testType
	 *            业务类别
	 * @param testData
	 *            测试数据
	 */
	public void startServiceTest(String appID, int testType, String[] testData)
	{
		connection.register(appID, testType, testData);
	}

	/**
	 * 停止第三方服务
	 */
	public void stopServiceTest()
	{
		connection.unregister();
	}
}
