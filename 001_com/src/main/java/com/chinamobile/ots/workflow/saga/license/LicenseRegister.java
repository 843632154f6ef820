/*
 * Runs license registrations through LicenseManager.applyLicense and keeps the last successful one
 * in RegisterInfoStoreage. Before each apply, it copies the registration fields into
 * EnvironmentInfo's third-party user info. The automatic path registers at once when nothing
 * usable is stored or the province differs. Otherwise it queries the current license group and
 * registers only if the group name contains "public". Its outcome is written to the
 * registerCTP_auto_ots_sdk flag that LicenseController checks.
 */
package com.chinamobile.ots.workflow.saga.license;

import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.license.LicenseManager;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;

import org.json.JSONObject;

public class LicenseRegister {

	/**
	 * Set to null by close(), after which getLastRegisterInfo() returns null.
	 */
	private RegisterInfoStoreage registerInfoChecker;

	public LicenseRegister() {
		registerInfoChecker = new RegisterInfoStoreage();
	}

	public void close() {
		registerInfoChecker = null;
	}

	public OTSRegister getLastRegisterInfo() {
		return registerInfoChecker ==null?null:registerInfoChecker.getOTSRegisterObject();
	}

	/**
	 * 自动注册国测授权组
	 *
	 */
	public void registerCTPAuto(final OTSRegister currentRegiserInfo) {
		// Records the automatic outcome: true stops later automatic attempts from
		// LicenseController, while false lets them run again.
		final LicenseListener listener = new LicenseListener() {

			@Override
			public void onSuccess(String res) {
				DataCenter.getInstance().getConfigSharePreference().edit()
						.putBoolean("registerCTP_auto_ots_sdk", true).commit();
			}

			@Override
			public void onFailure(String reason) {
				DataCenter.getInstance().getConfigSharePreference().edit()
						.putBoolean("registerCTP_auto_ots_sdk", false).commit();
			}

		};

		final OTSRegister lastRegisterInfo = registerInfoChecker.getOTSRegisterObject();

		// Only the province decides a change, compared case-insensitively. For example, stored
		// "abc" and current "ABC" count as unchanged and fall through to the group query.
		if (isNeverRegister(lastRegisterInfo) || isRegisterInfoChanged(currentRegiserInfo, lastRegisterInfo)) {
			registerCTP(currentRegiserInfo, listener);
			return;
		}

		LicenseManager.getInstance().queryLicenseGroup(new LicenseListener() {

			@Override
			public void onSuccess(String res) {				
				OTSLog.e("", "111---registerCTPAuto-queryLicenseGroup--onSuccess->" + res);
				// An empty reply, or one whose name cannot be read, registers nothing and leaves
				// the flag as it was. A name such as "Public Group" matches because the check is
				// lowercased first.
				if (res != null && !res.equals("")) {
					JSONObject jsonObject;
					String groupName;
					try {
						jsonObject = new JSONObject(res);
						groupName = jsonObject.getString("name");
					} catch (Exception e) {
						groupName = "";
					}

					if (groupName.toLowerCase().contains("public")) {
						LicenseRegister.this.registerCTP(currentRegiserInfo, listener);
					}
				}
			}

			@Override
			public void onFailure(String reason) {
				OTSLog.e("", "111---registerCTPAuto-queryLicenseGroup--onFailure->" + reason);
				DataCenter.getInstance().getConfigSharePreference().edit()
						.putBoolean("registerCTP_auto_ots_sdk", false).commit();
			}

		});

	}

	public void registerCTP(OTSRegister register, boolean isForceRegister, LicenseListener licenseListener) {
		// Without force, a registration is skipped when its phone number is empty or equals the
		// stored one, so only a new number leads to an apply.
		if (!isForceRegister) {
			if (register.getPhoneNum() == null || register.getPhoneNum().equals("")) {
				return;
			}
			OTSRegister registerInfo = getLastRegisterInfo();
			if (register.getPhoneNum().equals(registerInfo.getPhoneNum())) {
				return;
			}
		}
		registerCTP(register, licenseListener);

	}

	private void registerCTP(final OTSRegister register, final LicenseListener licenseListener) {
		if (register != null) {

			if (TextUtils.isEmpty(register.getProjectCode())) {
				register.setProjectCode("android");
			}

			EnvironmentInfo.getInstance().getThirdPartUserInfo().setPhoneNum(register.getPhoneNum());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setProvince(register.getProvince());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setCity(register.getCity());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setDescription(register.getDescription());
			EnvironmentInfo.getInstance().getThirdPartUserInfo().setUserRole(register.getUserRole());

			LicenseManager.getInstance().applyLicense(register, new LicenseListener() {

				@Override
				public void onSuccess(String res) {
					// The registration is stored only after a successful apply, so a failed apply
					// leaves the previous one as the base for later comparisons.
					registerInfoChecker.setOTSRegisterObject(register);
					OTSLog.e("", "111-----registerInfo saved!");

					if (licenseListener != null) {
						licenseListener.onSuccess(res);
					}
				}

				@Override
				public void onFailure(String reason) {
					if (licenseListener != null) {
						licenseListener.onFailure(reason);
					}
				}

			});

		}

	}

	private boolean isNeverRegister(OTSRegister lastRegisterInfo) {
		return lastRegisterInfo == null || TextUtils.isEmpty(lastRegisterInfo.getProvince());
	}

	private boolean isRegisterInfoChanged(OTSRegister currentRegiserInfo, OTSRegister lastRegisterInfo) {
		// Returns false whenever isNeverRegister is true, so it only adds the case where a stored
		// province exists and differs.
		return !isNeverRegister(lastRegisterInfo) && !lastRegisterInfo.getProvince().equalsIgnoreCase(currentRegiserInfo.getProvince());
	}

}
