/*
 * Builds the JSON payload that describes this device for a device-update request. Each getter
 * fetches its value fresh at call time from DataCenter, EnvironmentInfo, or the network and SIM
 * helpers, stores it in the matching field and returns it. getUpdateDeviceBean calls them all and
 * writes the results under fixed keys. The public IP is the exception: it is read once in the
 * constructor and, when missing, looked up asynchronously. A payload built right after
 * construction may therefore carry an empty EXTLIP or lack that key.
 */
package com.chinamobile.ots.workflow.saga.device.update;

import android.content.Context;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.engine.report.model.ReportNetworkUtil;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.workflow.saga.DataCenter;

import org.json.JSONObject;

public class UpdateDeviceBean {

	// 用户标识
	private String uid;
	// 探针标识
	private String probeid;
	// 版本
	private String probever;
	// 版本编码
	private String proberev;
	// 经度
	private String lgtd;
	// 纬度
	private String latd;
	// 网络标识(2G/3G/4G/5G)
	private String mode;
	// 基站信息
	private String cellINFO;
	// 基站1信号强度
	private String SS;
	// 内网IP
	private String INTLIP;
	// 公网IP
	private String EXTLIP;
	// 手机厂商
	private String mfr;
	// 手机型号
	private String model;
	// CPU型号
	private String cpu;
	// 屏幕分辨率
	private String res;
	// 运存(RAM)大小
	private String msize;
	// IMSI卡标识
	private String imsi;
	// 手机号码
	private String num;
	// Android版本号
	private String osrel;
	// 应用标识
	private String hid;
	// APP版本号
	private String hav;

	/**
	 * Used for the network type, signal strength and IMSI lookups.
	 */
	private Context context;

	public UpdateDeviceBean(Context context) {
		this.context = context;
		// Runs here so that EXTLIP is already set, or its lookup already started, before any
		// getter reads it.
		setEXTLIP();
	}

	// 探针标识
	public String getProbeid() {
		probeid = DataCenter.getInstance().getProbeid();
		return probeid;
	}

	// 版本
	public String getProbever() {
		// Falls back to an empty string only when no EnvironmentInfo instance exists; the other
		// device getters use the same guard.
		if (ifEnvironmentInfoIsNotNull()) {
			probever = EnvironmentInfo.getInstance().getOtsInfo().getOtsVersion();
		} else {
			probever = "";
		}
		return probever;
	}

	// 版本编码
	public String getProberev() {
		if (ifEnvironmentInfoIsNotNull()) {
			proberev = EnvironmentInfo.getInstance().getOtsInfo().getOtsRevision();
		} else {
			proberev = "";
		}
		return proberev;
	}

	// 用户标识
	public String getUid() {
		uid = DataCenter.getInstance().getUid();
		return uid;
	}

	// 经度
	public String getLgtd() {
		if (ifLocationDataIsNotNull()) {
			// The number becomes text by appending an empty string, so 116.3 gives "116.3"; with
			// no location data the field is empty.
			lgtd = EnvironmentInfo.getInstance().getLocationData().longitude + "";
		} else {
			lgtd = "";
		}
		return lgtd;
	}

	// 纬度
	public String getLatd() {
		if (ifLocationDataIsNotNull()) {
			latd = EnvironmentInfo.getInstance().getLocationData().latitude + "";
		} else {
			latd = "";
		}
		return latd;
	}

	// 网络标识(2G/3G/4G/5G,WIFI)
	public String getMode() {
		mode = NetworkUtil.getNetWorkTypes(context);
		return mode;
	}

	// 基站信息（“lac”|”pci”|”cid”|”tac”lac：位置区，pci：物理小区标识，cid：小区id，tac：跟踪区）
	public String getCellINFO() {
		if (ifEnvironmentInfoIsNotNull()) {
			EnvironmentInfo.CellInfo cellInfo = EnvironmentInfo.getInstance().getCellInfo();
			// Joins lac, pci, cid and tac with pipes; for example, values 1, 2, 3 and 4 give
			// 1|2|3|4.
			cellINFO = cellInfo.getLac() + "" + "|" + cellInfo.getPci() + "" + "|" + cellInfo.getCid() + "" + "|"
					+ cellInfo.getTac();
		} else {
			cellINFO = "";
		}
		return cellINFO;
	}

	// 基站1信号强度
	public String getSS() {

		// A new helper is built and refreshed on every call, so the signal reading reflects the
		// moment of the call.
		ReportNetworkUtil mReportNetworkUtil = new ReportNetworkUtil(context);
		mReportNetworkUtil.refreshNetWorkMsg(false);
		SS = mReportNetworkUtil.getNet1Signal();

		return SS;
	}

	// 内网IP
	public String getINTLIP() {
		INTLIP = NetworkUtil.getLocalIP();
		return INTLIP;
	}

	// 公网IP
	public String getEXTLIP() {
		return EXTLIP;
	}

