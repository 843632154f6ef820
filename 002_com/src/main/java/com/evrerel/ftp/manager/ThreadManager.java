/*
 * Runs a batch of FTP upload or download tasks on a background coordinator thread, reporting
 * progress lines through FtpReportManager. Each round gets a fresh fixed-size thread pool sized by
 * the configured thread count, and one StatisticalThread measures the whole run. The executor,
 * current task list, statistics thread and native libcurl handle are kept in fields, so forceStop,
 * release and stopTask can act on the round now running. startTasks refuses to begin while an
 * earlier coordinator thread or pool is still active, and native global init and cleanup bracket
 * each run.
 */
package com.evrerel.ftp.manager;

import com.chinamobile.ots.nativemethod.LibcurlNativeMethod;
import com.evrerel.ftp.business.FtpDownloadTask;
import com.evrerel.ftp.business.FtpUploadTask;
import com.evrerel.ftp.business.StatisticalThread;
import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.ifunction.FtpRunnable;
import com.evrerel.ftp.ifunction.IConnectionErrorCallback;
import com.evrerel.ftp.util.ConfigurationUtils;
import com.evrerel.ftp.util.OTSLog;
import com.evrerel.ftp.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理, 启动消耗时间统计线程
 * 
 */

public class ThreadManager {

	private static final String TAG = "ThreadManager";
	private ExecutorService executor;
	private StatisticalThread statisThread;
	/**
	 * Replaced at the start of every round, so the stop methods only reach the tasks of the
	 * current round.
	 */
	private ArrayList<FtpRunnable> threadList;
	private FtpReportManager reportManager;
	private LibcurlNativeMethod nativeMethod;
	private IConnectionErrorCallback errorBack;
	private Thread coreThread;
	/**
	 * Counts tasks handed to the pool across all rounds and feeds the overall progress percentage;
	 * it is reset when the coordinator starts.
	 */
	private int times1;
	private int allTotalsize; //测试的总大小
	TaskInfo taskInfo;
	public ThreadManager(FtpReportManager manager) {
		reportManager = manager;
		errorBack = new MyErrorBack();
	}

