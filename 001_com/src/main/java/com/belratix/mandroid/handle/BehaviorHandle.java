package com.belratix.mandroid.handle;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.thread.BehSendThread;
import com.belratix.mandroid.tools.TLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 行为处理：保存未结束的行为，结束时交给发送线程
 * Open behaviors are kept by Behavior.computeKey(eventTag, eventFlag); a second one under the same
 * key replaces the first.
 */
public class BehaviorHandle {

	private static BehaviorHandle instance = null;

	private final Map<String, Behavior> openBehs = new ConcurrentHashMap<String, Behavior>();

	private BehaviorHandle() {
	}

	public static synchronized BehaviorHandle getInstance(Context ctx) {
		if (instance == null) {
			instance = new BehaviorHandle();
		}
		return instance;
	}

	/**
	 * 开始一条行为；不采集行为时丢弃
	 */
	public void addBehavior(Behavior beh) {
		if (beh == null || !Track.shouldCollectBehavior()) {
			return;
		}
		openBehs.put(Behavior.computeKey(beh.getEventTag(), beh.getEventFlag()), beh);
	}

	public Behavior getBehavior(String key) {
		return openBehs.get(key);
	}

	/**
	 * 结束行为：记下结束时间并放入发送队列
	 * Nothing happens when no behavior is open under the key.
	 */
	public void endEvent(Context ctx, String eventTag, String eventFlag) {
		Behavior beh = openBehs.remove(Behavior.computeKey(eventTag, eventFlag));
		if (beh == null) {
			TLog.log("BehaviorHandle.endEvent: no open event " + eventTag + "/" + eventFlag);
			return;
		}
		if (!Track.shouldCollectBehavior()) {
			return;
		}
		beh.setEndTime(System.currentTimeMillis());
		BehSendThread.push2Queue(beh);
	}
}
