package com.belratix.mandroid.pojo;

import android.content.Context;

import com.belratix.mandroid.Track;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条行为记录
 * It is opened with BehaviorHandle.addBehavior and closed with endEvent, which stamps the end time
 * and hands it to BehSendThread. Text fields are never null: a null becomes "".
 */
public class Behavior {

	/** 行为日志接收地址，相对于Track.getROOT_URL()；发送时后接行为数据 */
	public static final String RCV_PATH = "rcv/_b.gif?";

	private String ctxName;       // 上下文（Activity）类名
	private String eventTag;      // 事件标识
	private String eventFlag;     // 子事件标识
	private String uri = "";
	private String title = "";
	private String item = "";
	private String updateTime = "";
	private String expireTime = "";
	private String cl = "";
	private String userid;
	private long startTime;
	private long endTime;
	protected Map<String, String> infos;   // 附加数据，作为ex_data发送

	public Behavior(Context context, String eventTag) {
		this(context, eventTag, "", null, Track.getUserid());
	}

	public Behavior(Context context, String eventTag, String eventFlag, Map<String, String> infos, String userid) {
		this.ctxName = context.getClass().getName();
		this.eventTag = nn(eventTag);
		this.eventFlag = nn(eventFlag);
		this.infos = infos == null ? new HashMap<String, String>() : infos;
		this.userid = userid;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * A behavior of the application's own events (Track.onEvent/onEventStart), with the content
	 * fields it describes.
	 */
	public Behavior(Context context, String eventTag, String eventFlag, String uri, String title, String item,
			String updateTime, String expireTime, String cl) {
		this(context, eventTag, eventFlag, null, Track.getUserid());
		this.uri = nn(uri);
		this.title = nn(title);
		this.item = nn(item);
		this.updateTime = nn(updateTime);
		this.expireTime = nn(expireTime);
		this.cl = nn(cl);
	}

	/**
	 * The key open behaviors are kept under. A null flag is the same as "".
	 */
	public static String computeKey(String eventTag, String eventFlag) {
		return nn(eventTag) + "|" + nn(eventFlag);
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	/** 行为日志接收地址（以?结尾） */
	public String getRCVUrl() {
		return Track.getROOT_URL() + RCV_PATH;
	}

	public String getCtxName() {
		return ctxName;
	}

	public String getEventTag() {
		return eventTag;
	}

	public String getEventFlag() {
		return eventFlag;
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	public String getItem() {
		return item;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getCl() {
		return cl;
	}

	public String getUserid() {
		return userid;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Map<String, String> getInfos() {
		return infos;
	}
}
