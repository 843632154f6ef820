/*
 * Binds to one of three third-party proxy services chosen by test type and exchanges Messenger
 * messages with it. register sets the action, report folder, timestamp and case type, appends a
 * generated report path to the test data and binds. On connect it sends code 65 with a reply
 * Messenger, then code 129. Replies reach LocalHandler: arg1 324 starts device-info and monitor
 * recording through ServiceTestConnectionUtil, 325 forwards progress, and 326 merges the service's
 * reports with local ones, signals finish and unregisters. reportPath, reportCreateTime and
 * caseTypeID come from register and are read later by the handler, so register must run first.
 */
package com.chinamobile.ots.engine.auto.servicetest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionStateNotifier;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 实现第三方服务与OTS建立连接与数据交换及相关操作的类
 */
public class ServiceTestConnection {
	/**
	 * Remote Messenger: null until onServiceConnected and again after unregister or disconnect;
	 * sendMsg drops messages silently while it is null.
	 */
	private Messenger mService = null;
	/**
	 * Handed to the service as replyTo in the code-65 message so its answers reach
	 * LocalHandler.handleMessage.
	 */
	private Messenger mMessenger = null;
	private Context context = null;
	private String reportPath = null;
	private String reportCreateTime = null;
	private String caseTypeID = "";

	public ServiceTestConnection(Context context) {
		this.context = context;
		mService = null;
		// The no-argument Handler constructor binds LocalHandler to the calling thread's Looper,
		// so this constructor must run on a thread that has one.
		mMessenger = new Messenger(new LocalHandler());
	}