	/**
	 * Works out the round count and task count, then starts the coordinator thread that does the
	 * real work; it returns at once.
	 */
	public void startTasks(final FtpConfiguration cfg) {
		int temp =1;
		int temp_count = cfg.getTasks().size();//任务的个数
		allTotalsize=0;
		// Count mode: the number of rounds is the configured runtime, and the expected total size
		// is summed from the IP list entries.
		if (cfg.getTestType() == 0) {
			temp= cfg.getRuntime();
			if (cfg.getIpLists().size()>0) {
				for (int i=0; i<cfg.getIpLists().size(); i++) {
					String t1 = (String) cfg.getIpLists().get(i);
					// Reads the integer between the first "/" and the first "M" of each entry; for
					// example "a/10M" with 3 tasks adds 10*3 = 30.
					int t2 = Integer.parseInt(t1.substring(t1.indexOf("/")+1, t1.indexOf("M")));
					allTotalsize += t2*temp_count;
				}
			}
		}
		// Duration mode runs one round and caps the task count at the thread count; 5 tasks with 3
		// threads means only the first 3 tasks in the list run.
		if (cfg.getTestType() == 1) {
			if (temp_count <= cfg.getThreadNumber() ) {
			}else {
				temp_count= cfg.getThreadNumber();
			}
		}//线程数 少与 任务个数
		final int testTime = temp;
		final int taskCount = temp_count;
		// A new run is only allowed once the previous coordinator has terminated and its pool is
		// shut down and terminated.
		if (coreThread == null
				|| coreThread.getState() == Thread.State.TERMINATED) {
			if (executor == null
					|| (executor.isShutdown() && executor.isTerminated())) {
				coreThread = new Thread() {
					@Override
					public void run() {
						nativeMethod = new LibcurlNativeMethod();
						// Paired with globalCleanup at the end of a run that finishes normally.
						nativeMethod.globalInit();
						times1 = 0;
						TaskDataCollector.getInstance().getTaskInfo("detail").setStartTime(System.currentTimeMillis());
						TaskDataCollector.getInstance().getTaskInfo("detail").setMethod(cfg.getRequestType() == 0 ? "上传" : "下载");
						reportManager.addUiInfo(TimeUtils.getTime()," 启动ftp" + (cfg.getRequestType() == 0 ? "上传" : "下载" )+ "测试");
						switch (cfg.getTestType()) {
						case 0:
							reportManager.addUiInfo(TimeUtils.getTime(), "测试次数:" + cfg.getRuntime() + "次");
							break;
						case 1:
							reportManager.addUiInfo(TimeUtils.getTime(), "测试时长:" + cfg.getDuration()/1000 + "秒");
							break;
						}
						reportManager.addUiInfo(TimeUtils.getTime(),
								"此用例共" + taskCount
										+ "个文件要"+ (cfg.getRequestType() == 0 ? "上传" : "下载" )
										+ ",最大支持并行线程数:"
										+ cfg.getThreadNumber());
						if (cfg.getTestType() != 0 ) {

							StringBuffer str = new StringBuffer();
							for (int i = 0; i < taskCount; i++) {
								str.append("," + (String) cfg.getTasks().get(i));
							}
							// The buffer starts with a comma, so a length of 1 or less means no
							// task was appended.
							if (str.toString().length()>1) {
								reportManager.addUiInfo(TimeUtils.getTime(),
										"任务信息:"
												+ str.toString().substring(1)); 
							}else {
								OTSLog.e(TAG, "无法获取任务信息:"+cfg.getTasks());
							}
						}else {
							reportManager.addUiInfo(TimeUtils.getTime(),
									"任务信息:" + cfg.getTasks()); 
						}

						// Built once per run and shared by all rounds; it is started only in the
						// first round where it is still in the NEW state.
						statisThread = new StatisticalThread(cfg, errorBack ,allTotalsize);

						for (int k = 0; k < testTime; k++) {
							threadList = new ArrayList<FtpRunnable>();
							reportManager.addUiInfo(TimeUtils.getTime(), " 第"+(k +1)+"次测试");
							// A new pool is needed each round because the previous one was shut
							// down.
							executor = initPool(cfg);
							if (executor != null) {
								if (statisThread != null) {
									if (statisThread.isAlive()) {

									}else if (statisThread.getState() == State.TERMINATED ) {

									}else {
										statisThread.start();

									}

								}
								if (cfg.getRequestType() == 0) {
									// A size of -1 means the file size could not be read; that
									// task is skipped, but times1 has already counted it.
									HashMap<String, Long> sizeMap = ConfigurationUtils.getTaskFileSize(cfg, cfg.getTasks());
									for (int i = 0; i < taskCount; i++) {
										times1++;
										String task = (String) cfg.getTasks().get(i);
										long size = sizeMap.get(task);
										if (size != -1) {
											FtpUploadTask t = new FtpUploadTask(cfg, (k  + 1), task ,nativeMethod, size);
											threadList.add(t);
											// Example: 2 rounds of 3 tasks, after the 4th launch
											// gives 4/(2*3)*100 = 66.67, formatted by decFormat1.
											FtpConfiguration.allRate= TimeUtils.decFormat1.format((double)times1/(testTime*taskCount)*100);
											executor.execute(t);
										}else{
											reportManager.addUiInfo(TimeUtils.getTime(), "启动上传任务:"+task+" 失败,无法解析出文件大小");
											OTSLog.e(TAG, "无法读取任务中的文件大小,启动此任务失败,任务信息:"+task);
										}
									}
								}else{
									for (int i = 0; i < taskCount; i++) {
										times1++;
										FtpDownloadTask t = new FtpDownloadTask(cfg,  (k  + 1), (String) cfg.getTasks().get(i) ,nativeMethod, 0.0);
										threadList.add(t);
										FtpConfiguration.allRate= TimeUtils.decFormat1.format((double)times1/(testTime*taskCount)*100);
										executor.execute(t);
									}
								}
								if (!executor.isTerminated()) {



									// shutdown lets queued tasks finish while refusing new ones;
									// awaitTermination then blocks this coordinator thread.
									executor.shutdown();
									try {
										if (cfg.getTestType() == 0) {
											// Count mode waits, in practice without limit, for
											// every task of the round.
											if (executor.awaitTermination(
													2147483647, TimeUnit.MINUTES)) {
												reportManager.addUiInfo(TimeUtils.getTime(),
														"  第"+(k+1)+"次测试执行完毕");
												OTSLog.i(TAG, "第"+(k+1)+"次测试执行完毕");
											}
										}else if (cfg.getTestType() == 1) {
											// Duration mode gives the round the configured
											// milliseconds; if tasks are still running, they are
											// stopped and the loop ends.
											if (!executor.awaitTermination(cfg.getDuration(), TimeUnit.MILLISECONDS)) {
												reportManager.addUiInfo(TimeUtils.getTime(),
														"  测试时间到达"+cfg.getDuration()+"ms,正在终止测试...");
												OTSLog.d(TAG, "长保模式:测试时间到达"+cfg.getDuration()+"ms,终止测试,"+"第"+(k+1)+"次测试执行完毕");
												stopTask();//手动停止测试
												break;
											}else {
												reportManager.addUiInfo(TimeUtils.getTime(),
														"  第"+(k+1)+"次测试执行完毕");
												OTSLog.i(TAG, "长保模式:整除运行结束,"+"第"+(k+1)+"次测试执行完毕");
											}
										}
									} catch (InterruptedException e) {
										reportManager.addUiInfo(TimeUtils.getTime(),
												"FTP任务正在强制停止...");
										OTSLog.w(TAG, "运行到第"+(k+1)+"个线程池时阻塞被打断,强制释放", e);
										stopTask();
										break;
									}
								}else {
									reportManager.addUiInfo(TimeUtils.getTime(),
											"  第"+(k+1)+"个测试任务完成");
								}

							}else {
								OTSLog.e(TAG, "初始化第" + (k + 1) + "个线程池失败");
								reportManager.addUiInfo(TimeUtils.getTime(),
										"  第"+(k+1)+"次测试初始化失败");

							}
						}
						// Measurement stops before the elapsed duration is stored on the detail
						// record.
						statisThread.stopMeasure();
						TaskDataCollector.getInstance().getTaskInfo("detail").setDuration(System.currentTimeMillis() - TaskDataCollector.getInstance().getTaskInfo("detail").getStartTime());

						// Polls every 200 ms until the statistics thread has exited and the pool
						// has terminated.
						while (statisThread.isAlive() || (executor != null && !executor.isTerminated())) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						if ((executor == null || executor.isTerminated()) && !statisThread.isAlive()) {
							// The end report is written before clearAll wipes the collected task
							// data.
							FtpReportManager.getInstance().addUiInfoEnd(cfg);
							TaskDataCollector.getInstance().clearAll();
							reportManager.addUiInfo(TimeUtils.getTime(), "所有任务结束");
							nativeMethod.globalCleanup();
							OTSLog.d(TAG, "所有任务结束");
							
						}

					};

				};

				coreThread.start();
			} else {
				OTSLog.e(TAG, "线程池中的任务还未完成,无法执行新任务,请强制停止任务后重试");
			}
		} else {
			OTSLog.e(TAG, "线程池中的任务还未完成,无法执行新任务,请强制停止任务后重试");
		}

	}

