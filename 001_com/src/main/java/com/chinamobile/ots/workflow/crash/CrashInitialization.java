/*
 * Supplies the crash framework's callbacks: it writes a crash report file into the log directory,
 * uploads a given report, and closes the engine. The report starts with the capacity summary
 * header minus its last eight characters. It then adds the app version, the first line of the
 * crash text as the crash name, and the full crash text. The context constructor must be used,
 * because creating a report dereferences mContext.
 */
package com.chinamobile.ots.workflow.crash;

import android.content.Context;
import android.os.Environment;

import com.chinamobile.ots.conf.OTSEngine;
import com.chinamobile.ots.crash.callback.ICrashCallback;
import com.chinamobile.ots.engine.report.CapacityReportCreator;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

import java.io.File;

public class CrashInitialization implements ICrashCallback {

	private Context mContext;

	public CrashInitialization() {

	}

	public CrashInitialization(Context context) {
		this.mContext = context;
	}

	@Override
	public String handleCrashCreateReport(String crashInfo) {
		CapacityReportCreator reportProvider = new CapacityReportCreator(
				mContext, mContext.getPackageName());
		String report = reportProvider.generateSummaryHeader();
		// Cuts the last eight characters off the header, so a header shorter than eight characters
		// would throw StringIndexOutOfBoundsException.
		report = report.substring(0, report.length() - 8);

		StringBuffer reportContentBuf = new StringBuffer();
		reportContentBuf.append(report + "\r\n");
		String appVersion = "APP版本,"
				+ ComponentUtil.getAPPVersionName(mContext,
						mContext.getPackageName()) + "\r\n";
		reportContentBuf.append(appVersion);
		// Only the first line of crashInfo becomes the name, and the doubled CRLF leaves a blank
		// line before the full text.
		String crashName = "异常名称," + crashInfo.split("\n")[0] + "\r\n\r\n";
		reportContentBuf.append(crashName);
		reportContentBuf.append(crashInfo);

		OTSLog.e("", "Exception--->" + reportContentBuf.toString());
		// The file name joins a fixed prefix, a timestamp from DateFormater.format6 and the suffix
		// crash.txt, so reports created at different times get different names.
		String exceptionFile = "00000000_000_0"
				+ "-"
				+ DateFormater.format6(System.currentTimeMillis())
				+ "-"
				+ "crash.txt";

		String saveDir = OTSDirManager.getFullPath(OTSDirManager.OTS_LOG_DIR);
		FileUtils.WriteFile(saveDir, exceptionFile,
				reportContentBuf.toString(), true);

		// Rebuilds the written file's path from the same directory and name so the caller can
		// locate the report.
		String fullPath = saveDir + File.separator + exceptionFile;
		return fullPath;
	}

	@Override
	public void handleCrashUploadReport(String reportPath) {
		// The upload target is the monitor execute directory under external storage, ending in a
		// separator, and the app id comes from the shared DataCenter.
		String monitor_report_upload_path = Environment
				.getExternalStorageDirectory()
				+ OTSDirManager.OTS_MONITOR_EXECUTE_DIR_LOCAL + File.separator;
		String appid = DataCenter.getInstance().getAppid();
		UploadController.getInstance().uploadResultFile(appid, reportPath,
				monitor_report_upload_path, true, true, false);
	}

	@Override
	public void handleCrashCloseSDK() {
		OTSEngine.close();
	}
}
