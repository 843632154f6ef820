/*
 * Tracks the device position through Android's LocationManager and keeps display strings for the
 * latest coordinates, in degree-minute-second form, and for speed. The constructor picks the best
 * enabled provider for a fine-accuracy criteria set when GPS is on; otherwise it resets both
 * strings to "--". startLocate starts a LocateTask on a new thread and immediately shows the last
 * known fix. After that, LocationUpdateListener calls updateCoordinates(getLastLocationData()) on
 * each change. updateCoordinates writes locationData, coordinateText and speedText, which the
 * public getters read; stopLocate unregisters the shared listener.
 */
package com.chinamobile.ots.util.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.format.DateFormat;

import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.TimeZone;

public class AndroidLocationUtil {

	/**
	 * Kept so isGPSOpen can fetch the location service again if the manager field is still null.
	 */
	private Context context;
	// GPS位置管理器
	LocationManager locationManager = null;
	/**
	 * Built only when GPS is on at construction; stays null otherwise.
	 */
	private Criteria criteria = null;
	private Location lastLocation;
	// GPS位置数据提供者
	String provider;

	/**
	 * "--" is the text shown while there is no fix or GPS is off; speedText uses the same value.
	 */
	private String coordinateText = "--";
	private String speedText = "--";

	/**
	 * Null until updateCoordinates gets non-null data; getLocationData replaces a null with an
	 * empty instance.
	 */
	private LocationData locationData = null;

	/**
	 * A single final instance, so the object handed out for updates is the same one stopLocate
	 * passes to removeUpdates.
	 */
	final LocationListener locationListener = new LocationUpdateListener(this);

	public AndroidLocationUtil(Context context) {

		this.context = context;

		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (isGPSOpen() == true) {

			// getBestProvider is called with enabledOnly true, so only a provider that is
			// currently enabled can be chosen.
			criteria = new Criteria();

			criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置为最大精度
			criteria.setAltitudeRequired(true);// 要求海拔信息
			criteria.setBearingRequired(true);// 要求方位信息
			criteria.setSpeedRequired(true); // 要求速度
			criteria.setCostAllowed(false); // 是否允许付费
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 对电量的要求

			// 得到GPS位置提供者
			provider = locationManager.getBestProvider(criteria, true);

		} else {

			// 设置为GPS定位关闭状态
			updateCoordinates(null);
		}

	}

	/**
	 * Subtracts the integer part in BigDecimal from the double's decimal string, which avoids
	 * binary rounding. For example, 39.916667 gives 0.916667. The result is narrowed to float, so
	 * only about 7 significant digits survive. The cast truncates toward zero, so callers pass
	 * absolute values.
	 */
	private static double getFractionalPart(double before) {
		String str = Double.toString(before);
		BigDecimal bd = new BigDecimal(str);
		int integerPart = (int) before;
		String ns = Integer.toString(integerPart);
		BigDecimal bd1 = new BigDecimal(ns);
		float result = bd.subtract(bd1).floatValue();
		return result;
	}

	/**
	 * 获取GPS最近一次确定位置数据
	 * 
	 * @return
	 */
	final LocationData getLastLocationData() {

		// Returned even when there is no last fix, so callers never receive null.
		LocationData lastLocationData = new LocationData();

		lastLocation = locationManager.getLastKnownLocation(provider);
		if (lastLocation != null) {

			lastLocationData.addrStr = "";
			lastLocationData.direction = lastLocation.getBearing();
			lastLocationData.latitude = lastLocation.getLatitude();
			lastLocationData.longitude = lastLocation.getLongitude();
			lastLocationData.operators = -1;

			lastLocationData.altitude = lastLocation.getAltitude();
			lastLocationData.speed = lastLocation.getSpeed();

			// For example, a fix at 00:00 UTC on a device in UTC+0 becomes 08:00; on a UTC+8
			// device the offset cancels the shift and the local format also reads 08:00.
			Date date = new Date();
			// Shifts the fix time to UTC+8 (28,800,000 ms) regardless of the device time zone.
			date.setTime(lastLocation.getTime() + 28800000
					- TimeZone.getDefault().getOffset(lastLocation.getTime()));
			lastLocationData.time = DateFormat.format("yyyy-MM-dd kk:mm:ss",
					date).toString();
			lastLocationData.provider = lastLocation.getProvider();

			return lastLocationData;

		} else {

			return lastLocationData;
		}
	}

