/*
 * Loads a monitor plugin from OTS_Monitor.apk with DexClassLoader and drives its CasesMonitor
 * instance only through reflection. The constructor hands loading to a HandlerWorkingManager.
 * startMonitor then calls setup4monitor, with a Bundle built from SystemMonitorConf, and
 * executemonitor on another worker, and it starts a status poller that runs once a second.
 * stopMonitor asks the plugin to stop, waitForMonitorEnd polls isMonitorFinish, and clear4Monitor
 * tears the plugin down and quits both workers. localClass and instance stay null when the APK is
 * not accepted or fails to load; reflection failures are logged, not thrown.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.chinamobile.ots.engine.auto.conf.CaseExecutorConf;
import com.chinamobile.ots.engine.auto.db.util.UserBehaviorMonitor;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;
import com.chinamobile.ots.util.handler.OnHandlerWorking;
import com.chinamobile.ots.util.jlog.OTSLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 监测线程的封装类，动态加载监测插件并通过反射执行监测
 *
 *
 */
public class SystemMonitorExecuteThread extends Thread {
	private Context context;
	private String dexpath;
	private String dexoutputpath;
	private Class<?> localClass;
	private Object instance;
	private Bundle paramBundle4Test;
	private HandlerWorkingManager startMonitor_worker;
	private HandlerWorkingManager prepare4Monitor_worker;
	private SystemMonitorConf monitorConfiguration;

	private String monitorTypeID = "";
	private long startTime = 0;
	private UserBehaviorMonitor monitorBehavior;
	/**
	 * Read once from CaseExecutorConf at construction. monitorBehavior exists only when this is
	 * true, so every use of monitorBehavior is guarded by this flag.
	 */
	private boolean isRecordToDB = false;

	/**
     * 构造方法
     * @param context
     * @param monitorConfiguration
     * */
    public SystemMonitorExecuteThread(Context context, SystemMonitorConf monitorConfiguration){
        super();
        this.context = context;
        this.monitorConfiguration = monitorConfiguration;
        this.isRecordToDB = CaseExecutorConf.getInstance().isRecordToDB();
        if(isRecordToDB){
			this.monitorBehavior = new UserBehaviorMonitor(context, isRecordToDB);
		}
		// Loading starts as soon as the object is built, so the plugin is being prepared before
		// startMonitor is called.
		prepare4Monitor();
    }

	/**
	 * 构造方法，并指定监测类型编号
	 * @param context
	 * @param monitorConfiguration
	 * @param monitorTypeID
	 */
	public SystemMonitorExecuteThread(Context context, SystemMonitorConf monitorConfiguration, String monitorTypeID){
		this(context, monitorConfiguration);
		// Chains to the two-argument constructor first, so plugin loading starts before the type
		// ID is set; the ID is used only later, by startMonitor.
		this.monitorTypeID = monitorTypeID;
	}

    /**
     * 更新监测报表文件存储路径
     * @param reportFilePath
     */
    public void updateMonitorReportFilePathConfiguration(String reportFilePath){
    	monitorConfiguration.reportFilePath=reportFilePath;
    }

	private void prepare4Monitor() {
		prepare4Monitor_worker= new HandlerWorkingManager(new OnHandlerWorking() {
			@Override
			public Object handlerWorking(Object[] objs) {
				String temp = context.getFilesDir().getAbsolutePath();
				// By default the APK is looked up in the app's internal files directory; when
				// inner capacity is disabled, the OTS capacity directory is used instead.
				if(!GlobalConfEngine.isUseInnerCapacity){
					temp=OTSDirManager.getFullPath(OTSDirManager.OTS_CAPACITY_DIR);
				}
				dexpath = temp
						 + File.separator
						+ "OTS_Monitor.apk";
				dexoutputpath = context.getFilesDir().getAbsolutePath()+File.separator;
				// The APK is loaded only if GlobalConfEngine accepts it. Otherwise localClass
				// stays null and the later reflective steps either skip or fail and log.
				if (GlobalConfEngine.isCapacityTrusted(context, dexpath)) {
					LoadAPK(context, dexpath, dexoutputpath);
				}
				return true;
			}
		});
		prepare4Monitor_worker.work(-1, false, null);
	}

