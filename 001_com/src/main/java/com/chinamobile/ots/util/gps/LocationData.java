package com.chinamobile.ots.util.gps;

/**
 * 位置信息。-1 表示尚未定位（经纬度、速度）。
 */
public class LocationData {

	// 纬度
	public double latitude = -1;
	// 经度
	public double longitude = -1;
	// 速度
	public float speed = -1;
	// 海拔
	public double altitude = -1;
	// 方向
	public float direction = -1;
	// 定位来源
	public String provider;
	// 定位时间
	public String time;
	// 省份
	public String province;
	// 城市
	public String city;
	// 地址信息
	public String addrStr;
	// 运营商
	public int operators = -1;
}
