package com.chinamobile.ots.conf;

/**
 * 
 * 
 *         用户注册时，上传的设备信息对应的key
 */
public class DeviceInfoKey {
	/**
	 * 手机地址
	 */
	public static final String Location_Addr = "Location_Addr";
	/**
	 * 省
	 */
	public static final String Location_Province = "Location_Province";
	/**
	 * 市
	 */
	public static final String Location_City = "Location_City";
	/**
	 * 区
	 */
	public static final String Location_District = "Location_District";
	/**
	 * 手机号码
	 */
	public static final String PhoneNumber = "Phone_Number";
	/**
	 * 备注
	 */
	public static final String Description = "Description";
	/**
	 * 手动选择的城市五级节点
	 */
	public static final String Location_Manual = "Location_Manual";
	/*运营商id*/
	public static final String ISP_Manual="ISP_Manual";
	/*宽带账号*/
	public static final String PhoneNumber_Broadband="PhoneNumber_Broadband";
}
