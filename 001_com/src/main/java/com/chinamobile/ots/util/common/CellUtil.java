/*
 * Finds the first registered cell in getAllCellInfo and reads one identity field, chosen by the
 * cell's type. Each getter handles only the types whose identity has that field, so on an LTE cell
 * getCid and getLac give N/A, and on a GSM cell getCi does. Each call queries TelephonyManager
 * again, so several getters called in a row may read different cells if the registered cell
 * changes between them.
 */
package com.chinamobile.ots.util.common;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 当前驻留小区的参数，取自 TelephonyManager.getAllCellInfo() 中第一个已注册的小区。
 * 取不到或当前制式没有该参数时返回"N/A"
 */
public class CellUtil {

	/**
	 * Shared text for every unknown or unavailable value.
	 */
	private static final String NA = "N/A";

	/**
	 * 基站标识（CDMA）
	 */
	public static String getBID(Context context) {
		CellInfo cell = getRegisteredCell(context);
		// instanceof is false for a null cell, so a missing cell falls through to N/A.
		if (cell instanceof CellInfoCdma) {
			return toText(((CellInfoCdma) cell).getCellIdentity().getBasestationId());
		}
		return NA;
	}

	/**
	 * 小区标识（LTE）
	 */
	public static String getCi(Context context) {
		CellInfo cell = getRegisteredCell(context);
		if (cell instanceof CellInfoLte) {
			return toText(((CellInfoLte) cell).getCellIdentity().getCi());
		}
		return NA;
	}

	/**
	 * 小区号（GSM/WCDMA）
	 */
	public static String getCid(Context context) {
		CellInfo cell = getRegisteredCell(context);
		if (cell instanceof CellInfoGsm) {
			return toText(((CellInfoGsm) cell).getCellIdentity().getCid());
		} else if (Build.VERSION.SDK_INT >= 18 && cell instanceof CellInfoWcdma) {
			return toText(((CellInfoWcdma) cell).getCellIdentity().getCid());
		}
		return NA;
	}

	/**
	 * 位置区号（GSM/WCDMA）
	 */
	public static String getLac(Context context) {
		CellInfo cell = getRegisteredCell(context);
		if (cell instanceof CellInfoGsm) {
			return toText(((CellInfoGsm) cell).getCellIdentity().getLac());
		} else if (Build.VERSION.SDK_INT >= 18 && cell instanceof CellInfoWcdma) {
			return toText(((CellInfoWcdma) cell).getCellIdentity().getLac());
		}
		return NA;
	}

	/**
	 * 物理小区标识（LTE）
	 */
	public static String getPci(Context context) {
		CellInfo cell = getRegisteredCell(context);
		if (cell instanceof CellInfoLte) {
			return toText(((CellInfoLte) cell).getCellIdentity().getPci());
		}
		return NA;
	}

	/**
	 * 跟踪区号（LTE）
	 */
	public static String getTac(Context context) {
		CellInfo cell = getRegisteredCell(context);
		if (cell instanceof CellInfoLte) {
			return toText(((CellInfoLte) cell).getCellIdentity().getTac());
		}
		return NA;
	}

	/**
	 * 第一个已注册的小区，没有、没有定位权限或系统低于 Android 4.2 时返回null
	 */
	private static CellInfo getRegisteredCell(Context context) {
		// getAllCellInfo exists only from API 17 on.
		if (Build.VERSION.SDK_INT < 17) {
			return null;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List<CellInfo> cells;
		try {
			cells = tm.getAllCellInfo();
		} catch (SecurityException e) {
			return null;
		}
		// The list itself can be null when the system has no cell data.
		if (cells == null) {
			return null;
		}
		for (CellInfo cell : cells) {
			// Neighbour cells in the list are not registered; if several are registered, the first
			// in list order wins.
			if (cell.isRegistered()) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Integer.MAX_VALUE 表示未知
	 */
	private static String toText(int value) {
		// Example: getTac on an LTE cell gives N/A for an unknown TAC and "4660" for TAC 4660.
		return value == Integer.MAX_VALUE ? NA : String.valueOf(value);
	}
}
