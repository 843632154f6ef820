/*
 * Packs a device's static description and its current status log into one JSON string, and formats
 * the dates it carries. convertDeviceBeanToJson copies each getter into one of two flat string
 * maps, nests them under "deviceinfo" and "devicelog", and serialises the result with Gson.
 * convertDateToString supplies the timestamp fields.
 */
package com.chinamobile.ots.engine.auto.remotetask;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.jcommon.MD5Builder;
import com.google.gson.Gson;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtils {
 
    /**
     * 将设备信息等转换为json结构
     */
    public static String convertDeviceBeanToJson(DeviceInfo devInfo,
    		DeviceStatusLog devLog){
    	
    	// If either argument is missing, the method returns null rather than a partial document.
    	if (devInfo == null || devLog == null){
    		return null;
    	}
    	Map<String,String> devInfoMap = new HashMap<String, String>();
    	Map<String,String> devLogMap = new HashMap<String, String>();
    	
    	devInfoMap.put("authkey",devInfo.getAuthKey());
    	devInfoMap.put("device_model",devInfo.getModel());
    	devInfoMap.put("device_info",devInfo.getInfo());
    	
    	devInfoMap.put("device_type",devInfo.getType());
    	devInfoMap.put("device_firm",devInfo.getMfr());
    	devInfoMap.put("device_belong",devInfo.getBelong());
    	
    	devInfoMap.put("device_os",devInfo.getOs());
    	devInfoMap.put("device_os_ver",devInfo.getOsVer());
    	
    	devInfoMap.put("device_imei",devInfo.getImei());	
    	// appid is the OTS package name hashed by MD5Builder.getMD5. If the digest algorithm is
    	// unavailable, the exception is swallowed and the plain package name is sent instead.
    	String appid = EnvironmentInfo.getInstance().getOtsInfo().getOtsPackageName();
    	try {
			appid = MD5Builder.getMD5(appid);
		} catch (NoSuchAlgorithmException e) {
		}
    	devInfoMap.put("appid",appid);
    	devInfoMap.put("device_mac",devInfo.getMac());
    	
    	devInfoMap.put("device_hw_ver",devInfo.getHwVer());
    	devInfoMap.put("device_fw_ver",devInfo.getFwVer());
    	devInfoMap.put("device_bb_ver",devInfo.getBbVer());
    	
    	devInfoMap.put("device_resolution",devInfo.getDistinguish());
    	devInfoMap.put("device_cpu",devInfo.getCpu());
    	devInfoMap.put("device_memory",devInfo.getMemory());
    	
    	devInfoMap.put("device_img",devInfo.getImg());
    	devInfoMap.put("more_info",devInfo.getMoreinfo());
    	devInfoMap.put("last_update_time",convertDateToString(devInfo.getLastUpdateTime()));
    	// A fixed value, independent of the device's own type sent as device_type above.
    	devInfoMap.put("type", "MOBILE_ANDROID");
    	
    	devLogMap.put("device_status", devLog.getDeviceState());
	    devLogMap.put("network_operation", devLog.getOperator());
	    devLogMap.put("test_status", devLog.getTestState());
	    
	    devLogMap.put("test_info", devLog.getTestInfo());
	  	devLogMap.put("test_type", devLog.getTestType());
	    devLogMap.put("task_id", devLog.getTaskID());
	    devLogMap.put("test_case_id", devLog.getCaseID());
	    devLogMap.put("network_apn", devLog.getApn());
	    devLogMap.put("network_ipv4", devLog.getIpv4());
	    devLogMap.put("network_ipv6", devLog.getIpv6());
	    devLogMap.put("device_imsi", devLog.getImsi());
	    devLogMap.put("device_tmis", devLog.getMtmsi());
	    devLogMap.put("network_current_port", devLog.getCurrentPort());		
	    
	    devLogMap.put("wireless_pci", devLog.getPci());
	    devLogMap.put("wireless_tm", devLog.getTm());
	    devLogMap.put("wireless_tac", devLog.getTac());
	    devLogMap.put("wireless_sinr", devLog.getSinr());
	    devLogMap.put("wireless_rsrp", devLog.getRsrp());
	    devLogMap.put("wireless_cell_id", devLog.getCellId());
	    devLogMap.put("wireless_n_cell_id", devLog.getnCellId());
	    
	    // device_cpu and device_memory also appear in devInfoMap. The two maps are separate, so
	    // the status values do not overwrite the static ones.
	    devLogMap.put("device_cpu", devLog.getCpu());
	    devLogMap.put("device_memory", devLog.getMemory());
	    devLogMap.put("device_io", devLog.getIo());
	    devLogMap.put("device_battery", devLog.getBattery());
	    // Nullable boxed values are turned into "" so their keys carry an empty string instead of
	    // null; non-null values use toString.
	    devLogMap.put("device_ischarging", devLog.getIsCharging() == null ? "" : devLog.getIsCharging().toString());
	    devLogMap.put("device_run_apps", devLog.getRunApps() == null ? "" : devLog.getRunApps().toString());
	    devLogMap.put("device_longitude", devLog.getLongitude() == null ? "" : devLog.getLongitude().toString());
	    devLogMap.put("device_latitude", devLog.getLatitude() == null ? "" : devLog.getLatitude().toString());	    
	    
	    devLogMap.put("device_height", devLog.getHeight() == null ? "" : devLog.getHeight().toString());
	    devLogMap.put("device_velocity", devLog.getVelocity() == null ? "" : devLog.getVelocity().toString());
	    devLogMap.put("update_time", convertDateToString(devLog.getUpdateTime()));
	    // The top-level keys are only "deviceinfo" and "devicelog". Because all three maps are
	    // HashMaps, key order in the output is not fixed.
	    Map<String, Map<String,String>> devMap = new HashMap<String, Map<String,String>>();
	    devMap.put("deviceinfo", devInfoMap);
	    devMap.put("devicelog", devLogMap);
	    
	    Gson gson = new Gson();
	    String jsonStr = gson.toJson(devMap).toString();
    	
    	return jsonStr;
    }
    
	public static String convertDateToString(Date date){
		// A missing date becomes "", so callers can put the result straight into a string field.
		if (date == null){
			return "";
		}else{	
			String datePattern = "yyyy-MM-dd HH:mm:ss";
			try {
				// A new formatter per call avoids sharing a SimpleDateFormat, which is not
				// thread-safe. The pattern gives a four-digit year and a 24-hour clock in the
				// JVM's default time zone, and the fixed UK locale keeps the output independent of
				// the device locale.
				SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.UK);
				return sdf.format(date);
			} catch (Exception e) {
				// Any formatting failure is rethrown unchecked, so it also propagates out of
				// convertDeviceBeanToJson.
				throw new RuntimeException(e);
			}
		}
	}
}
