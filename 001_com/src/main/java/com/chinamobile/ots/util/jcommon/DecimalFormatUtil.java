/*
 * Formats doubles with DecimalFormat patterns to a fixed or maximum number of decimals. It also
 * converts decimal degrees into degree-minute-second strings with hemisphere letters; both
 * converters use getdPoint to split off fractional parts.
 */
package com.chinamobile.ots.util.jcommon;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 保存小数点位数
 * 
 * 
 * 
 */
public class DecimalFormatUtil {

	/**
	 * 最多保留两位小数
	 * 
	 * @param num_d
	 * @return
	 */
	public static String format1(double num_d) {
		// Drops trailing zeros, so 2.50 gives 2.5 and 3.0 gives 3. The default half-even rounding
		// turns 0.125 into 0.12.
		DecimalFormat decFormat = new DecimalFormat("#.##");
		return decFormat.format(num_d);
	}

	/**
	 * 保留一位小数
	 * 
	 * @param num_d
	 * @return
	 */
	public static String format2(double num_d) {
		// Always one decimal place with a leading digit; 5 gives 5.0.
		DecimalFormat decFormat = new DecimalFormat("0.0");
		return decFormat.format(num_d);
	}

	/**
	 * 保留两位小数
	 * 
	 * @param num_d
	 * @return
	 */
	public static String format3(double num_d) {
		// AndroidLocationUtil uses this for speed; 5 gives 5.00.
		DecimalFormat decFormat = new DecimalFormat("0.00");
		return decFormat.format(num_d);
	}

	/**
	 * 保留三位小数
	 * 
	 * @param num_d
	 * @return
	 */
	public static String format4(double num_d) {
		DecimalFormat decFormat = new DecimalFormat("0.000");
		return decFormat.format(num_d);
	}

	/**
	 * @brief 将double类型的坐标数值转换为度分秒格式的字符串
	 */
	public static String convertLatitudeToSexagesimal(double num_d) {
		// For example, -33.5 gives du 33, temp 30.0, fen 30 and miao 0.0, so the result is
		// -33°30′0.0″S.
		int du = (int) Math.floor(Math.abs(num_d));// 度
		double temp = getdPoint(Math.abs(num_d)) * 60;
		int fen = (int) Math.floor(temp);// 分
		double miao = getdPoint(temp) * 60;
		DecimalFormat df1 = new DecimalFormat("##0.0");

		String dis;
		// 判断是北纬还是南纬
		if (num_d < 0) {
			dis = "-" + du + "°" + fen + "′" + df1.format(miao) + "″S";
		} else {
			dis = du + "°" + fen + "′" + df1.format(miao) + "″N";
		}
		return dis;
	}
	
	/**
	 * @brief 将double类型的坐标数值转换为度分秒格式的字符串
	 */
	public static String convertLongitudeToSexagesimal(double num_d) {
		// Same steps as latitude with W or E; 116.5 gives 116°30′0.0″E.
		int du = (int) Math.floor(Math.abs(num_d));// 度
		double temp = getdPoint(Math.abs(num_d)) * 60;
		int fen = (int) Math.floor(temp);// 分
		double miao = getdPoint(temp) * 60;
		DecimalFormat df1 = new DecimalFormat("##0.0");

		String dis;
		// 判断是西经还是东经
		if (num_d < 0) {
			dis = "-" + du + "°" + fen + "′" + df1.format(miao) + "″W";
		} else {
			dis = du + "°" + fen + "′" + df1.format(miao) + "″E";
		}
		return dis;
	}

	/**
	 * @breif 获取小数部分
	 */
	private static double getdPoint(double num_d) {
		// The cast truncates toward zero. Subtracting via the decimal string avoids binary error,
		// but the result passes through float.
		int fInt = (int) num_d;// 获取整数位数
		String str = Double.toString(num_d);
		BigDecimal bd = new BigDecimal(str);
		String ns = Integer.toString(fInt);
		BigDecimal bd1 = new BigDecimal(ns);
		return bd.subtract(bd1).floatValue();// 去除整数位数之后得到小数
	}

}
