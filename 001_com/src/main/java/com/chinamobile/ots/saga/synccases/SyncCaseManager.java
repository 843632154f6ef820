/*
 * Keeps one shared manager that stores the caller's ISyncCaseCallback and passes its identity,
 * with a save path, to SynccasesEntity for each sync. init must run before synccases, because
 * synccases reads the callback without a null check.
 */
package com.chinamobile.ots.saga.synccases;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.saga.synccases.callback.ISyncCaseCallback;
import com.chinamobile.ots.saga.synccases.entity.SynccasesEntity;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.util.jcommon.TextUtils;

/**
 * 用例同步：取服务器的用例列表，下载其中的用例到指定目录
 */
public class SyncCaseManager {

	private static volatile SyncCaseManager instance;

	private ISyncCaseCallback callback;

	private SynccasesEntity synccasesEntity = new SynccasesEntity();

	private SyncCaseManager() {
	}

	public static SyncCaseManager getInstance() {
		if (instance == null) {
			synchronized (SyncCaseManager.class) {
				if (instance == null) {
					instance = new SyncCaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A callback that names a server points the case URLs at it.
	 */
	public void init(ISyncCaseCallback callback) {
		this.callback = callback;
		// A null or empty IP leaves the URLs in SagaUrl unchanged; the port is used only together
		// with a non-empty IP.
		if (!TextUtils.isEmpty(callback.getIp())) {
			SagaUrl.SyncCasesUrl.updateUrls(callback.getIp(), callback.getPort());
		}
	}

	/**
	 * Reads uid, probe id, probe version and org id from the callback again on every call.
	 */
	public void synccases(String savePath, SynccasesResultListener listener) {
		synccasesEntity.syncCases(callback.getUid(), callback.getProbeId(), callback.getProbever(),
				callback.getOrgId(), savePath, listener);
	}

	/**
	 * Clears only the shared reference; the next getInstance builds a new manager with no
	 * callback, so init is needed again.
	 */
	public void close() {
		instance = null;
	}
}
