/*
 * Holds the string vocabulary for test-result events. It has the TYPE_TESTRESULT tag and, in Keys,
 * the attribute names for result type, network type, the P point, points P1 to P4, the KPI value
 * and the plan ID.
 */
package com.chinamobile.ots.eventlogger.type;

import com.chinamobile.ots.eventlogger.event_attribute.keys.EventKeys;
import com.chinamobile.ots.eventlogger.event_attribute.values.EventValues;

public class TestResultEvent implements EventKeys, EventValues {

    public static final String VALUE_EVENT_TYPE = "TYPE_TESTRESULT";                  // 4、测试结论

    public static class Keys {
        
    	public static final String KEY_EVENT_TESTRESULT_TYPE = "EVENT_TESTRESULT_TYPE";//结论类型
    	
    	public static final String KEY_EVENT_TESTRESULT_NETWORK ="EVENT_TESTRESULT_NETWORK";  //网络类型
    	
    	public static final String KEY_EVENT_TESTRESULT_P = "EVENT_TESTRESULT_P";   //P点
    	
    	public static final String KEY_EVENT_TESTRESULT_P1 = "EVENT_TESTRESULT_P1";   //P1点
    	
    	public static final String KEY_EVENT_TESTRESULT_P2 = "EVENT_TESTRESULT_P2";   //P2点
    	
    	public static final String KEY_EVENT_TESTRESULT_P3 = "EVENT_TESTRESULT_P3";   //P3点
    	
    	public static final String KEY_EVENT_TESTRESULT_P4 = "EVENT_TESTRESULT_P4";   //P4点
    	
    	public static final String KEY_EVENT_TESTRESULT_KPI = "EVENT_TESTRESULT_KPI";//KPI值
    	
    	public static final String KEY_EVENT_TESTRESULT_PLANID = "EVENT_TESTRESULT_PLANID";//方案ID
    	
    }
    
    

    /**
     * Values declares no constants, so test-result attributes have no predefined value strings
     * here.
     */
    public static class Values {

    }

}
