/*
 * Runs a reporting loop that refreshes all task data through TaskDataCollector every
 * cfg.getInterval() ms, reads the "detail" TaskInfo, computes progress and sends UI and progress
 * lines to FtpReportManager. A separate HandlerThread, started in the constructor, polls "detail"
 * once a second through checkForError and calls errorBack.isError() after more than 30 s of zero
 * instant speed. run posts the first check. stopMeasure ends the loop; on exit, run removes
 * pending checks and quits the handler thread.
 */
package com.evrerel.ftp.business;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.ifunction.IConnectionErrorCallback;
import com.evrerel.ftp.manager.FtpReportManager;
import com.evrerel.ftp.util.DateFormater;
import com.evrerel.ftp.util.DoubleParse;
import com.evrerel.ftp.util.OTSLog;
import com.evrerel.ftp.util.TimeUtils;

import java.text.DecimalFormat;

public class StatisticalThread extends Thread {
	private static final String TAG = "SpeedMeasureThread";

	private static final int CHECK_CODE = 1;

	private HandlerThread errorThread;

	private Handler mHandler;

	private boolean isStop = false;

	private boolean errorFlag = false;
	private long errorTime = 0;
	private IConnectionErrorCallback errorBack;
	
	private FtpConfiguration cfg;

	DecimalFormat dfOneZero = new DecimalFormat("0.0");
	
	private int allTotalsize;
	
	public StatisticalThread(FtpConfiguration cfg,IConnectionErrorCallback errorBack,int allTotalsize){
		this.cfg = cfg;
		this.errorBack = errorBack;
		this.allTotalsize = allTotalsize;
		
		errorThread = new HandlerThread("errorThread");
		errorThread.start();
		mHandler = new Handler(errorThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				// Every message goes to checkForError, which posts the next one itself.
				checkForError(msg);
			}
		};
	}

	/**
	 * 计算是否出现因为弱网而出现的长时间无法成功的标记
	 * 如果连续30s瞬时速率都为0，就认为测试过程无法成功了
	 */
	private void checkForError(Message msg) {
		if (TaskDataCollector.getInstance().getTaskInfo("detail").getInstantSpeed() == 0) {
			if (!errorFlag) {
				// errorTime marks the first zero reading of a run, so the elapsed time is measured
				// from when the speed first dropped.
				errorTime = System.currentTimeMillis();
			}
			errorFlag = true;
			if (errorTime > 0
					&& System.currentTimeMillis() - errorTime > 30000) {
				if (errorBack != null) {
					errorBack.isError();
				} else {
					OTSLog.e(TAG, "errorBack is empty");
				}
				// Both values are reset after the callback, so another full 30 s of zero speed is
				// needed before it fires again.
				errorFlag = false;
				errorTime = 0;
			}
		} else {
			errorFlag = false;
			errorTime = 0;
		}
		// Reposting every 1000 ms keeps the polling loop going until run removes CHECK_CODE on
		// exit.
		mHandler.sendEmptyMessageDelayed(CHECK_CODE, 1000);
	}

	public void stopMeasure() {
		// The interrupt wakes the sleep in run; only a stop that lands during that sleep sets
		// unComplete.
		isStop = true;
		this.interrupt();
	}

	@Override
	public void run() {
		if (mHandler != null) {
					mHandler.sendEmptyMessage(CHECK_CODE);
				}
		
		double instentSpeed = 0;
		double sunFlux = 0;
		TaskInfo ti = null;
		long lastTime = 0;
		boolean unComplete = false;
		while (!isStop) {
			String delay = "0";
			double percent = 0;
			
			TaskDataCollector.getInstance().updateAll(cfg.getInterval());
			ti = TaskDataCollector.getInstance().getTaskInfo("detail");
			if (ti != null) {
				instentSpeed = DoubleParse.parseByte2Mbps(ti.getInstantSpeed());
				sunFlux = ti.getSumFlux();
				delay = TimeUtils.decFormat1.format(FtpConfiguration.delay);
			} else {
				OTSLog.e(TAG, "无法获取detail的信息");
			}
			String sum = DoubleParse.parseFlux(sunFlux);
			// The text is built from the raw value first; after that, sunFlux is divided by 1024
			// twice to compare with allTotalsize. For example, 5242880 becomes 5, and with
			// allTotalsize 10 that gives 50%.
			sunFlux = sunFlux / 1024 / 1024;

			double totalsize = allTotalsize;
			
			if(this.cfg.getTestType()==0){
				if (allTotalsize == 0)
					percent = 0;
				else if (sunFlux >= allTotalsize)
					percent = 100;
				else
					percent = ((sunFlux / allTotalsize) * 100);
			}
			
			// In duration mode, progress is the time elapsed since "detail" started divided by the
			// configured duration. For example, 15000 of 60000 gives 25, capped at 100.
			if(this.cfg.getTestType()==1){
				long duratime = System.currentTimeMillis()-ti.getStartTime();
				long testtime = (long)this.cfg.getDuration();
				if(duratime>=testtime){
					percent = 100;
				}else{
					percent = (float)duratime/(float)testtime*100;
				}
			}
			

			lastTime = System.currentTimeMillis();
			if (cfg.getRequestType() == 0) {
				FtpReportManager.getInstance().addUiInfo(DateFormater.format7(lastTime),"已上传" + TimeUtils.decFormat1.format(percent) + "%,平均时延" + delay + "ms,瞬时速率:" + instentSpeed + "Mbps,累计流量 " + sum);
			} else {
				FtpReportManager.getInstance().addUiInfo(DateFormater.format7(lastTime),"已下载" + TimeUtils.decFormat1.format(percent) + "%,平均时延" + delay + "ms,瞬时速率:" + instentSpeed + "Mbps,累计流量 " + sum);
			}
			// The elapsed time uses long division, so 2500 ms shows as 2 s.
			FtpReportManager.getInstance().addProgressInfo(totalsize,TimeUtils.decFormat.format((lastTime - ti.getStartTime()) / 1000),instentSpeed, ti.getMethod(), percent,delay,cfg.getTestType());
			try {
				Thread.sleep(cfg.getInterval());
			} catch (InterruptedException e) {
				OTSLog.w(TAG, "统计线程被释放", e);
				// 如果这里执行,说明线程在睡眠中被停止
				unComplete = true;
			}
		}
		// After an interrupted sleep, the time since the last report is folded into the detail
		// statistics once more.
		if (ti != null && unComplete) {
			TaskDataCollector.getInstance().updateTargetInfo(ti,System.currentTimeMillis() - lastTime);
		} else {
			OTSLog.e(TAG, "detail信息为空,无法统计");
		}
		if (mHandler != null) {
			mHandler.removeMessages(CHECK_CODE);
		}
		
		if(errorThread!=null)
			errorThread.quit();
		
		OTSLog.d(TAG, "统计线程停止--> id: " + this.getId());
	}
}
