/*
 * Gathers device, network, SIM and location details into one MonitorInfo header for device
 * reports, leaving flush and reset to subclasses. The constructor stores the Context and creates
 * the header. fillHeader then overwrites the header's fields from the EnvironmentInfo singleton
 * and several utility classes, using "N/A" wherever data is absent. gb2312Write lets subclasses
 * write text as GB2312 bytes. clear drops the Context and the header, so a later fillHeader call
 * throws NullPointerException.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.jcommon.CSVFormatUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

public abstract class DeviceDetailReport {
	
	private WeakReference<Context> mcontextWR;
	/**
	 * Strong reference read from the weak one at construction; all utility calls in fillHeader use
	 * this field, so it keeps the Context reachable until clear runs.
	 */
	public Context contextWR;
	/**
	 * Created once in the constructor; each fillHeader call overwrites its fields in place rather
	 * than making a new object.
	 */
	public MonitorInfo mheader;
	public static final String tag= "DeviceDetailReport";
	public abstract void flush();
	public abstract void reset();
	
	public DeviceDetailReport(Context context){
		mcontextWR= new WeakReference<Context>(context);
    	contextWR= mcontextWR.get();
    	mheader= new MonitorInfo();
	}
	
	/**
	 * The time argument is only formatted through DateFormater.format7 into the header's time
	 * field; every other value is read fresh from the device at call time.
	 */
	public void fillHeader(long time){
        LocationData location = EnvironmentInfo.getInstance().getLocationData();
        EnvironmentInfo.IPInfo ipInfo = EnvironmentInfo.getInstance().getIpInfo();
		mheader.model= android.os.Build.MODEL;
		mheader.macAddr= DeviceInfoUtil.getMacAddress(contextWR);//Mac地址
		mheader.network_name= NetworkUtil.getWifiSSID(contextWR);    //无线网络名称
		
		mheader.systemtype= "Android";	//系统类型
		mheader.mobileVersion= DeviceInfoUtil.getOSVersionName();//手机操作系统版本
		mheader.currentVersion= ComponentUtil.getAPPVersionName(contextWR, contextWR.getPackageName());	//当前版本
		
		mheader.time= DateFormater.format7(time );	//当前时间
		mheader.network= NetworkUtil.getCurrentConnectedNetworkType(contextWR);	//连接网络类型
		mheader.localIp= NetworkUtil.getLocalIP();	//本地IP地址
		// The public IP falls back to "N/A" when EnvironmentInfo has not yet produced IP
		// information.
		mheader.publicIp= ipInfo == null?"N/A":ipInfo.getIp();	//公网IP地址
		
		mheader.firmware= DeviceInfoUtil.getOSVersionName();	//固件版本
		mheader.server= SagaUrl.IP;	//服务器IP地址
		mheader.operation= SIMUtil.getOperatorInfo(contextWR);	//所属运营商
		mheader.imei= DeviceInfoUtil.getIMEI(contextWR);	//IMEI码
		
		// CPU name and frequency are joined by a comma, so the text goes through
		// CSVFormatUtil.formatCommaAndQuoToken like the other comma-bearing values below.
		mheader.cpu= CSVFormatUtil.formatCommaAndQuoToken(DeviceInfoUtil.getCpuName() + "," + DeviceInfoUtil.getCurCpuFreq());	//CPU
		mheader.resolution= DeviceInfoUtil.getResolution(contextWR);//屏幕分辨率
		mheader.storage= CSVFormatUtil.formatCommaAndQuoToken("总内存: " + Formatter.formatFileSize(contextWR, DeviceInfoUtil.getTotalRAMMemory())
				+ ", 可用: " + Formatter.formatFileSize(contextWR, DeviceInfoUtil.getAvailRAMMemory(contextWR)));	//运存
		
		mheader.baseVersion= DeviceInfoUtil.getBaseVersion();    //基带版本
		mheader.coreVersion= DeviceInfoUtil.getKernelVersion();  //内核版本
		mheader.insideVersion= DeviceInfoUtil.getInternalVersion();  //内部版本
		mheader.manufacturer= DeviceInfoUtil.getManufacturer();  //生产厂家
		
		mheader.simSerialnum= SIMUtil.getSimSerialNumber(contextWR);  //SIM卡序列号
		mheader.simStatus= SIMUtil.getSIMStatus(contextWR);   //SIM卡状态
		
		//如果是双卡手机：甲LTE 乙GSM；甲WCDMA 乙GSM
		String cell1= "N/A";
		String cell2= "N/A";
		
		String network1= "N/A";
		String network2= "N/A";
		
		String rssi1= "N/A";
		String rssi2= "N/A";
		
		String sinr1= "N/A";
		String sinr2= "N/A";
		
		String wifiRssi= "N/A";
		DevicestandbyManager.NetworkInfo nerworkInfo= EnvironmentInfo.getInstance().getNetworkInfo();
		if(nerworkInfo!= null){
			boolean isDual= nerworkInfo.isDualStandby();
			String currentNetwork= NetworkUtil.getCurrentInUseNetworkType(contextWR);
			// On dual standby, slot 1 takes the in-use network and slot 2 the GSM side. For
			// example, a type containing "LTE" gives cell1 as tac/pci and cell2 as GSM lac/cid.
			// Only the LTE case sets an SINR. "LTE" is tested before "3G" and "2G", so the first
			// match wins.
			if(isDual){
				if(currentNetwork.contains("LTE")){
					//1为LTE，2为GSM
					cell1= nerworkInfo.letNetworkInfo.tac + "/" + nerworkInfo.letNetworkInfo.pci;
					cell2= nerworkInfo.gsmNetworkInfo.lac + "/" + nerworkInfo.gsmNetworkInfo.cid;
					
					network1= nerworkInfo.letNetworkInfo.networkType;
					network2= nerworkInfo.gsmNetworkInfo.networkType;
					
					rssi1= nerworkInfo.letNetworkInfo.signal;
					rssi2= nerworkInfo.gsmNetworkInfo.signal;
					
					sinr1= nerworkInfo.letNetworkInfo.sinr;
					sinr2= "N/A";
					
				}else if(currentNetwork.contains("3G")){
					//1为WCDMA，2为GSM
					cell1= nerworkInfo.g3NetworkInfo.lac + "/" + nerworkInfo.g3NetworkInfo.cid;
					cell2= nerworkInfo.gsmNetworkInfo.lac + "/" + nerworkInfo.gsmNetworkInfo.cid;
					
					network1= nerworkInfo.g3NetworkInfo.networkType;
					network2= nerworkInfo.gsmNetworkInfo.networkType;
					
					rssi1= nerworkInfo.g3NetworkInfo.signal;
					rssi2= nerworkInfo.gsmNetworkInfo.signal;
					
					sinr1= "N/A";
					sinr2= "N/A";
					
				}else if(currentNetwork.contains("2G")){
					//1为GSM
					cell1= nerworkInfo.gsmNetworkInfo.lac + "/" + nerworkInfo.gsmNetworkInfo.cid;
					cell2= "N/A";
					
					network1= nerworkInfo.gsmNetworkInfo.networkType;
					network2= "N/A";
					
					rssi1= nerworkInfo.gsmNetworkInfo.signal;
					rssi2= "N/A";
					
					sinr1= "N/A";
					sinr2= "N/A";
				}
			}else{
				if(currentNetwork.contains("LTE")){
					cell1= nerworkInfo.letNetworkInfo.tac + "/" + nerworkInfo.letNetworkInfo.pci;
					
					network1= nerworkInfo.letNetworkInfo.networkType;
					rssi1= nerworkInfo.letNetworkInfo.signal;
					sinr1= nerworkInfo.letNetworkInfo.sinr;
				}else if(currentNetwork.contains("3G")){
					cell1= nerworkInfo.g3NetworkInfo.lac + "/" + nerworkInfo.g3NetworkInfo.cid;
					 
					network1= nerworkInfo.g3NetworkInfo.networkType;
					rssi1= nerworkInfo.g3NetworkInfo.signal;
					sinr1= "N/A";
				}else if(currentNetwork.contains("2G")){
					cell1= nerworkInfo.gsmNetworkInfo.lac + "/" + nerworkInfo.gsmNetworkInfo.cid;
					
					network1= nerworkInfo.gsmNetworkInfo.networkType;
					rssi1= nerworkInfo.gsmNetworkInfo.signal;
					sinr1= "N/A";
				}
			}
			
			// Wi-Fi signal is reported only when Wi-Fi is connected; otherwise it stays "N/A" even
			// if Wi-Fi info exists.
			if(NetworkUtil.isWifiConnected(contextWR)){
				wifiRssi= nerworkInfo.wifiNetworkInfo.signal;
			}
		}
		
		mheader.cell1= cell1;
		mheader.cell2= cell2;
		
		mheader.rssi1= rssi1;
		mheader.rssi2= rssi2;
		
		mheader.net1standard= network1;
		mheader.net2standard= network2;
		
		mheader.net1sinr= sinr1;
		mheader.net2sinr= sinr2;
		
		mheader.wifiRssi= wifiRssi;
		
        mheader.netWorkType = NetworkUtil.getNetWorkTypes(contextWR); //当前默认卡网络制式
        mheader.nwStatus = NetworkUtil.getDataState(contextWR);// 获取当前数据网络状态
        // Every result other than exactly "no_roaming", null included, is reported as roaming.
        if("no_roaming".equals(SIMUtil.getNetworkRoamingInfo(contextWR))){
        	mheader.romingStatus = "无漫游";//漫游
        }else{
         	mheader.romingStatus = "正在漫游";//漫游
        }
        mheader.imsi = SIMUtil.getIMSI(contextWR);         //IMSI码
        // Likewise, only the exact "无服务" result counts as no service; anything else is reported as
        // in service.
        if("无服务".equals(NetworkUtil.getNetworkServiceState(contextWR))){
        	mheader.serviceStatus = "无服务";//服务状态
        }else{
        	mheader.serviceStatus = "服务中";//服务状态
        }
        mheader.dateStatus = NetworkUtil.getDataState(contextWR); //数据网络状态
        mheader.callStatus = NetworkUtil.getCallState(contextWR);//通话状态 
        //地理位置信息              
        mheader.gps = location == null ? "N/A" : CSVFormatUtil.formatCommaAndQuoToken(location.latitude + "," + location.longitude);//GPS经纬度
        // The street is "N/A" both when there is no location and when the location's address
        // string is empty.
        mheader.streetInfo =  location == null? "N/A" : TextUtils.isEmpty(location.addrStr) ? "N/A" : location.addrStr;//街道信息
        //apn信息
        mheader.apnt = NetworkUtil.getAPNType(contextWR)+"";//获取apn类型
        //MNC
        mheader.mnc= SIMUtil.getMNCByIMSI(SIMUtil.getIMSI(contextWR), "--");
        //SIM卡号码归属省编码,手机号码
        EnvironmentInfo.SIMInfo simInfo = EnvironmentInfo.getInstance().getSimInfo();
        // Phone number and province code each fall back to "N/A" separately when empty, and both
        // become "N/A" when no SIM info is available.
        if(simInfo!= null){
    		mheader.phoneNum = TextUtils.isEmpty(simInfo.getPhoneNum()) ? "N/A" :simInfo.getPhoneNum();//手机号码
    		mheader.provinceCode = TextUtils.isEmpty(simInfo.getAreaCode()) ? "N/A":simInfo.getAreaCode();//SIM卡号码归属省编码
    	}else{
    		mheader.provinceCode = "N/A";//SIM卡号码归属省编码
    		mheader.phoneNum = "N/A";//手机号码
    	}	
	}
	
	/**
	 * Encodes the string to GB2312 and writes all its bytes. Encoding and I/O failures are
	 * swallowed, so the caller learns nothing of a failed write. The stream is neither flushed nor
	 * closed here; the caller owns it.
	 */
	protected void gb2312Write(String  str,FileOutputStream fp){
		try {
			fp.write(str.toString().getBytes("GB2312"), 0, str.toString().getBytes("GB2312").length);	
		} catch (UnsupportedEncodingException e) {
			
		} 
		catch (IOException e) {
			
		}
	}
	
	public class resultFileSuffix{
		
	}
	
	/**
	 * Nulls the Context and the header. After this call, fillHeader fails on its first header
	 * assignment, and subclasses reading mheader see null.
	 */
	public void clear(){
		contextWR= null;
		mcontextWR= null;
		mheader= null;
	}

}
