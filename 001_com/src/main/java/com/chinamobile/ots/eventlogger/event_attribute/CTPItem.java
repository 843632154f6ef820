package com.chinamobile.ots.eventlogger.event_attribute;

/**
 * Attribute key names. Each constant's string equals its own identifier, so the key written is the
 * constant's name.
 */
public class CTPItem
{
	public static final String OPERATOR = "OPERATOR";
	public static final  String EXTERNAL_IP = "EXTERNAL_IP";//The external IP of the terminal
	//界面定义的字段
	public static final String IMEI = "IMEI";//设备唯一标识码
	public static final String IMSI = "IMSI";//SIM的唯一标识码
	public static final String PHONE_NUMBER = "PHONE_NUMBER";//设备的真实号码
	public static final String PROVINCE_CODE = "PROVINCE_CODE";//设备的IMSI前5位省份编码
	public static final String CITY_CODE = "CITY_CODE";//设备IMSI前5位城市编码
	public static final String ROLE = "ROLE";//监控端规定的用户类别,test or demo or real
	public static final String PROJECT_CODE = "PROJECT_CODE";//项目标号
	public static final String AC_GUEST_COOKIE = "AC_GUEST_COOKIE";//公共cookie
    public static final String AC_MIGU_ID = "AC_MIGU_ID";//账号惟一id
    public static final String AC_3RD_WEBO = "AC_3RD_WEBO";//微博
    public static final String AC_3RD_QQ = "AC_3RD_QQ";//QQ
    public static final String AC_3RD_WECHAT = "AC_3RD_WECHAT";//微信
    public static final String AC_EMAIL = "AC_EMAIL";//邮箱

}
