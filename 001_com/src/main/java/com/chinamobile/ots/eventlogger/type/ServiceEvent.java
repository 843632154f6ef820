/*
 * Collects the string vocabulary for service events. It holds the TYPE_SERVICE tag and the service
 * lifecycle values (start, pause, resume, end and a general service event). It also holds
 * attribute keys for download and upload size, duration, delay, the report flag and the static
 * status, together with the flag values those last two keys take.
 */
package com.chinamobile.ots.eventlogger.type;

import com.chinamobile.ots.eventlogger.event_attribute.keys.EventKeys;
import com.chinamobile.ots.eventlogger.event_attribute.values.EventValues;

public class ServiceEvent implements EventKeys, EventValues {

    public static final String VALUE_EVENT_TYPE = "TYPE_SERVICE";           //  1.服务事件
	public static final String KEY_EVENT_LOG_TYPE="EVENT_TYPE" ;    
	public static final String VALUE_APP_SERVICE_START="APP_SERVICE_START" ;
	public static final String VALUE_APP_SERVICE_PAUSE="APP_SERVICE_PAUSE" ;
	public static final String VALUE_APP_SERVICE_RESUME="APP_SERVICE_RESUME" ;
	public static final String VALUE_APP_SERVICE_END="APP_SERVICE_END" ;
	
	
    public static final String VALUE_APP_SERVICE_EVENT="APP_SERVICE_EVENT" ;   //  APP_SERVICE_EVENT
    
    public static final String KEY_EVENT_DOWNLOAD_SIZE="EVENT_DOWNLOAD_SIZE" ;   //  2.下载大小
    public static final String KEY_EVENT_UPLOAD_SIZE="EVENT_UPLOAD_SIZE" ;   //  3.上传大小
    public static final String KEY_EVENT_DURATION="EVENT_DURATION" ;   //  4. 总时长
    public static final String KEY_EVENT_DELAY="EVENT_DELAY" ;   //  5.延时
    
    /**
     * EVENT_REPORT carries these as strings: "0" means no report and "1" means generate one.
     */
    public static final String  VALUE_NO_REPORT="0"; 
    public static final String  VALUE_GENERATE_REPORT="1";
    
    public static final String KEY_EVENT_REPORT="EVENT_REPORT" ;
    
    
    /**
     * EVENT_STATIC_STATUS carries these as strings: "1" for success and "0" for failure.
     */
    public static final String  VALUE_EVENT_STATIC_SUCC="1"; 
    public static final String  VALUE_EVENT_STATIC_FAILED="0";
    public static final String KEY_EVENT_STATIC_STATUS="EVENT_STATIC_STATUS" ;   //  9.状态(1成功0失败)
   

}
