/*
 * Sends queued behavior records. Other code calls the static push2Queue; a background run() loop
 * takes records one at a time and passes each to sendOneBeh. sendOneBeh builds a URL query string
 * from config keys, device information and the record. MANA_MANUAL and SEND_MODE then decide its
 * fate: send it now through CommuHandle after flushing stored data, store it through
 * OfflineDataHandle, or store it and let a timer or a count threshold flush the store. The queue,
 * the offline handle and the last built query are static and shared by every instance.
 */
package com.belratix.mandroid.thread;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.CommuHandle;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.OfflineDataHandle;
import com.belratix.mandroid.handle.SessionHandle;
import com.belratix.mandroid.pojo.Behavior;
import com.belratix.mandroid.tools.AndroidUtils;
import com.belratix.mandroid.tools.TLog;

import java.net.URLEncoder;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 行为日志发送线程类
 * 
 */
public class BehSendThread implements Runnable {
	
	private Context context;                        // 上下文
	private ConfigHandle cfgh;
	/**
	 * Static, so each new instance overwrites it for all of them.
	 */
	private static OfflineDataHandle offdh;         // 离线下载信息处理类对象

	// 定义行为记录信息的默认发送方式
	private static String max_time = null;         //最大发送时间阀值  
	private static String max_count = null;        //范围计数
	private static String netInfo = null;          //网络状态信息
	private static String behData = null;          //行为记录数据
	private static String urlprefix = null;        //url前缀
	
	private static final int MAX_ELE_IN_QUEUE = 100;
	
	private static Queue<Behavior> queue = new ConcurrentLinkedQueue<Behavior>();
	/**
	 * Static, so only the first record built in the process carries the memory figures.
	 */
	private static boolean isFirsttime = true;
	
	// 处理定时发送的情况
	Timer timer = null;

	/**
	 * The previous record passed to sendOneBeh, used to fill ref_activity_name.
	 */
	private Behavior lastBeh =  null;
	private boolean isRunning = false;

	public BehSendThread(Context context){
		try{
			this.context = context;
			cfgh = ConfigHandle.getInstance(context);
			
			offdh = OfflineDataHandle.getInstance(context);
		}catch(Throwable e){
			// Any failure is only logged, leaving cfgh or offdh null for later sends.
			TLog.log(e.toString());
		}
	}
	
	/**
	 * 入队函数
	 * @param behavior 待插入对象
	 * @return true/false
	 */
	public static boolean push2Queue(Behavior behavior){
		boolean result = false;
		try{
			// Size is checked before adding, so the queue can reach 101 entries. Once it is above
			// 100, a call removes the oldest entry before adding the new one.
			if (queue.size() > MAX_ELE_IN_QUEUE) {
				// get rid of the first element
				getFromQueue();
				TLog.log("get rid of element from queue....");
			}
			queue.add(behavior);// 加入
			result = true;
		}catch(Throwable e){
			TLog.log(e.toString());
		}
		// False only when an exception occurred while trimming or adding.
		return result;
	}
	/**
	 * 取出队中对象并删除他
	 * @return 取出的对象
	 */
	public static Behavior getFromQueue(){
		// Returns null when the queue is empty.
		return queue.poll();
	}
	/**
	 * 得到在队中的第一个对象信息，但是不删除它
	 * @return 取出对象
	 */
	public static Behavior getFromQueueWithoutRemove(){
		return queue.peek();
	}
	
	/**
	 * 取出一条行为日志数据
	 * 然后调用发送方法发送数据。
	 */
	@Override
	public void run() {
		try{
			// Guards against running the loop twice on the same instance. The loop runs while its
			// application is Track's, so one sender drains the shared queue. It pauses 50 ms after
			// each send and polls once a second when the queue is empty.
			if (!isRunning) {
				isRunning = true;
				// A sender built with any other Context sets isRunning and returns without sending
				// anything.
				while (context == Track.getAppContext()) {
					Behavior beh = getFromQueue();
					if (beh != null) {
						try {
							sendOneBeh(beh);
							lastBeh = null;// 释放上一个beh
							// Updated after every call, since sendOneBeh catches its own errors,
							// so a failed or dropped record still becomes the referrer for the
							// next one.
							lastBeh = beh;
							System.gc();
							try{Thread.sleep(50l);}catch(Throwable e){}
						} catch (Throwable e1) {
							TLog.log("BehSendThread.run 出现异常", e1);
						}
					} else {
						try {
							Thread.sleep(1 * 1000);
						} catch (Throwable e) {
						}
					}
				}
			}
		}catch(Throwable e){
			TLog.log("BehSendThread.run 出现异常", e);
		}

	}
	

