/*
 * Keeps one process-wide map from string keys to TaskInfo and recomputes each entry's speeds from
 * its running byte total. getInstance creates the single instance lazily under the class lock, and
 * release drops it, so the next getInstance starts over with an empty map. getTaskInfo creates
 * entries on demand, and the update methods derive instant, peak and average speed in bytes per
 * second.
 */
package com.evrerel.ftp.dao;

import com.evrerel.ftp.domain.TaskInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 测试数据采集
 * 
 */

public class TaskDataCollector {

	private static TaskDataCollector instance;
	private ConcurrentHashMap<String, TaskInfo> taskInfos = new ConcurrentHashMap<String, TaskInfo>();

	public synchronized static TaskDataCollector getInstance() {

		if (instance == null) {
			instance = new TaskDataCollector();
		}
		return instance;
	}

	/**
	 * 移除task
	 * 
	 * @param threadID
	 */
	public void clearTargetInfo(String threadID) {
		if (taskInfos.containsKey(threadID)) {

			taskInfos.remove(threadID);
		}
	}

	public void release() {
		instance = null;
	}

	/**
	 * 清空HashMap
	 */
	public void clearAll() {
		if (taskInfos != null) {

			taskInfos.clear();
		}
	}

	/**
	 * 更新TaskInfo列表
	 * 
	 * @param interval
	 */
	public void updateAll(long interval) {

		// Iterating a ConcurrentHashMap's values is weakly consistent, so entries added or removed
		// during the loop do not throw.
		for (TaskInfo ti : taskInfos.values()) {
			if (ti != null) {
				upadte(ti, interval);
			}
		}
	}

	/**
	 * 更新信息
	 * 
	 * @param threadId
	 * @param interval
	 */
	public void updateTargetInfo(String threadId, long interval) {

		// getTaskInfo never returns null, so this always updates a real entry, which may be new
		// and blank.
		TaskInfo ti = getTaskInfo(threadId);
		upadte(ti, interval);
	}
	
	public void updateTargetInfo(TaskInfo ti, long interval) {

		upadte(ti, interval);
	}

	/**
	 * 更新
	 * 
	 * @param ti
	 * @param interval
	 */
	private void upadte(TaskInfo ti, long interval) {
		// 该线程测试未结束时才更新
		if (!ti.isComplete()) {

			double currentFlux = ti.getSumFlux();
			double deltaCurrFlux = currentFlux - ti.getLastSumFlux();

			// Any result other than -1 marks the entry complete, so this pass is its last update.
			if (ti.getResult() != -1) {
				ti.setComplete(true);
			}
			
			ti.setDeltaFlux(deltaCurrFlux);
			ti.setLastSumFlux(currentFlux);

			// Instant speed is the bytes added since the last update divided by the interval in
			// seconds: 2000000 bytes over 1000 ms gives 2000000 B/s. An interval of 0 gives
			// Infinity, or NaN when no bytes were added.
			double instantSpeed = deltaCurrFlux
					/ ((double) (interval * 1.0) / 1000);
			ti.setInstantSpeed(instantSpeed);

			// 校正峰值速率
			instantSpeed = instantSpeed > ti.getMaxSpeed() ? instantSpeed : ti
					.getMaxSpeed();

			ti.setMaxSpeed(instantSpeed);

			// 校正均值速率 单位为Byte/sec
			long duration = System.currentTimeMillis() - ti.getStartTime();

			// Average speed is total bytes over the seconds elapsed since the start time, measured
			// on the currentTimeMillis scale: 10000000 bytes after 5000 ms gives 2000000 B/s.
			ti.setAvgSpeed(currentFlux / ((double) duration / (double) 1000));

		}
	}

	/**
	 * 判断key是否存在
	 * 
	 * @param unitCode
	 * @return
	 */
	private boolean isExist(String unitCode) {

		return taskInfos.containsKey(unitCode);
	}

	/**
	 * 获得任务项
	 * 
	 * @param threadId
	 * @return
	 */
	public TaskInfo getTaskInfo(String threadId) {

		TaskInfo ti;

		if (isExist(threadId)) {

			ti = taskInfos.get(threadId);

		} else {
			ti = new TaskInfo();
			// If another thread inserts between isExist and this call, putIfAbsent returns that
			// thread's object, so every caller shares one TaskInfo per key.
			TaskInfo existing = taskInfos.putIfAbsent(threadId, ti);
			if (existing != null) {
				ti = existing;
			}
		}

		return ti;
	}
}
