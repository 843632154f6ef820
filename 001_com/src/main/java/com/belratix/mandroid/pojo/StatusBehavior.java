package com.belratix.mandroid.pojo;

import android.content.Context;

import java.util.Map;

/**
 * 计时事件的行为记录（Track.onEventStart到onEventEnd）
 * At its end its infos are replaced by the phone's state sampled meanwhile (CPU, memory, bytes,
 * battery), see OnRecieveEnvDataCallbackHandle.
 */
public class StatusBehavior extends Behavior {

	public StatusBehavior(Context context, String eventTag, String eventFlag, String uri, String title,
			String item, String updateTime, String expireTime, String cl) {
		super(context, eventTag, eventFlag, uri, title, item, updateTime, expireTime, cl);
	}

	public void setInfos(Map<String, String> infos) {
		this.infos = infos;
	}
}