	/**
	 * 更新GPS坐标
	 * 
	 * @param locData
	 */
	void updateCoordinates(LocationData locData) {

		if (locData != null) {

			this.locationData = locData;

			// The pair (-1, -1) is treated as no fix and shown as "--".
			if ((locData.latitude == -1) && (locData.longitude == -1))
				coordinateText = "--";
			else {
				// 得到字符串形式的坐标，但是转为为60进制的
				StringBuilder sb = new StringBuilder();
				// Here latitude and longitude are read in degrees. For example,
				// 39.916667 is 39°55′0.0″.
				double di = locData.latitude;

				// Degrees are the floor of the magnitude; the sign goes into the prefix and
				// hemisphere letter. For example, 39.916667 gives 39, then 55 minutes, then about
				// 0.0 seconds, so the text is 39°55′0.0″N.
				int i = (int) Math.floor(Math.abs(di));
				// 转为分
				double f = getFractionalPart(Math.abs(di)) * 60;
				int ii = (int) Math.floor(f);
				// 转为秒
				double fi = getFractionalPart(f) * 60;
				// Seconds are rounded to one decimal with at least one integer digit; the rounding
				// is not carried into minutes.
				DecimalFormat df1 = new DecimalFormat("##0.0");

				String dis;
				// Southern values get both a leading minus and S; for example, -33.5 gives
				// -33°30′0.0″S.
				if (di < 0) {
					dis = "-" + i + "°" + ii + "′" + df1.format(fi) + "″S";
				} else {
					dis = i + "°" + ii + "′" + df1.format(fi) + "″N";
				}
				sb.append(dis).append(" ");
				// Longitude repeats the latitude steps, reusing f and ii.
				double de = locData.longitude;
				int d = (int) Math.floor(Math.abs(de));
				f = getFractionalPart(Math.abs(de)) * 60;
				ii = (int) Math.floor(f);

				fi = getFractionalPart(f) * 60;
				DecimalFormat df2 = new DecimalFormat("##0.0");
				String des;
				if (de < 0) {
					des = "-" + d + "°" + ii + "′" + df2.format(fi) + "″W";

				} else {
					des = d + "°" + ii + "′" + df2.format(fi) + "″E";

				}
				sb.append(des);

				coordinateText = sb.toString();

			}

			// Location.getSpeed is in metres per second; it is shown with two decimals, for
			// example 5.00.
			speedText = DecimalFormatUtil.format3(locData.speed);

		} else {

			coordinateText = "--";
			speedText = "--";

		}

	}

	

	public String getGPSSpeedInfo() {

		return speedText;
	}

	public String getGpsCoordinate() {

		return coordinateText;
	}
	
	public LocationData getLocationData() {
		
		// Never returns null, so callers can read fields directly.
		if(locationData == null) {
			
			locationData = new LocationData();
		}
		
		return locationData;
	}

	/**
	 * @brief GPS是否打开
	 * @return
	 */
	public boolean isGPSOpen() {
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}
		// Only the GPS provider is checked, so network-only location counts as closed.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 开启GPS定位线程
	 */
	public void startLocate() {

		if (isGPSOpen()) {

			// Provider is null when GPS was off at construction or no matching provider was found;
			// it falls back to GPS.
			if (provider == null) {
				provider = LocationManager.GPS_PROVIDER;
			}
			new Thread(new LocateTask(this)).start();
			// Shows the cached fix at once instead of waiting for the first update.
			updateCoordinates(getLastLocationData());

		}
	}

	/**
	 * 停止GPS定位线程
	 */
	public void stopLocate() {

		if (isGPSOpen()) {

			// Updates are removed only while GPS is still enabled.
			locationManager.removeUpdates(locationListener);
		}

	}

}
