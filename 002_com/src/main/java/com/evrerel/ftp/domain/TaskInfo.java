/*
 * Holds the measurements for one FTP transfer task: result code and reason, speed figures, start
 * and end times, and byte counts. Setters are synchronized so transfer threads can update the
 * object while getters read without locking. setSumFlux adds byte increments to a running total
 * and, once that total equals totalsize, marks the upload finished and records endTime, so
 * totalsize must be set before increments arrive.
 */
package com.evrerel.ftp.domain;

import com.evrerel.ftp.util.OTSLog;

public class TaskInfo {
	private final static String TAG = "TaskInfo";
	private int result = -1; //真实结果
	private double maxSpeed = 0; 
	private double avgSpeed = 0; //平均速度
	private double instantSpeed = 0;
	/**
	 * Defaults to the moment the object is built unless setStartTime replaces it.
	 */
	private long startTime = System.currentTimeMillis();
	private long endTime;
	private String protocol = "FTP" ;
	private String method = "--";  //传输方法
	private long duration = 0 ;  //单线程的传输时间
	private String downloadAddr; //传输地址
	private String savePath;
	private String taskID = "detail"; //用于从关联到所在的任务地址的哪一个状态
	private String reason;
	private double lastSumFlux; //和上一轮比较，用于计算
	private double deltaFlux;
	private double sumFlux;
	private long totalsize;
	private long delay;
	private boolean isComplete;
	
	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * Only setSumFlux sets this, and nothing resets it to false.
	 */
	private boolean uploadFinish = false;
	
	public boolean isUploadFinish() {
		return uploadFinish;
	}

	public String getTaskID() {
		return taskID;
	}

	public synchronized void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getReason() {
		return reason;
	}

	public synchronized void setReason(String reason) {
		this.reason = reason;
	}

	public double getLastSumFlux() {
		return lastSumFlux;
	}

	public synchronized void setLastSumFlux(double lastSumFlux) {
		this.lastSumFlux = lastSumFlux;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public synchronized void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}

	public long getDelay() {
		return delay;
	}

	public synchronized void setDelay(long delay) {
		this.delay = delay;
	}

	public double getDeltaFlux() {
		return deltaFlux;
	}

	public synchronized void setDeltaFlux(double deltaFlux) {
		this.deltaFlux = deltaFlux;
	}

	public double getSumFlux() {
		return sumFlux;
	}

	/**
	 * Holds the increment parsed by the last setSumFlux call; it is written only inside that
	 * synchronized method.
	 */
	long  delta = 0L;
	public synchronized void setSumFlux(String deltaFlux) {
		try{
			// A non-numeric string counts as zero, so the running total stays the same.
			delta = Long.parseLong(deltaFlux);
		}catch(NumberFormatException e){
			delta = 0L;
		}
		this.sumFlux =sumFlux+delta; //这个方法采用的是这个毫秒点的完成量，所以需要叠加
		// The test is exact equality. With totalsize 5242880, increments that add up to exactly
		// 5242880 set the flag. A total that jumps past that value never does.
		if(this.sumFlux == totalsize){
			uploadFinish = true;
			endTime = System.currentTimeMillis();
		}
	}

	public int getResult() {
		return result;
	}

	public synchronized void setResult(String result) {
		// The input is expected as "code:reason", so "0:ok" sets result 0 and reason "ok". In
		// "1:a:b" only "a" becomes the reason. Input without a colon fails when str[1] is read.
		String[] str = result.split(":");
		int res = -1;
		try{
			res = Integer.parseInt(str[0]);
		}catch(NumberFormatException e){
			// An unparseable code leaves result at -1, but the reason is still stored.
			OTSLog.e(TAG, "设置结果失败:"+str[0]);
		}
		this.result = res;
		this.reason = str[1];
	}

	public String getSavePath() {
		return savePath;
	}

	public synchronized void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public double getMaxSpeed() {
		return maxSpeed;
	}

	public synchronized void setMaxSpeed(double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public long getStartTime() {
		return startTime;
	}

	public synchronized void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getProtocol() {
		return protocol;
	}

	public synchronized void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getMethod() {
		return method;
	}

	public synchronized void setMethod(String method) {
		this.method = method;
	}

	public String getDownloadAddr() {
		return downloadAddr;
	}

	public synchronized void setDownloadAddr(String downloadAddr) {
		this.downloadAddr = downloadAddr;
	}

	public long getDuration() {
		return duration;
	}

	public synchronized void setDuration(long duration) {
		this.duration = duration;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}

	public synchronized void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public double getInstantSpeed() {
		return instantSpeed;
	}

	public synchronized void setInstantSpeed(double instantSpeed) {
		this.instantSpeed = instantSpeed;
	}
}
