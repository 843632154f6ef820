/*
 * Persists one OTSRegister in DataCenter's register preferences, reading and writing it as a whole
 * object fetched by its class. If no preferences are available, reads return null and writes are
 * dropped.
 */
package com.chinamobile.ots.workflow.saga.license;

import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.util.jdatasharing.service.SharedPreferences;
import com.chinamobile.ots.workflow.saga.DataCenter;

public class RegisterInfoStoreage {

	private SharedPreferences sp = null;

	public RegisterInfoStoreage() {
		sp = DataCenter.getInstance().getRegisterSharePreference();
    }

	public OTSRegister getOTSRegisterObject() {
		OTSRegister registerInfo = null;
		if (sp != null) {
			registerInfo = (OTSRegister) sp.getPreferencesObject(OTSRegister.class);
		}
		return registerInfo;
	}

	public void setOTSRegisterObject(OTSRegister registerInfo) {
		if (sp != null) {
			sp.edit().putPreferencesObject(registerInfo).commit();
		}
	}
	
}
