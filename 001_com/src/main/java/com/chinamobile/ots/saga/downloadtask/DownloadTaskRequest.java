/*
 * Immutable value for one dispatched task: the three strings are set once in the constructor and
 * only read afterwards.
 */
package com.chinamobile.ots.saga.downloadtask;

/**
 * 心跳下发的一个任务："计划ID,计划名称,任务包路径"
 */
public class DownloadTaskRequest {

	private String planid;
	private String name;
	private String path;

	public DownloadTaskRequest(String planid, String name, String path) {
		this.planid = planid;
		this.name = name;
		this.path = path;
	}

	public String getPlanid() {
		return planid;
	}

	public String getName() {
		return name;
	}

	/**
	 * 任务包在服务器上的路径，最后一段是zip文件名
	 */
	public String getPath() {
		return path;
	}
}
