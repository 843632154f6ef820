/*
 * Key names for the SDK's shared preferences: two preference file names and per-field keys, each
 * ending in "_ots_sdk". OTSEngine.updateDeviceInfo writes location, phone, description, manual
 * location, ISP and broadband values into the config preferences under these keys.
 */
package com.chinamobile.ots.conf;

/**
 * Data is stored under these exact strings, so renaming a key hides values already saved under the
 * old name.
 */
public class SPMetaData {
	/** 注册信息保存位置 */
	public final static String REGISTERINFO_SP_FILENAME = "registerinfo_ots_sdk";
	/** 配置信息保存位置 */
	public final static String CONFIG_SP_FILENAME = "config_ots_sdk";
	/**省 */
	public final static String PROVINCE = "province_ots_sdk";
	/**组织ID */
	public final static String ORGID = "orgid_ots_sdk";
	/**手机号码 */
	public final static String PHONENUMBER = "phonenumber_ots_sdk";
	/**用户ID */
	public final static String UID = "uid_ots_sdk";
	/**区 */
	public final static String DISTRICT = "district_ots_sdk";
	/**市 */
	public final static String CITY = "city_ots_sdk";
	/**地址 */
	public static final String ADDRESS = "address_ots_sdk";
	/**用户自定义描述 */
	public static final String DESCRIPTION = "description_ots_sdk";
	/**设置一键注册 */
	public final static String REGISTERCTP_AUTO = "registerCTP_auto_ots_sdk";
	/**手动选择的区域信息 */
	public final static String Location_Manual = "location_manual_ots_sdk";
	/**手动选择运营商 */
	public final static String ISP_Manual = "isp_manual_ots_sdk";
	/**宽带账号 */
	public final static String PhoneNumber_Broadband = "phonenumber_broadband_ots_sdk";

}
