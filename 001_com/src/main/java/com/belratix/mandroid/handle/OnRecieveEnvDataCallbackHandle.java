/*
 * Handler callback that takes a PhoneEnvCollector from msg.obj and turns it into a map of sampled
 * traffic, battery, CPU and memory figures. It attaches that map to the behavior stored under the
 * key computed from eventTag and eventFlag, then ends that event through BehaviorHandle. Any
 * failure is only logged, and the message still counts as handled.
 */
package com.belratix.mandroid.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.pojo.MaxMinAvg;
import com.belratix.mandroid.pojo.StatusBehavior;
import com.belratix.mandroid.thread.env.PhoneEnvCollector;
import com.belratix.mandroid.tools.TLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 得到Env数据和行为TrackBegin数据的回调函数
 */

public class OnRecieveEnvDataCallbackHandle implements Handler.Callback{
	private String eventFlag = "";
	private Context context;
	private String eventTag;

	public OnRecieveEnvDataCallbackHandle(Context context, String eventTag, String eventFlag){
		this.context = context;
		this.eventTag = eventTag;
		this.eventFlag = eventFlag;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Object obj = msg.obj;
		if(obj != null){
			try{
				PhoneEnvCollector env = (PhoneEnvCollector)obj;
				
				MaxMinAvg mmaCpu = env.getCpu();
				MaxMinAvg mmaMemory = env.getMemory();
				
				// CPU and MEMORY hold the averages, while the _MAX and _MIN keys hold the extremes
				// from MaxMinAvg, each turned into a string. ConcurrentHashMap rejects null
				// values, so a null from getByteDown, getByteUp or getBattery throws, and the
				// event is then not ended.
				Map<String,String> simplingData = new ConcurrentHashMap<String,String>();
				simplingData.put("BYTE_DOWN", env.getByteDown());
				simplingData.put("BYTE_UP", env.getByteUp());
				simplingData.put("BATTERY", env.getBattery());
				simplingData.put("CPU", String.valueOf(mmaCpu.getAvg()));
				simplingData.put("CPU_MAX", String.valueOf(mmaCpu.getMax()));
				simplingData.put("CPU_MIN", String.valueOf(mmaCpu.getMin()));
				simplingData.put("MEMORY", String.valueOf(mmaMemory.getAvg()));
				simplingData.put("MEMORY_MAX", String.valueOf(mmaMemory.getMax()));
				simplingData.put("MEMORY_MIN", String.valueOf(mmaMemory.getMin()));
				BehaviorHandle bh = BehaviorHandle.getInstance(context);
				Behavior beh = bh.getBehavior(Behavior.computeKey(eventTag, eventFlag));
				if (beh instanceof StatusBehavior) {
					StatusBehavior statusBeh = (StatusBehavior) beh;
					statusBeh.setInfos(simplingData);
				}
				// 结束事件
				bh.endEvent(context, eventTag, eventFlag);
			} catch (Throwable t) {
				TLog.log("OnRecieveEnvDataCallbackHandle发生异常" + t );
			}
		}
		return true;
	}

}