	/**
	 * Maps each SystemMonitorConf field onto the plugin's Bundle keys and adds the host package
	 * name, server IP and port, version name and language code.
	 */
	private Bundle getSettings() {
		Bundle paramBundle4Monitor = new Bundle();
		paramBundle4Monitor.putInt("MonitorRecordInterval",
				monitorConfiguration.recordInterval);
		paramBundle4Monitor.putInt("MonitorExecuteFrequency",
				monitorConfiguration.writeReportInterval);
		paramBundle4Monitor.putInt("MonitorDataStoreTime",
				monitorConfiguration.dataStoreTime);
		paramBundle4Monitor.putString("MonitorReportOutputPath",
				monitorConfiguration.reportFilePath);
		paramBundle4Monitor.putString("MonitorParamJson",
				monitorConfiguration.jsonParam);
		paramBundle4Monitor.putBoolean("MonitorIsConsum",
				monitorConfiguration.isconsum);
		paramBundle4Monitor.putBoolean("MonitorIsDischarge",
				monitorConfiguration.isdischarge);
		paramBundle4Monitor.putBoolean("MonitorIsItemconsum",
				monitorConfiguration.isitemconsum);
		paramBundle4Monitor.putBoolean("MonitorIsVillage",
				monitorConfiguration.isvillage);
		paramBundle4Monitor.putString("OTSPackagename",context.getPackageName());
		paramBundle4Monitor.putString("OTSCloudServerIP", SagaUrl.IP);
		paramBundle4Monitor.putString("OTSCloudServerPort", SagaUrl.PORT);
		paramBundle4Monitor.putString("OTSVersionName", ComponentUtil.getSelfVersionName(context, OTSDirManager.OTS_VERSION_CODE));
		paramBundle4Monitor.putString("OTSLanguageCode", monitorConfiguration.languageCode);


		return paramBundle4Monitor;
	}

	/**
	 * Blocks without a time limit, polling the plugin's isMonitorFinish every 20 ms after an
	 * initial 50 ms pause.
	 */
	public void waitForMonitorEnd() {
		if (localClass != null) {
			try {
				Thread.sleep(50);
				Method isFinishMethod = localClass.getMethod("isMonitorFinish");
				Object o = isFinishMethod.invoke(instance);
				boolean isMonitorFinish = (Boolean) o;
				while (!isMonitorFinish) {
					Thread.sleep(20);
					isMonitorFinish  = (Boolean)isFinishMethod.invoke(instance);
				}
			} catch (Exception ex) {
				OTSLog.e("", "111---SystemMonitorExecuteThread--waitForMonitorEnd---ex-->"+ex.getMessage());
			}
		}
	}

	/**
	 * Bounded version of the wait. With wait_time 10000 it polls every 20 ms for about 10 s after
	 * a 50 ms pause and then calls clear4Monitor even if the plugin has not finished; an exception
	 * skips the cleanup.
	 */
	public void waitForMonitorEnd(long wait_time) {
		if (localClass != null) {
			try {
				Thread.sleep(50);
				Method isFinishMethod = localClass.getMethod("isMonitorFinish");
				Object o = isFinishMethod.invoke(instance);
				boolean isMonitorFinish = (Boolean) o;
				long start_time = System.currentTimeMillis();
				long end_time = System.currentTimeMillis();
				while (!isMonitorFinish && (end_time - start_time) <= wait_time) {
					Thread.sleep(20);
					isMonitorFinish  = (Boolean)isFinishMethod.invoke(instance);
					if(isMonitorFinish){
						break;
					}
					end_time = System.currentTimeMillis();
				}
				clear4Monitor();
			} catch (Exception ex) {
				OTSLog.e("", "111---SystemMonitorExecuteThread--waitForMonitorEnd---ex-->"+ex.getMessage());
			}
		}
	}

	public void startMonitor() {
		//开启用户行为监测数据记录
		startTime  = System.currentTimeMillis();
		// Start time feeds both the begin record and the KPI rows that checkMonitorStatus inserts
		// later.
		if(isRecordToDB){
			monitorBehavior.recordBeginningAction(monitorTypeID);
		}
		// Setup and execution run together on the worker: setup4monitor must receive the Bundle
		// before executemonitor runs.
		startMonitor_worker = new HandlerWorkingManager(
				new OnHandlerWorking() {
					public Object handlerWorking(Object[] objs) {
						try {
							setupForMonitor();
							Method executeTest = localClass.getDeclaredMethod(
									"executemonitor");
							executeTest.setAccessible(true);
							executeTest.invoke(instance, new Object[] {
							});
						} catch (Exception ex) {
							OTSLog.e("", "111---SystemMonitorExecuteThread--startMonitor---ex-->"+ex.getMessage());
						}
						return true;
					}
				});
		startMonitor_worker.work(-1, true, null);
		// Starts the status poller right after handing off execution, without waiting for setup to
		// complete.
		checkMonitorStatus();
	}

