/*
 * Prepares the engine's static state for a test the way an engine start does. It points
 * OTSDirManager at the given SD root and creates the third-party report and task folders, then
 * fills an OTSEngineInitInfo and the DataCenter singleton with the same app id, version and probe
 * id. It also records the device info and aims every SagaUrl group at the loopback address on the
 * given port. storeCase lays out one traceroute case folder inside a store directory, write
 * creates parent folders before writing UTF-8 text, and await polls a condition until it holds or
 * a deadline passes.
 */
package com.chinamobile.ots.workflow.saga;

import android.content.Context;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.conf.OTSEngineInitInfo;
import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * What OTSEngine.init and InitController do before they build the SagaController, with the
 * server set to the SAGA stand-in: directories, DataCenter, device info and the server URLs.
 */
final class SagaTestSetup {

	/**
	 * Used both as the app id and as the last folder of the third-party report path, so the
	 * checked folder and DataCenter's path agree only through this one constant.
	 */
	static final String APP_ID = "com.chinamobile.ots.sagatest";

	static OTSEngineInitInfo init(Context context, File sdRoot, int port) {
		// SD_PATH is static and is set before initOTSRootDir, so the root folder and every later
		// getFullPath result lie under sdRoot; calling init again with another root redirects all
		// later paths.
		OTSDirManager.SD_PATH = sdRoot.getAbsolutePath();
		OTSDirManager.initOTSRootDir();
		// The probe id "1012" also names the task download folder; the same literal is repeated
		// for the init info, DataCenter and the task path below, so changing one means changing
		// them all.
		OTSDirManager.checkDir(OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator + APP_ID,
				OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR) + File.separator + "1012");
		OTSEngineInitInfo info = new OTSEngineInitInfo();
		info.setAppID(APP_ID);
		info.setAppVersion("1.0");
		info.setProbeID("1012");
		DataCenter.getInstance().setAppid(APP_ID);
		DataCenter.getInstance().setAppVersion("1.0");
		DataCenter.getInstance().setProbeid("1012");
		DataCenter.getInstance().setProbever(OTSEngineConf.VERSION_CODE);
		DataCenter.getInstance().setProberev(OTSEngineConf.REVISION_CODE);
		DataCenter.getInstance().setInterval(15000L);
		DataCenter.getInstance().setReportupload(SagaUrl.ReportUploadUrl.REPORT_UPLOAD_URL);
		DataCenter.getInstance().setThirdPartyReportPath(
				OTSDirManager.getFullPath(OTSDirManager.OTS_THIRDPART_REPORT) + File.separator + APP_ID);
		DataCenter.getInstance().setThirdPartyTaskDownloadPath(
				OTSDirManager.getFullPath(OTSDirManager.OTS_TASK_DIR) + File.separator + "1012");
		// Needs a real Context, so this is the one step that depends on the caller's environment
		// rather than on static settings.
		EnvironmentInfo.getInstance().setDeviceInfo(DeviceInfoManager.getInstance().getDeviceBean(context));
		String ip = "127.0.0.1";
		String p = String.valueOf(port);
		// Every URL group gets the same host and port string; a group left out of this list would
		// keep whatever host it held before.
		SagaUrl.updateIPAndPort(ip, p);
		SagaUrl.LoginUrl.updateUrls(ip, p);
		SagaUrl.IPSearchUrl.updateUrls(ip, p);
		SagaUrl.LicenseUrl.updateUrls(ip, p);
		SagaUrl.TaskUrl.updateUrls(ip, p);
		SagaUrl.SyncCasesUrl.updateUrls(ip, p);
		SagaUrl.DevicestandbyUrl.updateUrls(ip, p);
		SagaUrl.UpdateDeviceUrl.updateUrls(ip, p);
		return info;
	}

	/** A traceroute case of the stand-in's store. */
	static void storeCase(File store, String caseId) throws Exception {
		// The case lives at store/cases/<caseId>, and case.json repeats caseId as its casenumber,
		// so the folder name and the content match.
		File dir = new File(store, "cases/" + caseId);
		dir.mkdirs();
		write(new File(dir, "case.json"), "{\"basestandardnum\":\"04004.1\",\"childfilename\":\"traceroute\","
				+ "\"configflag\":false,\"taskitemname\":\"traceroute\",\"casenumber\":\"" + caseId + "\"}");
		// The item parameters name targets.txt as their file, so the three files written here only
		// work together in one folder.
		write(new File(dir, "Casetraceroute.json"), "{\"taskitemname\":\"traceroute\","
				+ "\"taskitempara\":{\"filename\":\"targets.txt\",\"timeout\":1}}");
		write(new File(dir, "targets.txt"), "127.0.0.1\n");
	}

	static void write(File file, String content) throws Exception {
		// getParentFile returns null for a bare file name, so callers must pass a path with a
		// parent folder.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 15 s from the call. The condition is checked before each 50 ms sleep, so
		// a condition that already holds returns at once, and a timeout fails at the first check
		// after the deadline.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}
}
