/*
 * Lazily created singleton that reacts to a license state code reported for a device. check maps
 * the code onto one of five constants, treating any unknown code as ILLEGAL. On the instance's
 * first check, and on any TOUPDATE check, an ILLEGAL state deletes the local license file and a
 * TOUPDATE state starts a background LicenseDownloader. After the first check, any state other
 * than LEGAL or TOUPDATE makes check throw. close() drops the singleton, so the next getInstance
 * returns a fresh instance with checked false.
 */
package com.chinamobile.ots.saga.license.check;

import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.saga.license.download.LicenseDownloader;
import com.chinamobile.ots.saga.license.util.LicenseHelper;
import com.chinamobile.ots.util.jlog.OTSLog;

/**
 * license状态检查
 */
public class LicenseStateChecker
{
	private static LicenseStateChecker instance = null;

	public static final String LEGAL = "200";

	public static final String ILLEGAL = "404";

	public static final String TOUPDATE = "100";
	
	public static final String UNCHECKED = "104";
	
	public static final String INVALID = "201";

	/**
	 * Becomes true after the first check on this instance and is never reset; it decides whether
	 * later non-LEGAL states act or throw.
	 */
	private boolean checked = false;

	private LicenseStateChecker()
	{}

	public void init()
	{
	}

	public void close()
	{
		instance = null;
	}

	public static LicenseStateChecker getInstance()
	{
		// The second null test under the class lock keeps two threads that both saw null from each
		// creating an instance.
		if (instance == null)
		{
			synchronized (LicenseStateChecker.class)
			{
				if (instance == null)
				{
					instance = new LicenseStateChecker();
				}
			}
		}

		return instance;
	}

	/**
	 * license状态检查
	 * @param uid 宝机id
	 * @param probeId 
	 * @param state 
	 * 状态
	 * <li>200---合法
	 * <li>404---非法
	 * <li>100---待升级
	 * <li>104---待审核
	 * <li>201---无效
	 * @throws Exception 
	 */
	public void check(String uid, String probeId, String state) throws Exception
	{
		String currState = null;

		// A null state throws NullPointerException here. An unrecognised code such as "500" falls
		// to ILLEGAL, so on a first check it deletes the license file.
		if (state.equalsIgnoreCase(LEGAL))
		{
			currState = LEGAL;
		}
		else if (state.equalsIgnoreCase(ILLEGAL))
		{
			currState = ILLEGAL;
		}
		else if (state.equalsIgnoreCase(TOUPDATE))
		{
			currState = TOUPDATE;
		}
		else if (state.equalsIgnoreCase(UNCHECKED))
		{
			currState = UNCHECKED;
		}
		else if (state.equalsIgnoreCase(INVALID))
		{
			currState = INVALID;
		}
		else {
			currState = ILLEGAL;
		}

		if (!checked || currState.equals(TOUPDATE))
		{
			// UNCHECKED and INVALID take no action here but still mark the instance as checked.
			if (!currState.equalsIgnoreCase(LEGAL))
			{
				if (currState.equalsIgnoreCase(ILLEGAL))
				{
					LicenseHelper.getInstance().deleteLicenseFile();
				}
				else if (currState.equalsIgnoreCase(TOUPDATE))
				{
					String liscensDownLoadUrl = OTSCTPEncryptionUtil
		                    .encodeUrl(SagaUrl
		                            .apprendUrlUidProbeid(uid,
		                                    probeId,
		                                    SagaUrl.LicenseUrl.LISCENSE_DOWNLOAD_URL));
					LicenseDownloader liscenseDownloader = new LicenseDownloader(
	                        liscensDownLoadUrl);
	                // The download runs on its own thread, so check returns before the license
	                // file is written.
	                liscenseDownloader.start();
				}
			}
			
			checked = true;
		}
		else if(!currState.equals(LEGAL))
		{
			// Example: a first call with "104" only sets checked; a second call with "104" reaches
			// this throw.
			throw new Exception("license state-->" + currState + ", 每打开程序，检查一次状态,当审批通过时，再继续检查操作");
		}
		
		// Logged for every non-LEGAL state that did not throw above.
		if(!currState.equals(LEGAL))
		{
			OTSLog.e("", "111---licensechecker license无效!");
		}
	}
}