	public void setEXTLIP() {
		try {
			// Any exception here is swallowed, so a failure to read the stored IP falls through to
			// the remote lookup below.
			EXTLIP = EnvironmentInfo.getInstance().getIpInfo().getIp();
		} catch (Exception e) {

		}

		if (TextUtils.isEmpty(EXTLIP)) {
			// The lookup answers through a callback, so EXTLIP may be filled in after the
			// constructor returns; on failure it is left as it was.
			IPSearchManager.search("local", new IPSearchListener() {

				@Override
				public void onSuccess(IpSearchResponse entity) {
					EXTLIP = entity.local.ip;
				}

				@Override
				public void onFailure(String reason) {
				}
			});
		}
	}

	// 应用标识
	public String getHid() {
		hid = DataCenter.getInstance().getAppid();
		return hid;
	}

	// APP版本号
	public String getHav() {
		hav = DataCenter.getInstance().getAppVersion();
		return hav;
	}

	// 手机厂商
	public String getMfr() {
		if (ifEnvironmentInfoIsNotNull()) {
			mfr = EnvironmentInfo.getInstance().getDeviceInfo().getMfr();
		} else {
			mfr = "";
		}
		return mfr;
	}

	// 手机型号
	public String getModel() {
		if (ifEnvironmentInfoIsNotNull()) {
			model = EnvironmentInfo.getInstance().getDeviceInfo().getModel();
		} else {
			model = "";
		}
		return model;
	}

	// CPU型号
	public String getCpu() {
		if (ifEnvironmentInfoIsNotNull()) {
			cpu = EnvironmentInfo.getInstance().getDeviceInfo().getCpu();
		} else {
			cpu = "";
		}
		return cpu;
	}

	// 屏幕分辨率
	public String getRes() {
		if (ifEnvironmentInfoIsNotNull()) {
			res = EnvironmentInfo.getInstance().getDeviceInfo().getDistinguish();
		} else {
			res = "";
		}
		return res;
	}

	// 运存(RAM)大小
	public String getMsize() {
		if (ifEnvironmentInfoIsNotNull()) {
			msize = EnvironmentInfo.getInstance().getDeviceInfo().getMemory();
		} else {
			msize = "";
		}
		return msize;
	}

	// IMSI卡标识
	public String getImsi() {
		imsi = SIMUtil.getIMSI(context);
		return imsi;
	}

	// 电话号码
	public String getNum() {
		if (ifEnvironmentInfoIsNotNull()) {
			EnvironmentInfo.ThirdPartUserInfo thirdPartUserInfo = EnvironmentInfo.getInstance().getThirdPartUserInfo();
			if (thirdPartUserInfo != null) {
				// Always prefixed with phoneno_: a missing number gives phoneno_, and 123 gives
				// phoneno_123.
				num = "phoneno_" + (TextUtils.isEmpty(thirdPartUserInfo.getPhoneNum()) ? "" : thirdPartUserInfo.getPhoneNum());
			} else {
				num = "phoneno_";
			}

		} else {
			num = "phoneno_";
		}
		return num;
	}

	// Android版本号
	public String getOsrel() {
		if (ifEnvironmentInfoIsNotNull()) {
			osrel = EnvironmentInfo.getInstance().getDeviceInfo().getOsVer();
		} else {
			osrel = "";
		}
		return osrel;
	}

	private boolean ifEnvironmentInfoIsNotNull() {
		return EnvironmentInfo.getInstance() != null;
	}

	/**
	 * Location needs both the singleton and its location data, because coordinates are read as
	 * fields of that object.
	 */
	private boolean ifLocationDataIsNotNull() {
		return ifEnvironmentInfoIsNotNull() && EnvironmentInfo.getInstance().getLocationData() != null;
	}

	public String getUpdateDeviceBean() {

		JSONObject json = new JSONObject();

		// An exception from any getter or put stops the filling and is swallowed. The returned
		// text then holds only the keys written before the failure, possibly just {}.
		try {
			json.put("probeid", getProbeid());
			json.put("probever", getProbever());
			json.put("proberev", getProberev());
			json.put("uid", getUid());
			json.put("lgtd", getLgtd());
			json.put("latd", getLatd());
			json.put("mode", getMode());
			json.put("cellINFO", getCellINFO());
			json.put("SS", getSS());
			json.put("INTLIP", getINTLIP());
			// Reads the stored public IP without refreshing it, unlike the other getters.
			json.put("EXTLIP", getEXTLIP());
			json.put("hid", getHid());
			json.put("hav", getHav());
			json.put("mfr", getMfr());
			json.put("model", getModel());
			json.put("cpu", getCpu());
			json.put("res", getRes());
			json.put("msize", getMsize());
			json.put("imsi", getImsi());
			json.put("num", getNum());
			json.put("osrel", getOsrel());

		} catch (Exception e) {

		}
		return json.toString();
	}
}
