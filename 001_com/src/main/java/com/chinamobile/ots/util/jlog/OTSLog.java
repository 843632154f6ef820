/*
 * Sends each message first to the default standard-output logger and then to each registered
 * logger. All of this is gated by IOTSLoggerConf.DEBUG, so when it is false nothing is registered
 * or written. Registered loggers sit in a static map keyed by class name: addOTSLogger calls setup
 * before storing one, and removeOTSLogger calls teardown before dropping it. The priority reaches
 * outputLogAction but is not passed on, so every level prints the same way.
 */
package com.chinamobile.ots.util.jlog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 日志输出入口：先输出到默认日志器，再输出到已注册的日志器
 */
public class OTSLog {
	
	private static HashMap<String, IOTSLogger> otsLoggers = new HashMap<String, IOTSLogger>() ;
	private static IOTSLogger defaultOTSLogger = new OTSLogcatLogger();
	
	public static void addOTSLogger(IOTSLogger otsLogger){
		if(IOTSLoggerConf.DEBUG){
			String otsLoggerKeyName = otsLogger.getClass().getName();
			String defaultOTSLoggerKeyName = defaultOTSLogger.getClass().getName();
			
			// Allows at most one logger per class; a second logger of the same class is ignored
			// without setup. Registration also stops once a logger of the default logger's class
			// has been added.
			if(!otsLoggers.containsKey(otsLoggerKeyName) && 
								!otsLoggers.containsKey(defaultOTSLoggerKeyName)){
				
				otsLogger.setup();
				
				otsLoggers.put(otsLoggerKeyName, otsLogger);
			}
		}
	}
	public static void removeOTSLogger(IOTSLogger otsLogger){
		if(IOTSLoggerConf.DEBUG){
			String otsLoggerKeyName = otsLogger.getClass().getName();
			
			if(otsLoggers.containsKey(otsLoggerKeyName) ){
				// teardown runs on the instance passed in, which may not be the one stored under
				// that class name.
				otsLogger.teardown();
				otsLoggers.remove(otsLoggerKeyName);
			}
		}
	}
	
	public static void outputLog(int priority, String tag, String msg){
		if(IOTSLoggerConf.DEBUG){
			outputLogAction(defaultOTSLogger,priority,tag,msg);
			Iterator<Map.Entry<String, IOTSLogger>> iter = otsLoggers.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, IOTSLogger> entry = iter.next();
				IOTSLogger otsLogger = entry.getValue();
				if(otsLogger != null){
					outputLogAction(otsLogger,priority,tag,msg);
				}
			}
		}
	}
	
	/**
	 * Same fan-out as outputLog, with priority 1.
	 */
	public static void e(String tag, String msg){
		if(IOTSLoggerConf.DEBUG){
			int priority = 1;
			outputLogAction(defaultOTSLogger,priority,tag,msg);
			Iterator<Map.Entry<String, IOTSLogger>> iter = otsLoggers.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, IOTSLogger> entry = iter.next();
				IOTSLogger otsLogger = entry.getValue();
				if(otsLogger != null){
					outputLogAction(otsLogger,priority,tag,msg);
				}
			}
		}
	}
	
	public static void d(String tag, String msg){
		outputLog(2, tag, msg);
	}
	
	/**
	 * A message without a tag.
	 */
	public static void out(String msg){
		outputLog(2, "", msg);
	}
	
	private static void outputLogAction(IOTSLogger otsLogger,int priority, String tag, String msg){
		otsLogger.logPringln(tag,msg);
	}
}