	/**
	 * If the plugin failed to load, localClass is null; the resulting exception is caught and
	 * logged, so this call never throws.
	 */
	public void stopMonitor() {
		try {
			Method stopExecute = localClass
					.getDeclaredMethod("stopMonitor");
			stopExecute.setAccessible(true);
			stopExecute.invoke(instance, new Object[] {});
		} catch (Exception e) {
			OTSLog.e("", "111---SystemMonitorExecuteThread--stopMonitor---ex-->"+e.getMessage());
		}
	}

	/**
	 * Quits both HandlerWorkingManagers and nulls them, so a repeated call skips them. The end
	 * record stores the current report path as its output file.
	 */
	public void clear4Monitor(){
		try {
			Method teardown = localClass
					.getMethod("teardown4monitor");
			teardown.invoke(instance, new Object[] {});
		} catch (Exception ex) {
			OTSLog.e("", "111---SystemMonitorExecuteThread--clear4Monitor---ex-->"+ex.getMessage());
		}
		if(null != prepare4Monitor_worker){
			prepare4Monitor_worker.quite();
			prepare4Monitor_worker = null;
		}
		if(null != startMonitor_worker){
			startMonitor_worker.quite();
			startMonitor_worker = null;
		}
		if(isRecordToDB){
			monitorBehavior.recordEndingActionIntoDB(new String[]{monitorConfiguration.reportFilePath});
		}
	}

	/**
	 * Uses the system class loader as parent. Any load or constructor failure leaves instance as
	 * it was, null when no earlier load succeeded, and that value is returned.
	 */
	@SuppressLint("NewApi")
	private Object LoadAPK(Context context,String dexpath,String dexoutputpath){
		ClassLoader localClassLoader = ClassLoader.getSystemClassLoader();
		try {
			DexClassLoader localDexClassLoader = new DexClassLoader(dexpath,dexoutputpath,null,localClassLoader);
			localClass = localDexClassLoader.loadClass("com.evrerel.monitor.CasesMonitor");

			Constructor<?> localConstructor = localClass.getConstructor();
			instance = localConstructor.newInstance();
		} catch (Exception ex) {
			OTSLog.e("", "111---SystemMonitorExecuteThread--LoadAPK---ex-->"+ex.getMessage());
		}
		return instance;
	}

	private void setupForMonitor() {
		if (localClass != null) {
			try {
				Method setupTest = localClass.getDeclaredMethod(
						"setup4monitor", new Class[] {
						Context.class, Bundle.class });
				setupTest.setAccessible(true);
				// The Bundle is built at setup time, so a report path changed before startMonitor
				// is what the plugin receives.
				paramBundle4Test = getSettings();
				String setupResult = (String) setupTest.invoke(instance,
						new Object[] { context, paramBundle4Test });
			} catch (Exception ex) {
				OTSLog.e("", "111---SystemMonitorExecuteThread--setupForMonitor---ex-->"+ex.getMessage());
			}
		}
	}

	/**
	 * Polls about once a second, after a 1 s delay, until isMonitorFinish returns true. The loop
	 * still runs checkStatus once in the iteration where it sees finished, so last statuses are
	 * recorded.
	 */
	public void checkMonitorStatus(){
		if (localClass != null) {
			Thread statusThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						boolean flag = false;
						Thread.sleep(1000);
						Method isFinishMethod = localClass.getMethod("isMonitorFinish");
						while (!flag) {
							Object o = isFinishMethod.invoke(instance);
							flag = (Boolean) o;
							Method teardown = localClass
									.getMethod("checkStatus");
							// Only strings containing "$kpi" are stored, using the part before the
							// first "$kpi"; "abc$kpi" stores "abc" with startTime.
							Object statues = teardown.invoke(instance, new Object[] {});
							List<String> strs = (List<String>) statues;
							if (strs != null && isRecordToDB){
								for (String item : strs) {
									if(item.contains("$kpi")){
										monitorBehavior.insertKpiToDB(item.split("\\$kpi")[0], startTime);
									}
								}
							}
							Thread.sleep(1000);
						}
					} catch (Exception success) {
						OTSLog.e("", "111---SystemMonitorExecuteThread--checkMonitorStatus---ex-->"+success.getMessage());
					}
				}
			});
			statusThread.start();
		}
	}
}
