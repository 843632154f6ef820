/*
 * Describes one remote task parsed from either Task.json or Task.conf. It holds the scalar task
 * settings, one case list per format, and Task.conf's sequence info with per-case select strings.
 * Both case lists are public and start empty, while sequenceinfo stays null until set. The nested
 * classes are inner rather than static, so TaskItem, TaskItemV3 and SequenceInfo instances need an
 * enclosing TaskObject (written as task.new TaskItem()), and a CaseList needs an enclosing
 * SequenceInfo.
 */
package com.chinamobile.ots.engine.auto.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程任务对象：由Task.json或Task.conf解析而来，包含任务参数及其用例列表
 */
public class TaskObject {
	/** 任务文件路径（Task.json方式为任务zip，Task.conf方式为解压目录） */
	private String filePath;
	private long taskID;
	private String taskname;
	private int exectype;
	private long exectime;
	/** 0：用例结束后自动上传报告 */
	private int resultType;
	/** 状态上报周期，也是各任务之间的间隔（毫秒） */
	private int interval;
	private int execorder;
	private int repeattimes;
	private int taskitemnum;
	/**
	 * An int here, while CaseObject keeps executeID as a String, so the value is converted when
	 * passed on.
	 */
	private int excuteid;
	/** 1：执行期间周期上报102状态 */
	private int heartbeat;
	/**
	 * Kept apart from interval; nothing here ties the heartbeat period to the status-report
	 * period.
	 */
	private int heartbeatInterval;
	private String reportPath;
	private String zipLogPath;
	/** Task.conf中的priority */
	private boolean priority;
	/** Task.conf中的sequenceinfo */
	private List<SequenceInfo> sequenceinfo;

	/** Task.json中taskitem下的用例 */
	public List<TaskItem> taskItemList = new ArrayList<TaskItem>();

	/** Task.conf方式下case目录中的用例 */
	public List<TaskItemV3> taskItemListV3 = new ArrayList<TaskItemV3>();

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getTaskID() {
		return taskID;
	}

	public void setTaskID(long taskID) {
		this.taskID = taskID;
	}

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public int getExectype() {
		return exectype;
	}

	public void setExectype(int exectype) {
		this.exectype = exectype;
	}

	public long getExectime() {
		return exectime;
	}

	public void setExectime(long exectime) {
		this.exectime = exectime;
	}

	public int getResultType() {
		return resultType;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getExecorder() {
		return execorder;
	}

	public void setExecorder(int execorder) {
		this.execorder = execorder;
	}

	public int getRepeattimes() {
		return repeattimes;
	}

	public void setRepeattimes(int repeattimes) {
		this.repeattimes = repeattimes;
	}

	public int getTaskitemnum() {
		return taskitemnum;
	}

	public void setTaskitemnum(int taskitemnum) {
		this.taskitemnum = taskitemnum;
	}

	public int getExcuteid() {
		return excuteid;
	}

	public void setExcuteid(int excuteid) {
		this.excuteid = excuteid;
	}

	public int getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}

	public void setHeartbeatInterval(int heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public String getZipLogPath() {
		return zipLogPath;
	}

	public void setZipLogPath(String zipLogPath) {
		this.zipLogPath = zipLogPath;
	}

	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	/**
	 * Returns null until setSequenceinfo is called, unlike the two case lists, which start empty.
	 */
	public List<SequenceInfo> getSequenceinfo() {
		return sequenceinfo;
	}

	public void setSequenceinfo(List<SequenceInfo> sequenceinfo) {
		this.sequenceinfo = sequenceinfo;
	}

	/**
	 * Returns the live list, not a copy, so callers that add or remove entries change this task
	 * directly.
	 */
	public List<TaskItemV3> getTaskItemListV3() {
		return taskItemListV3;
	}

	/**
	 * Replaces the list wholesale; passing null makes later getTaskItemListV3 callers see null
	 * instead of the initial empty list.
	 */
	public void setTaskItemListV3(List<TaskItemV3> taskItemListV3) {
		this.taskItemListV3 = taskItemListV3;
	}

	/**
	 * Task.json中taskitem下的一个用例
	 */
	public class TaskItem {
		/**
		 * Repeats the enclosing task's id; nothing keeps the two values in step, so whoever builds
		 * the item copies it.
		 */
		public long taskID;
		public int taskItemid;
		public String taskitemname;
		/** 用例文件名（不含.zip） */
		public String scriptitem;
		/** 用例文件，不存在时为null */
		public File scriptFile;
	}

	/**
	 * Task.conf方式下case目录中的一个用例文件
	 */
	public class TaskItemV3 {
		public String taskitemname;
		/** 用例文件名（不含.zip） */
		public String scriptitem;
		/**
		 * May be null; nothing here checks that the file exists.
		 */
		public File scriptFile;
	}

	/**
	 * Task.conf中sequenceinfo下的一个执行序列
	 */
	public class SequenceInfo {
		/**
		 * Every sequence setting, including counts and times, is kept as text, so readers parse
		 * numbers themselves and must handle null or non-numeric values.
		 */
		private String caseamount;
		private String executemode;
		private String executetime;
		private String order;
		private String precaseNo;
		private String prewait;
		private List<CaseList> caselist;

		public String getCaseamount() {
			return caseamount;
		}

		public void setCaseamount(String caseamount) {
			this.caseamount = caseamount;
		}

		public String getExecutemode() {
			return executemode;
		}

		public void setExecutemode(String executemode) {
			this.executemode = executemode;
		}

		public String getExecutetime() {
			return executetime;
		}

		public void setExecutetime(String executetime) {
			this.executetime = executetime;
		}

		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getPrecaseNo() {
			return precaseNo;
		}

		public void setPrecaseNo(String precaseNo) {
			this.precaseNo = precaseNo;
		}

		public String getPrewait() {
			return prewait;
		}

		public void setPrewait(String prewait) {
			this.prewait = prewait;
		}

		public List<CaseList> getCaselist() {
			return caselist;
		}

		public void setCaselist(List<CaseList> caselist) {
			this.caselist = caselist;
		}

		/**
		 * 序列中的一个用例
		 */
		public class CaseList {
			/** 是否执行该用例 */
			private String select;

			/**
			 * The only constructor, so select must be supplied up front; being doubly inner, it is
			 * created as sequenceInfo.new CaseList(select).
			 */
			public CaseList(String select) {
				this.select = select;
			}

			public String getSelect() {
				return select;
			}

			public void setSelect(String select) {
				this.select = select;
			}
		}
	}
}
