/*
 * Callback for the public IP lookup started by the sampler. On success it builds a fresh IPInfo
 * with null or empty fields replaced by "N/A" and swaps it into EnvironmentInfo. It fills the
 * location's province and city only while they are still empty. A failed lookup changes nothing.
 */
package com.chinamobile.ots.monitor.environment;

import android.text.TextUtils;

import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;

/**
 * 网络质量用公网IP搜索回调
 */

final class LocalIpSearchListener implements IPSearchListener {
    private static String nullToNa(String str) {
        return (str == null || str.equals("")) ? "N/A" : str;
    }

    /**
     * On failure the previous IPInfo, or its "N/A" defaults, stays in place.
     */
    @Override
    public final void onFailure(String errorInfo) {

    }

    @Override
    public final void onSuccess(IpSearchResponse response) {
        if (response != null && response.local != null) {
            // IPInfo is an inner class, so it needs the outer singleton and is created with the
            // .new syntax.
            EnvironmentInfo.IPInfo ipInfo = EnvironmentInfo.getInstance().new IPInfo();
            ipInfo.setCity(nullToNa(response.local.city));
            ipInfo.setCountry(nullToNa(response.local.country));
            ipInfo.setDetail(nullToNa(response.local.detail));
            ipInfo.setIp(nullToNa(response.local.ip));
            ipInfo.setIsp(nullToNa(response.local.isp));
            ipInfo.setPort(nullToNa(response.local.port));
            ipInfo.setProvince(nullToNa(response.local.province));
            ipInfo.setUpdate(nullToNa(response.local.update));
            EnvironmentInfo.getInstance().setIpInfo(ipInfo);
            // Raw response values are used here, not nullToNa, so a missing province leaves the
            // field empty and the next lookup can fill it.
            if (TextUtils.isEmpty(EnvironmentInfo.getInstance().getLocationData().province)) {
                EnvironmentInfo.getInstance().getLocationData().province = response.local.province;
            }
            if (TextUtils.isEmpty(EnvironmentInfo.getInstance().getLocationData().city)) {
                EnvironmentInfo.getInstance().getLocationData().city = response.local.city;
            }
        }
    }
}
