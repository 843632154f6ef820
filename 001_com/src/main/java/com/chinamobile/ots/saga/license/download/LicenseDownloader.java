/*
 * Background thread that fetches a license file with an HTTP GET on the URL it was given and
 * writes the response stream to the path supplied by LicenseMetaData. Every failure is caught and
 * only logged, so whoever started the thread gets no result back. This covers a missing URL, a
 * connection or HTTP error, and a failed write.
 */
package com.chinamobile.ots.saga.license.download;

import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.saga.license.util.LicenseMetaData;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * license下载
 * 
 */
public class LicenseDownloader extends Thread {
	private String url = null;

	public LicenseDownloader(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			List<String> downloadTableNameList = new ArrayList<String>();

			// A null or empty URL ends the thread with a logged message before any connection is
			// opened.
			if (url == null || "".equals(url)) {
				throw new Exception("Download information is not complete!");
			}

			URL connURL = new URL(url);
			HttpURLConnection httpUrlConn = (HttpURLConnection) connURL.openConnection();
			httpUrlConn.addRequestProperty("Content-type",
			                "application/json");

			httpUrlConn.setDoOutput(true);
			httpUrlConn.setDoInput(true);
			httpUrlConn.setRequestMethod("GET");

			// For an error status (400 or above), HttpURLConnection throws an IOException here, so
			// nothing is written to the license path.
			InputStream in = httpUrlConn.getInputStream();
			String localFilePath = LicenseMetaData
			                .getInstance().getLicense_file_path();
			// 写文件失败则抛异常
			if (FileUtils.WriteFile(localFilePath, in) == null) {
				throw new Exception("Writing file error!");
			}
			downloadTableNameList.add(localFilePath);

			if (downloadTableNameList.size() == 0) {
				throw new Exception("License Download Failed");
			}

			// Reached only after FileUtils.WriteFile returned non-null for the license path.
			OTSLog.e("", "111----license done success");
		}
		catch (Exception e) {
			OTSLog.e("", "111----license done fail->" + e.getMessage());
		}
	}

}