	/**
	 * Only interrupts the coordinator and stops measurement; the pool teardown itself happens in
	 * stopTask on the coordinator thread.
	 */
	public void forceStop() {
		if (coreThread== null
				|| (coreThread.getState() == Thread.State.TERMINATED && (executor == null || executor.isTerminated()))
				){
			OTSLog.i(TAG, "当前没有任务在运行");	  
			return;
		}	
		if (coreThread != null) {
			coreThread.interrupt();
		}
		if (statisThread != null) {
			statisThread.stopMeasure();
		}
	}

	/**
	 * Tears everything down from the caller's thread: stops each task, calls shutdownNow on the
	 * pool, which interrupts its workers, then interrupts the coordinator.
	 */
	public void release(){

		if (statisThread != null) {
			statisThread.stopMeasure();

		}
		if (threadList != null && threadList.size() > 0) {
			for (FtpRunnable t : threadList) {
				if (t != null) {
					t.stopTest();
				}
			}
		}
		if (executor!= null && ! executor.isTerminated()) {
			executor.shutdownNow();
		}
		
		if (coreThread != null && coreThread.isAlive()) {
			coreThread.interrupt();
			
		}
	}
	/**
	 * True when neither thread was ever created, or when both exist and have finished; it is false
	 * if only one of them exists.
	 */
	public boolean isTermination() {
		if (coreThread ==null && statisThread==null) {
			return true;
		}else if (coreThread != null && statisThread != null) {
			if (!coreThread.isAlive() && !statisThread.isAlive()) {
				return true;	
			}
		}
		return false;
	}
	/**
	 * Returns null when cfg is null or the thread count is not positive; the caller then reports
	 * that the round failed to start.
	 */
	private ExecutorService initPool(FtpConfiguration cfg) {

		if (cfg != null && cfg.getThreadNumber()>0) {
			return Executors.newFixedThreadPool(cfg.getThreadNumber());
		}else {
			OTSLog.e(TAG, "cfg is empty or thread number less than 0");
		} 
		return null;
	}


	/**
	 * Called on the coordinator thread; it stops the pool and each task, halts all native
	 * transfers, then blocks until the pool and the statistics thread are done.
	 */
	private void stopTask() {
		OTSLog.d(TAG, "强制停止");
		if (executor != null) {
			executor.shutdownNow();
		}

		if (threadList != null && threadList.size() > 0) {
			for (FtpRunnable t : threadList) {
				if (t != null) {
					t.stopTest();
				}
			}

		}
		// Fresh native instances are used here to stop all download and upload threads.
		new LibcurlNativeMethod().stopAllFtpDownloadThread();
		new LibcurlNativeMethod().stopAllFtpUploadThread();
		while (! executor.isTerminated()) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			continue;
		}
		if (statisThread != null) {
			statisThread.stopMeasure();
			while (statisThread.isAlive() || !executor.isTerminated()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		if (executor.isTerminated()) {
			reportManager.addUiInfo(TimeUtils.getTime(), "测试已停止");
			
		}
	}

	/**
	 * Handed to StatisticalThread when it is built; when isError is called, it aborts every native
	 * FTP transfer.
	 */
	class MyErrorBack implements IConnectionErrorCallback {

		@Override
		public void isError() {
			OTSLog.d(TAG, "流量超过30秒为0,跳过当前任务");
			// nativeMethod is only set once a coordinator has run, so a new instance is used
			// before that.
			if (nativeMethod!= null) {
				nativeMethod.stopAllFtpDownloadThread();
				nativeMethod.stopAllFtpUploadThread();
			}else {
				new LibcurlNativeMethod().stopAllFtpDownloadThread();
				new LibcurlNativeMethod().stopAllFtpUploadThread();
			}

		}
	}

}