	/**
	 * 发送一条行为数据
	 * 情况一：若 发送模式为手动  则写入相应数据到离线存储文件中
	 * 若 发送模式不是本程序定义的手动  则对网络状态进行判断
	 * 若 网络状态：没有网？或者网络不通 则从离线文件保存数据
	 * 若 为wifi实时发送方式且当前为wifi 则先发送离线数据，再发送当前数据
	 * 若 为实时发送数据方式 则先判断离线文件是否有数据 若有，则发送；否则直接发送
	 * 若 为超过时间发送数据方式 则启动保存定时器，经过一段时间将文件中的数据发送出去
	 * 情况二:
	 * 若 为定数数据发送方式 则计算文件中数据数目，若超过限定值则发送相关数据
	 * 否则 保存数据到离线存储文件中
	 * @param beh  需要处理的原始信息
	 * @return 异常处理结果 true/false
	 */
	@SuppressWarnings("deprecation")
	private boolean sendOneBeh(Behavior beh)  {
		// Returns true once the record has been sent or stored. It returns false for a null
		// record, unparsable settings, mode 5 or an encoding failure; the record was already
		// polled, so in those cases it is lost.
		boolean result = false;
		if (beh == null) {
			TLog.log("BehSendThread: beh is null");
			return result;
		}

		try {
			netInfo = AndroidUtils.getNettype(context);

			String appkey = cfgh.getCfgByKey("MANA_APPKEY");
			String channel = cfgh.getCfgByKey("MANA_CHANNEL");
			String appV = cfgh.getCfgByKey("MANA_APPV");
			String sendmanual = cfgh.getCfgByKey("MANA_MANUAL");
			String sendmode = cfgh.getCfgByKey("SEND_MODE");

			// With no MANA_MANUAL setting, 2 selects the network path below; any other number only
			// stores the record.
			int manual = 2;
			if (sendmanual != null) {
				try {
					manual = Integer.parseInt(sendmanual);
				} catch (Throwable e) {
					TLog.log("parse send manual error", e);
					return result;
				}
			}
			// Longer versions are cut to 20 characters. A missing MANA_APPV throws here and ends
			// in the outer catch.
			if (appV.length() > 20) {
				appV = appV.substring(0, 20);
			}

			// SEND_MODE defaults to 3 when absent or the literal text "null"; 5 turns collection
			// off through Track and drops the record.
			int sendMode = 3;
			if (sendmode == null || sendmode.equalsIgnoreCase("null")) {
				sendMode = 3;

			} else {
				try {
					sendMode = Integer.parseInt(sendmode);
					if (sendMode == 5) {
						Track.CloseCollect();
						TLog.log("BehSendThread send mode:SEND_MODE_OFF");
						return result;
					}
				} catch (Throwable e) {
					TLog.log("parse send manual error", e);
					return result;
				}
			}
			StringBuilder behDataBuilder = new StringBuilder();

			behDataBuilder.append("uuid=").append(Track.getUuid())
					.append("&at=").append(appkey).append("&chanel=")
					.append(channel).append("&os=");

			try {
				behDataBuilder.append(URLEncoder.encode(
						AndroidUtils.getOsInfo(), "UTF-8"));
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}
			behDataBuilder.append("&screen=")
					.append(AndroidUtils.getRS(context)).append("&libv=");
			try {
				behDataBuilder.append(URLEncoder.encode(Track.getLibV(context),
						"UTF-8"));
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}

			behDataBuilder.append("&dev_build=");
			try {
				behDataBuilder.append(URLEncoder.encode(
						AndroidUtils.getPhoneDevBuild(), "UTF-8"));
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}

			String uid = beh.getUserid();
			if (uid == null) {
				behDataBuilder.append("&uid=");
				TLog.log("BehSendThread uid empty");
			} else {
				// The one-argument encode uses the platform default charset, unlike the UTF-8
				// calls around it.
				uid = URLEncoder.encode(uid);
				behDataBuilder.append("&uid=").append(uid);
			}

			// Holds the previous activity name only when it differs from this one; it is empty for
			// the first record or a repeat of the same activity.
			String refAct = "";
			if (lastBeh != null
					&& !lastBeh.getCtxName().equals(beh.getCtxName())) {
				refAct = lastBeh.getCtxName();
			}
			
			behDataBuilder
					.append("&uri=")
					.append(beh.getUri())
					.append("&sub_event_tag=")
					.append(beh.getEventFlag())
					.append("&event_tag=")
					.append(beh.getEventTag())
					.append("&activity_name=")
					.append(beh.getCtxName())
					.append("&ref_activity_name=").append(refAct)
					.append("&st_time=").append(beh.getStartTime())
					.append("&ci_time=").append(beh.getEndTime())
					.append("&sess_time=")
					.append(SessionHandle.getSessionTime(context, cfgh))
					.append("&title=");

			try {
				behDataBuilder.append(URLEncoder.encode(beh.getTitle(),
						"UTF-8"));
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}
			
			behDataBuilder.append("&item=").append(beh.getItem())
					.append("&ut=");
			try {
				behDataBuilder.append(URLEncoder.encode(beh.getUpdateTime(),
						"UTF-8"));
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}

			behDataBuilder.append("&et=");
			try {
				behDataBuilder.append(URLEncoder.encode(beh.getExpireTime(),
						"UTF-8"));
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}
			behDataBuilder.append("&cl=").append(beh.getCl());

			if (isFirsttime) {
				isFirsttime = false;
				beh.getInfos().put("freePhoneMemory", String.valueOf(AndroidUtils.getPhoneAvailMemory()));
				beh.getInfos().put("freeSDCardMemory", String.valueOf(AndroidUtils.getSDCardAvailMemory()));
			}
			behDataBuilder.append("&ex_data=");

			try {
				// The infos map's text form is URL-encoded as a single ex_data value.
				behDataBuilder.append(URLEncoder.encode(beh.getInfos().toString(),"UTF-8").toString());
			} catch (Throwable e) {
				e.printStackTrace();
				return result;
			}
			
			behDataBuilder.append("&gps=").append(AndroidUtils.getGpsInfo(context))
					.append(AndroidUtils.buildStatitionInfo4Behaviour(context))
					.append("&agent=").append(AndroidUtils.getNetAgent(context))
					.append("&netinfo=")
					.append(AndroidUtils.getNettype(context))
					.append("&encode=utf-8").append("&appv=").append(appV);

			behData = behDataBuilder.toString();
			TLog.log("BehSendThread--behData--["+behData+"]");

			TLog.log("BehSendThread manual:" + manual);

			// Example: with manual 2 and a WIFI connection, mode 3 flushes stored "WIFI" data and
			// then sends. On a mobile network, mode 3 matches no branch and the record is only
			// saved. With no connection, every mode saves.
			if (manual == 2) {
				try {
					if (netInfo == null || netInfo.equalsIgnoreCase("null")
							|| netInfo.equals("NULL")) {
						// 没有网络默认写入离线文件
						TLog.log("BehSendThread getNetinfo is null, save beh to file");
						offdh.saveOneBeh(behData);
						return true;
					} else {
						// The query string is appended to this prefix with no separator added.
						urlprefix = beh.getRCVUrl();
						// 按照设置的发送方式发送数据
						if (sendMode == 2) {
							// 网络实时，有网络就发送数据,否则写入离线文件
							TLog.log("BehSendThread send mode:2-SEND_MODE_NET_REALTIME");
							
							if (OfflineDataHandle.isHasData()) {
								offdh.sendOfflineData("ALL",true);
							}
							
							String curBehUrl = urlprefix+behData;
							String sendResult = CommuHandle.sendRequest(curBehUrl);
							// A null response counts as failure and the record is stored for a
							// later flush.
							if(sendResult==null){
								offdh.saveOneBeh(behData);
							}
						}
						else if (netInfo.equalsIgnoreCase("WIFI") && sendMode == 3) {
							// WIFI实时,wifi环境发送数据,否则写入离线文件
							TLog.log("BehSendThread send mode:3-SEND_MODE_WIFI_REALTIME");
							
							if (OfflineDataHandle.isHasData()) {
								offdh.sendOfflineData("WIFI",true);
							}
							
							String curBehUrl = urlprefix+behData;
							TLog.log("BehSendThread--curBehUrl--["+curBehUrl+"]");
							String sendResult = CommuHandle.sendRequest(curBehUrl);
							if(sendResult==null){
								offdh.saveOneBeh(behData);
							}
						} 
						else if (sendMode == 6) {
							// 按照一定时长发送数据,否则写入离线文件
							TLog.log("BehSendThread send mode:6-SEND_MODE_PER_TIME");
							max_time = cfgh.getCfgByKey("SEND_MAX_TIME");
							// 判断传入的时间数值是否配置正确
							if (max_time == null) {
								// Defaults to 86400 seconds, one day, when SEND_MAX_TIME is
								// missing.
								max_time = "86400";
								max_time = max_time.trim();
							}
							
							//数据先存储到文件中；如果定时器没有启动，则重新启动计时器
							if(null == timer){
								offdh.saveOneBeh(behData);
								timer = new Timer();
								timerForSend();
							}else{
								offdh.saveOneBeh(behData);
							}
						}
						else if (sendMode == 7) {
							// 按照设置的阀值设置文件大小,否则写入离线文件
							TLog.log("BehSendThread send mode:7-SEND_MODE_PER_COUNT");
							max_count = cfgh.getCfgByKey("SEND_PER_COUNT");
							//判断离线文件是否存在离线数据
							if (OfflineDataHandle.isHasData()) {
								// _readAllStorage decides from the store and this record whether
								// to flush. On true the record is saved and then everything goes
								// out as "PER_COUNT".
								Boolean sendOrNot = offdh._readAllStorage(behData);
								if (sendOrNot) {
									offdh.saveOneBeh(behData);
									offdh.sendOfflineData("PER_COUNT",true);
								}else {
									offdh.saveOneBeh(behData);
								}
							}else {
								offdh.saveOneBeh(behData);
							}
						}
						else {
							// 关闭模式写入文件或者无法判断发送方式
							TLog.log("BehSendThread send mode:"+sendMode+", write file");
							offdh.saveOneBeh(behData);
						}
					}
				} catch (Throwable e1) {
					TLog.log("BehSendThread.sendOneBeh", e1);
					return result;
				}
			}else{
				// Any MANA_MANUAL other than 2 stores the record without checking the network.
				offdh.saveOneBeh(behDataBuilder.toString());
			}
			// Reached even when a network send failed, because the record was then stored instead.
			result = true;
		}catch (Throwable e) {
			TLog.log("BehSendThread.sendOneBeh" , e);
			return result;
		}
	
		return result;
	}
	
	/**
	 * Returns the SEND_PER_COUNT value read during the last mode-7 send, or null before one.
	 */
	public static String getMax_Count() {
		return max_count;
	}
	
	/**
	 * 定时发送数据,每间隔max_time(秒)时间，将离线文件数据发送出去
	 */
	private void timerForSend() {
		//循环执行计时器对应的方法
		timer.schedule(new TimerTask() {
				@Override
				public void run() {
					//将离线文件中的所有数据发送出去
					if (OfflineDataHandle.isHasData()) {

						offdh.sendOfflineData("PER_TIME",true);
					}
				}
			}, 0, Integer.parseInt(max_time) * 1000);
	}


}