	/**
	 * 注册第三方服务
	 * 
	 * @param testType
	 *            业务类别
	 * @param testData
	 *            测试数据
	 */
	public void register(String appID, int testType, String[] testData) {
		String action;
		// An unknown testType returns before any field changes or binding happens. Each known type
		// sets the same appID report folder and a fresh timestamp; only the action and caseTypeID
		// differ.
		switch (testType) {
		case 1:
			action = "com.chinamobile.heshipin.ProxyService";
			reportPath = OTSDirManager
					.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator
					+ appID;
			reportCreateTime = DateFormater
					.format4(System.currentTimeMillis());
			caseTypeID = "02200";
			break;
		case 2:
			action = "com.chinamobile.fetion.ProxyService";
			reportPath = OTSDirManager
					.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator
					+ appID;
			reportCreateTime = DateFormater
					.format4(System.currentTimeMillis());
			caseTypeID = "02100";
			break;
		case 3:
			action = "com.chinamobile.hecomic.ProxyService";
			reportPath = OTSDirManager
					.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator
					+ appID;
			reportCreateTime = DateFormater
					.format4(System.currentTimeMillis());
			caseTypeID = "02300";
			break;
		default:
			return;
		}
		Intent service = new Intent();
		if (testData != null) {
			// The array grows by one to carry a report path, e.g. type 2 gives
			// reportPath/00000000_02100.000_0-<time>, the same planID_caseID_executeID-time
			// pattern ServiceTestConnectionUtil uses. With null testData no extra is sent.
			String[] testDataTemp = new String[testData.length + 1];
			System.arraycopy(testData, 0, testDataTemp, 0, testData.length);
			testDataTemp[testData.length] = reportPath + File.separator
					+ "00000000" + "_" + caseTypeID + ".000" + "_0"
					+ "-" + reportCreateTime;
			service.putExtra("0510", testDataTemp);
		}
		service.setAction(action);
		// Android 5 and later bind only explicit service intents, so the action is resolved to the
		// package of the installed service that declares it. Without one the intent stays implicit.
		List<ResolveInfo> installed = context.getPackageManager().queryIntentServices(service, 0);
		if (!installed.isEmpty()) {
			service.setPackage(installed.get(0).serviceInfo.packageName);
		}
		// Binding is asynchronous; mService stays null until onServiceConnected, so start or stop
		// calls made before then are dropped.
		context.bindService(service, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 从测试管理服务中注销
	 */
	public void unregister() {
		// Stop (131) and code 66 must go out while mService is still set, before the unbind and
		// the reset below.
		stopThirdService();
		sendMsg(66);
		try {
			// unbindService throws IllegalArgumentException when nothing is bound, e.g. after
			// register returned early or a second unregister; catching it lets mService still be
			// cleared.
			context.unbindService(mConnection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		mService = null;
	}

	/**
	 * 启动第三方服务
	 */
	public void startThirdService() {
		sendMsg(129);
	}

	/**
	 * 停止第三方服务
	 */
	public void stopThirdService() {
		sendMsg(131);
	}

	/**
	 * 向第三方服务发送消息
	 *
	 * @param what
	 *            发送消息的类型
	 */
	private void sendMsg(int what) {
		if (mService != null) {
			Message msg = obtainMessage(what);
			try {
				mService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {

			}
		}
	}

	private Message obtainMessage(int what) {
		Message msg = obtainMessage(what, -1, -1);
		return msg;
	}

	private Message obtainMessage(int what, int capacity) {
		Message msg = obtainMessage(what, capacity, -1);
		return msg;
	}

	/**
	 * Every overload lands here: arg1 and arg2 default to -1 and each message carries an empty
	 * Bundle.
	 */
	private Message obtainMessage(int what, int capacity, int arg2) {
		Message msg = Message.obtain(null, what, capacity, arg2);
		Bundle data = new Bundle();
		msg.setData(data);
		return msg;
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = new Messenger(service);
			// The reply Messenger must reach the service before code 129, so its replies have a
			// channel back.
			Message msg = obtainMessage(65, -1);
			msg.replyTo = mMessenger;
			try {
				mService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			startThirdService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			try {
				// finally clears mService even if the send throws.
				sendMsg(66);
			} finally {
				mService = null;
			}
		}
	};

	private class LocalHandler extends Handler {
		/**
		 * Created on each 324 reply and read on 326; if 326 arrives without an earlier 324, util
		 * is null and notifyOnFinish receives null.
		 */
		private ServiceTestConnectionUtil util;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 323:// 第三方服务返回的信息
				switch (msg.arg1) {
				case 324:
					// caseTypeID becomes the local case ID, so 02100 shows up as 02100.000 in the
					// monitor and device-info file names.
					util = new ServiceTestConnectionUtil(context, reportPath,
							reportCreateTime, caseTypeID);
					// 设备信息
					util.doDeviceInfo("zh", null);
					// 状态监控
					util.doMonitor("zh", "04001", 5);
					String pre_start = msg.getData().getString("0507");
					String[] temp = null;
					// A value without "|" is taken as a single code. Entries that are
					// not numbers parse as 0, which doAction ignores.
					if (pre_start != null) {
						temp = pre_start.split("\\|");
					}
					if (temp != null) {
						for (String str : temp) {
							int action = 0;
							try {
								action = Integer.parseInt(str);
							} catch (NumberFormatException e) {
							}
							doAction(action, util);
						}
					}
					break;
				case 325:
					String event = msg.getData().getString("0508");
					ServiceExecutionStateNotifier.getInstance()
							.notifyOnDetailProgress(event);
					break;
				case 326:
					String[] reports = msg.getData().getStringArray("0509");
					List<String> otsReports = new ArrayList<String>();
					String[] testDataTemp = null;
					if (util != null) {
						util.stopAll();
						otsReports = util.getAllReportPath();
						// The service's paths come first, then local ones in the order pcap,
						// monitor, device info.
						List<String> hevideoReports = Arrays.asList(reports);
						List<String> allReports = new ArrayList<String>();
						allReports.addAll(hevideoReports);
						allReports.addAll(otsReports);
						testDataTemp = allReports.toArray(new String[allReports
								.size()]); // 注入包和自动化测试结果路径
					}
					// 调用测试用例执行中唯一一个结束方法
					ServiceExecutionStateNotifier.getInstance().notifyOnFinish(
							testDataTemp);
					// Runs after the finish notification, so the stop and code 66 still reach the
					// service before unbinding.
					unregister();
				default:
					break;
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

		/**
		 * Only 329 has an effect, starting packet capture through util.
		 */
		private void doAction(int code, ServiceTestConnectionUtil util) {
			switch (code) {
			case 329:
				util.doPacap();
				break;
			default:
				break;
			}
		}
	}
}
