/*
 * Holds the settings for one FTP transfer task. The constructor copies test type, duration,
 * timeout and reconnect count from the configuration, builds a login URL with user name and
 * password, and names a temp file after the file size. stopTest only sets the public stopFlag.
 */
package com.evrerel.ftp.ifunction;

import com.chinamobile.ots.nativemethod.LibcurlNativeMethod;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.manager.FtpReportManager;
import com.evrerel.ftp.util.DoubleParse;

public class FtpRunnable implements Runnable {
	public boolean stopFlag = false;
	public String timeOut = "20";
	public int reconnectCount = 5;
	public boolean reconnectFlag = true;
	public long flag_duration;
	public long flag_common;
	public FtpConfiguration cfg;

	public int testNumber;
	public int testType;
	public String url;
	public String temp_fileName;
	public long durationTime;
	public long fileSize;
	public FtpReportManager fm;

	public String taskPath;
	public LibcurlNativeMethod nativeObj;

	public FtpRunnable(FtpConfiguration cfg, int testNumber, String path, LibcurlNativeMethod methodObj, long fileSize) {
		this.cfg = cfg;
		this.testNumber = testNumber;
		nativeObj = methodObj;
		this.fileSize = fileSize;
		fm = FtpReportManager.getInstance();
		testType = cfg.getTestType();
		durationTime = cfg.getDuration();
		// The configured timeout is divided by 1000 and turned into a string.
		timeOut = cfg.getTimeout() / 1000 + "";

		// Only a positive configured value replaces the default of 5 reconnects.
		if (cfg.getReconnect() > 0) {
			reconnectCount = cfg.getReconnect();
		}
		if (path.startsWith("ftp://")) {
			taskPath = path.split("ftp://")[1];
		} else {
			taskPath = path;
		}
		url = "ftp://" + cfg.getFtpUserName() + ":" + cfg.getFtpPWD() + "@" + taskPath;
		temp_fileName = DoubleParse.parseFlux(fileSize) + ".dat";

	}

	@Override
	public void run() {
	}

	public void stopTest() {
		stopFlag = true;
	}
}
