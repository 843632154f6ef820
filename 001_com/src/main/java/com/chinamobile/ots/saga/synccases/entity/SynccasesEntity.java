/*
 * Fetches the list of test cases for a uid and probe from the saga service, then downloads all of
 * them as one zip archive. syncCases sends an encoded asynchronous GET request.
 * SynccasesMsgDispatch decodes the reply and passes it to InternalRequestListener, which reports
 * it to the caller's observer and then calls downloadCase. downloadCase parses the reply into
 * SyncCaseBean entries, reports their count, and starts a new thread. That thread downloads every
 * listed case in one request, unpacks the archive beside it and reports the resulting file paths.
 * Every observer call is skipped when the observer is null.
 */
package com.chinamobile.ots.saga.synccases.entity;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesEntityObserver;
import com.chinamobile.ots.saga.synccases.entity.listener.SynccasesRequestObserver;
import com.chinamobile.ots.util.jcommon.TextUtils;
import com.chinamobile.ots.util.jcommon.Zip4jUtils;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SynccasesEntity {

	public SynccasesEntity() {
	}

	/**
	 * probever is appended after the uid/probeid URL is built, and the whole string is then
	 * encoded. The raw and encoded forms are both logged. This only starts the request; results
	 * arrive later through the dispatch handler.
	 */
	public void syncCases(String uid, String probeid, String probever, String orgid, String savePath, SynccasesEntityObserver synccasesEntityObserver) {
		String url_encode = OTSCTPEncryptionUtil
				.encodeUrl(SagaUrl.apprendUrlUidProbeid(uid, probeid, SagaUrl.SyncCasesUrl.SYNCCASE) + "&probever=" + probever);

		OTSLog.e("", "111---synccases url-->" + SagaUrl.apprendUrlUidProbeid(uid, probeid, SagaUrl.SyncCasesUrl.SYNCCASE) + "&probever=" + probever);
		OTSLog.e("", "111---synccases url--enctyption-->" + url_encode);
		// The same SYNCCASE constant is given to the handler, which uses it to decode the response
		// body.
		OTSHttpClientManager.getAsyncHttpClient()
				.get(url_encode, new SynccasesMsgDispatch(SagaUrl.SyncCasesUrl.SYNCCASE, new InternalRequestListener(uid, probeid, savePath, synccasesEntityObserver)));
	}

	/**
	 * Parsing and onDownloadStart run on the thread that delivers the HTTP success callback; file
	 * work moves to a new thread. A null or empty parse result goes to onDownloadError instead,
	 * and no download starts.
	 */
	private void downloadCase(final String uid, final String probeid, final String caseSavePath, String synccaseResponse,
			final SynccasesEntityObserver synccasesEntityObserver) {
		final List<SyncCaseBean> beans = parseReponseToCaseBean(synccaseResponse);
		if (beans != null && beans.size() != 0) {

			if (synccasesEntityObserver != null) {
				synccasesEntityObserver.onDownloadStart(beans.size());
			}
			// onDownloadStart reports the number of parsed beans, while onDownloadFinish reports
			// the number of top-level entries unpacked, so the two counts can differ.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String savePath = "";
					// A trailing separator is ensured so the temporary zip name can be appended
					// directly.
					if (caseSavePath.endsWith(File.separator)) {
						savePath = caseSavePath;
					} else {
						savePath = caseSavePath + File.separator;
					}
					File file = new File(savePath);
					if (!file.exists()) {
						file.mkdirs();
					}

					int totalSize = 0;
					ArrayList<String> successPath = new ArrayList<String>();
					StringBuffer ids = new StringBuffer();

					// Non-empty case ids are joined with commas. For example, ids "a", "" and "b"
					// give "a,b"; the empty id is skipped without adding an extra comma.
					for (int i = 0; i < beans.size(); i++) {
						SyncCaseBean syncCaseBean = beans.get(i);
						if (!TextUtils.isEmpty(syncCaseBean.getCaseId())) {
							if (ids.length() > 0) {
								ids.append(",");
							}
							ids.append(syncCaseBean.getCaseId());
						}
					}

					String url = OTSCTPEncryptionUtil.encodeUrl(SagaUrl.apprendUrlUidProbeid(uid, probeid, SagaUrl.SyncCasesUrl.DOWNCASE + "&caseid="
							+ ids.toString()));
					// The millisecond timestamp varies the zip name from one run to the next
					// within the same folder.
					String filepath = savePath + "temp_" + System.currentTimeMillis() + "_cases.zip";
					String result = OTSHttpClientManager.getSyncHttpClient().download(url, filepath);

					OTSLog.e("", "111----synccases-down--url-->" + url);
					OTSLog.e("", "111----synccases-down--filepath-->" + filepath);
					OTSLog.e("", "111----synccases-down--result-->" + result);

					// download returns its status as a string. Any other value leaves totalSize at
					// 0 and the list empty, and onDownloadFinish still fires. An exception thrown
					// while unpacking ends this thread before onDownloadFinish is called.
					if (result.equals("200")) {
						successPath = getFileListFromDownloadCasePath(filepath);
						totalSize = successPath.size();
					}

					if (synccasesEntityObserver != null) {
						synccasesEntityObserver.onDownloadFinish(totalSize, successPath);
					}
				}
			}).start();

		} else {
			if (synccasesEntityObserver != null) {
				synccasesEntityObserver.onDownloadError("sync case response parse to  syncobject fail!");
			}
		}
	}

	/**
	 * Expects a JSON object with an int "status", a "message" (or "msg" when "message" is absent)
	 * and, on success, a "detail" object. Returns null unless status is 200 and the message is
	 * exactly "SUCCESS", or when parsing fails before the list is created. Exceptions are logged,
	 * not rethrown.
	 */
	private List<SyncCaseBean> parseReponseToCaseBean(String content) {
		List<SyncCaseBean> testCase = null;

		try {
			JSONObject obj = new JSONObject(content);
			int status = obj.getInt("status");

			String message = "";
			try {
				message = obj.getString("message");
			} catch (Exception e) {
				message = obj.getString("msg");
			}

			if (status == 200 && "SUCCESS".equals(message)) {
				testCase = new ArrayList<SyncCaseBean>();
				JSONObject jsondetail = obj.getJSONObject("detail");
				// The "parent" block is optional. If it is missing or an entry is malformed, the
				// exception is swallowed, and entries added before the failure stay in the list.
				try {
					JSONArray testcases_parent = jsondetail.getJSONObject("parent").getJSONArray("testcases");
					for (int i = 0; i < testcases_parent.length(); i++) {
						// Each entry is a comma-separated string whose first three fields become
						// the bean, so "x,y,z" gives SyncCaseBean("x","y","z"). An entry with
						// fewer than three fields throws.
						String[] strArray = testcases_parent.getString(i).split(",");
						testCase.add(new SyncCaseBean(strArray[0], strArray[1], strArray[2]));
					}
				} catch (Exception e) {
				}

				// The "self" block is required. A failure here is caught by the outer handler, so
				// the method returns the partly filled list rather than null.
				JSONArray testcases_self = jsondetail.getJSONObject("self").getJSONArray("testcases");
				for (int i = 0; i < testcases_self.length(); i++) {
					String[] strArray = testcases_self.getString(i).split(",");
					testCase.add(new SyncCaseBean(strArray[0], strArray[1], strArray[2]));
				}
			} else {
				testCase = null;
			}

		} catch (Exception e) {
			OTSLog.e("", "111---pareSyncResponse ex->" + e.getLocalizedMessage());
		}
		return testCase;
	}

	/**
	 * 获取用例文件列表
	 * 
	 * @param casesPath
	 *            下载的用例zip文件路径
	 */
	private ArrayList<String> getFileListFromDownloadCasePath(String casesPath) {
		// Unpacks the zip into a sibling folder named after it without ".zip", copies that
		// folder's contents up into the zip's parent folder, then deletes both. For
		// ".../temp_1_cases.zip" holding A and B, the result is [".../A", ".../B"]. The result is
		// empty if unpacking or copying fails.
		ArrayList<String> res = new ArrayList<String>();
		File[] fs = null;
		File f = new File(casesPath);
		if (f == null || !f.exists()) {
			throw new IllegalArgumentException("cases is not exists");
		}
		if (!casesPath.endsWith(".zip")) {
			throw new IllegalArgumentException("cases is not a zip file");
		}
		String parentDir = f.getParentFile().getAbsolutePath();
		// replace removes every ".zip" in the path, not only the suffix.
		String tempCaseDir = casesPath.replace(".zip", "");
		boolean b = Zip4jUtils.extractAllFile(casesPath, tempCaseDir, "");
		if (b) {
			File dir = new File(tempCaseDir);
			if (dir.exists() && dir.isDirectory()) {
				fs = dir.listFiles();
			}
		}

		boolean copy = FileUtils.copyFolder(tempCaseDir, parentDir);
		if (copy) {
			// Only top-level entries are listed, so each subfolder appears as a single path.
			if (fs != null) {
				for (File ff : fs) {
					res.add(parentDir + File.separator + ff.getName());
				}
			}
		} else {
			OTSLog.e("", "111----getFileListFromDownloadCasePath---copy fail");
		}

		// delete zip file and temp case dir
		f.delete();
		FileUtils.delFolder(tempCaseDir);

		return res;
	}

	/**
	 * Carries the parameters from syncCases to the response callback so the download step can
	 * reuse uid, probeid and savePath.
	 */
	private class InternalRequestListener implements SynccasesRequestObserver {
		private String uid;
		private String probeid;
		private String savePath;
		private SynccasesEntityObserver synccasesEntityObserver;

		public InternalRequestListener(String uid, String probeid, String savePath, SynccasesEntityObserver obs) {
			this.uid = uid;
			this.probeid = probeid;
			this.savePath = savePath;
			this.synccasesEntityObserver = obs;
		}

		@Override
		public void onSuccess(int responseCode, String result) {
			if (synccasesEntityObserver != null) {
				synccasesEntityObserver.onRequestSuccess(responseCode, result);
			}
			// The observer receives the decoded response before downloadCase parses it.
			downloadCase(uid, probeid, savePath, result, synccasesEntityObserver);
		}

		@Override
		public void onFailure(String reason) {
			if (synccasesEntityObserver != null) {
				synccasesEntityObserver.onRequestFailure(reason);
			}
		}
	}
}
