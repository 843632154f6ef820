/*
 * Singleton front for license work. init() creates a LicenseRegister, sets up the shared
 * LicenseManager with a LicenseInitialization callback and the configured apply type, and so must
 * run before the register-based methods. After it, registrations go through the register while
 * group queries and state checks go straight to LicenseManager. registerCTPAuto builds a
 * registration from the init info, cached preferences and the last stored registration, and passes
 * it to the register for automatic group registration.
 */
package com.chinamobile.ots.workflow.saga.license;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;
import com.chinamobile.ots.workflow.saga.DataCenter;

public class LicenseController {

	private static LicenseController instance;

	private LicenseController() {
	}

	private LicenseRegister licenseRegister;

	public static LicenseController getInstance() {
		if (instance == null) {
			synchronized (LicenseController.class) {
				if (instance == null) {
					instance = new LicenseController();
				}
			}
		}

		return instance;
	}

	public void init() {
		licenseRegister = new LicenseRegister();
		
		LicenseManager.getInstance().init(new LicenseInitialization());
		LicenseManager.getInstance().setLicenseApplyType(OTSEngineConf.licenseApplyType);
	}

	public void close() {
		LicenseManager.getInstance().close();

	}

	public OTSRegister getLastRegisterInfo() {
		return licenseRegister ==null?null:licenseRegister.getLastRegisterInfo();
	}

	/**
	 * 自动注册国测授权组
	 * 
	 */
	public void registerCTPAuto(OTSEngineInitInfo mInitInfo) {
		if (mInitInfo != null) {
			SharedPreferences sp = DataCenter.getInstance().getConfigSharePreference();
			// LicenseRegister sets this flag to true after a successful automatic registration, so
			// while it stays true this method returns early on every call.
			boolean isRegisterAuto = sp.getBoolean("registerCTP_auto_ots_sdk", false);
            
			String province_current = mInitInfo.getProvince();
			String province_last = getLastRegisterInfo().getProvince();
			String province_cache = sp.getString("province_ots_sdk","");
			String phoneNumber_current = mInitInfo.getPhoneNum();
			String phoneNumber_last = getLastRegisterInfo().getPhoneNum();
			String phoneNumber_cache = sp.getString("phonenumber_ots_sdk","");
			
			// Province and phone number are each taken from three sources in order: current init
			// info, then cached preference, then last stored registration. For example, an empty
			// current province with a cached "X" gives "X", even if the last registration holds
			// another value.
			String province = TextUtils.isEmpty(province_current)?province_cache:province_current;
			
			province = TextUtils.isEmpty(province)?province_last:province;
			
			// With no province from any source nothing is registered. The phone number, by
			// contrast, may still end up empty.
			if(isRegisterAuto || TextUtils.isEmpty(province)){
				return;
			}
			
			String phoneNumber = TextUtils.isEmpty(phoneNumber_current)?phoneNumber_cache:phoneNumber_current;
			phoneNumber = TextUtils.isEmpty(phoneNumber)?phoneNumber_last:phoneNumber;
			
			OTSRegister register = new OTSRegister();
			register.setDescription(mInitInfo.getDescription());
			register.setPhoneNum(phoneNumber);
			register.setProvince(province);
			// The project code is fixed here, and city and user role are left unset on this path.
			register.setProjectCode("android");
					
			licenseRegister.registerCTPAuto(register);
		}
		
	}
	
	/**
	 * Does nothing until init() has created the register.
	 */
	public void registerCTP(OTSRegister register, boolean isForceRegister, LicenseListener licenseListener) {
		if (licenseRegister != null) {
			licenseRegister.registerCTP(register, isForceRegister, licenseListener);
		}
	}

	public void queryLicenseGroup(LicenseListener listener) {
		LicenseManager.getInstance().queryLicenseGroup(listener);
	}

	public void checkLicenseState(String licenseState) throws Exception {
		LicenseManager.getInstance().checkLicenseState(licenseState);
	}

}
