/*
 * Base for temporary per-session user data holders: subclasses record user info and release it.
 * releaseAll calls release on every recorder registered in this instance's own list.
 */
package com.chinamobile.ots.eventlogger.data_record;

import com.chinamobile.ots.eventlogger.OTSUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户输入的临时数据记录（运营商，账号等等）
 */
public abstract class TempRecorder {

	public List<TempRecorder> li = new ArrayList<>();
	
	/**
	 * 数据记录，供事件链调用
	 */
	public abstract void record(OTSUserInfo user); 
	
	/**
	 * 释放数据，事件链运行结束后调用
	 */
	public abstract void release();
	
	public void add2List(TempRecorder t) {
		li.add(t);
	}
	
	public void releaseAll() {
		for (TempRecorder t : li) {
			t.release();
		}
	}
}
