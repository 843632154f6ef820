package com.chinamobile.ots.saga.license.listener;

import com.chinamobile.ots.saga.license.obtainregisterinfo.LicenseGroupInfoListener;

/**
 * license申请与授权组查询的结果回调，与授权组查询回调同形
 */
public interface LicenseListener extends LicenseGroupInfoListener {
}
