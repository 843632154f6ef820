/*
 * Each test starts a SagaServer on a fresh store and port 0, initialises the client through
 * SagaTestSetup.init with a fresh sd folder and the server's port, and wraps the result in a
 * SagaController. Teardown closes the controller, clears the static download listener and stops
 * the server. The tests drive login, licence, heartbeat with task download, case sync, report
 * upload, and device, standby and IP queries. They read results from listener objects holding
 * volatile fields or synchronized lists, and from the server's request log and store. requests
 * counts log lines that contain a given path.
 */
package com.chinamobile.ots.workflow.saga;

import static com.chinamobile.ots.workflow.saga.SagaTestSetup.APP_ID;
import static com.chinamobile.ots.workflow.saga.SagaTestSetup.await;
import static com.chinamobile.ots.workflow.saga.SagaTestSetup.storeCase;
import static com.chinamobile.ots.workflow.saga.SagaTestSetup.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Build;

import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.saga.devicestandby.entity.DevicestandbyEntity;
import com.chinamobile.ots.saga.devicestandby.entity.listener.IDevicestandbyListener;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.saga.ipsearch.entity.IpSearchResponse;
import com.chinamobile.ots.saga.ipsearch.entity.listener.IPSearchListener;
import com.chinamobile.ots.saga.license.OTSRegister;
import com.chinamobile.ots.saga.license.listener.LicenseListener;
import com.chinamobile.ots.saga.license.util.LicenseMetaData;
import com.chinamobile.ots.saga.login.LoginManager;
import com.chinamobile.ots.saga.login.listener.LoginListener;
import com.chinamobile.ots.saga.synccases.listener.SynccasesResultListener;
import com.chinamobile.ots.saga.updatedevice.listener.IUpdateDeviceListener;
import com.chinamobile.ots.workflow.saga.device.update.UpdateDeviceController;
import com.chinamobile.ots.workflow.saga.license.LicenseController;
import com.chinamobile.ots.workflow.saga.synctask.DownloadTaskController;
import com.chinamobile.ots.workflow.saga.synctask.DownloadTaskParser;
import com.chinamobile.ots.workflow.saga.synctask.bean.DownloadTaskObject;
import com.chinamobile.ots.workflow.saga.synctask.listener.DownloadTaskListener;
import com.chinamobile.ots.workflow.saga.upload.UploadController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.saga.SagaServer;

/**
 * The SAGA client as OTSEngine joins it (SagaController and its controllers) against the SAGA
 * stand-in, whose licence part refuses: login and licence are refused, and the jobs behind the
 * login are started from behind the check, as a successful login would start them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SagaControllerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Context context;
	private SagaServer server;
	private SagaController saga;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new SagaServer(tmp.newFolder("store"), 0);
		saga = new SagaController(context, SagaTestSetup.init(context, tmp.newFolder("sd"), server.getPort()));
	}

	@After
	public void tearDown() {
		saga.close();
		// The download listener is static, so it is cleared to keep a later test from calling this
		// test's listener.
		DownloadTaskController.setDownloadTaskListener(null);
		server.stop();
	}

	@Test
	public void loginIsRefusedForWantOfALicenceAndRetried() throws Exception {
		saga.login();
		// Two registration applies are expected: the forced one before login, and the one the
		// refused login triggers.
		await(() -> requests("/v3/ots/manage/registration?type=apply") == 2);
		// no uid: a forced registration first, refused; then the login, refused for the licence,
		// which applies once more
		List<String> log = server.getRequestLog();
		assertTrue(log.get(0).startsWith("POST /v3/ots/manage/registration?type=apply"));
		assertTrue(log.get(1).startsWith("POST /v3/ots/manage/login"));
		// The refused licence state is kept in the DataCenter singleton.
		assertEquals(SagaServer.LICENSE_REFUSED, DataCenter.getInstance().getLicstate());
		// The login failed, so the heartbeat never started.
		assertFalse(saga.isHeartbeat());

		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		LoginManager.getInstance().login(true, true, new LoginListener() {
			public void onRelogin() {
				events.add("relogin");
			}

			public void onLoginSuccess() {
				events.add("success");
			}

			public void onLoginFailure(String errorMsg) {
				events.add("failure " + errorMsg);
			}

			public void loginResonse(int statusCode, String response) {
				events.add("response " + statusCode);
			}
		});
		await(() -> events.contains("relogin"));
		// The exact order is the HTTP 200 response, then a failure whose message carries the
		// body's status 404, then the relogin callback.
		assertEquals("[response 200, failure 登录状态：404, relogin]", events.toString());
		LoginManager.getInstance().reLogin();
		// reLogin sends the third login request in this test.
		await(() -> requests("/v3/ots/manage/login") == 3);
		assertFalse(saga.isHeartbeat());
	}

	@Test
	public void licenceIsRefusedAndItsStateChecked() throws Exception {
		Outcome apply = new Outcome();
		OTSRegister register = new OTSRegister();
		register.setPhoneNum("13800000000");
		register.setProvince("Beijing");
		saga.registerCTP(register, true, apply);
		Outcome group = new Outcome();
		saga.queryLicenseGroup(group);
		await(() -> apply.result != null && group.result != null);
		// The failure message embeds the server's body with status 403.
		assertEquals("failure errotMsg content: {\"status\":403,\"message\":\"LICENSE_REFUSED\"}", apply.result);
		assertTrue(group.result.startsWith("failure"));
		// A refused registration stores no register info.
		assertEquals(null, saga.getLastRegisterInfo());

		// 404 deletes the licence file; 100 fetches a new one, which the server refuses; once
		// checked, any other state than 200 is an error
		File licence = tmp.newFile("lic_ctp.out");
		LicenseMetaData.getInstance().setLicense_file_path(licence.getAbsolutePath());
		LicenseController.getInstance().checkLicenseState("404");
		assertFalse(licence.exists());
		LicenseController.getInstance().checkLicenseState("100");
		await(() -> requests("/v3/ots/manage/license?type=download") == 1);
		try {
			// fail throws an AssertionError, which catch (Exception) does not catch, so an
			// accepted state 201 still fails the test.
			LicenseController.getInstance().checkLicenseState("201");
			fail("an invalid licence passed the check");
		} catch (Exception expected) {
		}
		LicenseController.getInstance().checkLicenseState("200");
		// Gives any asynchronous work from state 200 time to run, then checks that it did not
		// bring the licence file back.
		Thread.sleep(300);
		assertFalse(licence.exists());
	}

	@Test
	public void heartbeatHandsTheDownloadedTaskToTheAppListener() throws Exception {
		storeCase(server.getStore(), "OSQ.V1.0-04004.7");
		// The task plan7 is stored on the server and refers to the case stored just above.
		write(new File(server.getStore(), "tasks/plan7/task.conf"), "{\"priority\":\"1\",\"sequenceinfo\":[{\"order\":1,"
				+ "\"caseamount\":1,\"caselist\":[{\"select\":1,\"casenumber\":\"OSQ.V1.0-04004.7\"}]}]}");
		final List<List<DownloadTaskObject>> ends = Collections.synchronizedList(new ArrayList<List<DownloadTaskObject>>());
		DownloadTaskController.setDownloadTaskListener(new DownloadTaskListener() {
			public void onTaskDownloadStart(int taskCount) {
			}

			public void onTaskDownloadEnd(List<DownloadTaskObject> taskObjects) {
				ends.add(taskObjects);
			}
		});
		saga.login();
		// The login sets the sync address, and the heartbeat needs it, so the heartbeat starts
		// only after it appears.
		await(() -> DataCenter.getInstance().getSync_adrs() != null);
		// A short interval so that three heartbeats come quickly.
		DataCenter.getInstance().setInterval(200);
		saga.startHeartbeat();
		assertTrue(saga.isHeartbeat());
		// At least three heartbeats and one delivered task.
		await(() -> ends.size() == 1 && requests("type=heartbeat") >= 3);
		saga.stopHeartbeat();

		// Still one delivery after several heartbeats, and below only one push request for plan7,
		// so the task is fetched only once.
		assertEquals(1, ends.size());
		DownloadTaskObject task = ends.get(0).get(0);
		assertEquals("plan7", task.getPlanID());
		assertEquals(1, task.getCaselist().size());
		assertTrue(new File(task.getCaselist().get(0)).getName().equals("OSQ.V1.0-04004.7.zip"));
		assertEquals("OSQ.V1.0-04004.7", task.getPlanConf().getSequenceinfo().get(0).getCaselist().get(0).getCaseNumber());
		assertEquals(1, requests("/v3/ots/remote/push?type=task&planid=plan7"));
		assertFalse(saga.isHeartbeat());
	}

	@Test
	public void aDownloadedTaskWhoseArchiveDoesNotUnzipIsLeftOut() throws Exception {
		File broken = new File(tmp.newFolder("tasks"), "plan9.zip");
		write(broken, "not a zip");
		Map<DownloadTaskRequest, String> downloaded = new LinkedHashMap<DownloadTaskRequest, String>();
		// An archive that is not a zip leaves the task out of the result, and the downloaded file
		// stays on disk.
		downloaded.put(new DownloadTaskRequest("plan9", "plan9", ""), broken.getAbsolutePath());
		assertTrue(new DownloadTaskParser().parseFileToTaskObject(downloaded).isEmpty());
		assertTrue(broken.isFile());
	}

	@Test
	public void syncsTheServersCasesIntoTheAppFolder() throws Exception {
		storeCase(server.getStore(), "OSQ.V1.0-04004.1");
		Synced first = new Synced();
		saga.syncCases(first);
		await(() -> first.result != null);
		// Synced cases are saved under the sync case directory in a folder named after the app id.
		File saved = new File(OTSDirManager.getFullPath(OTSDirManager.OTS_SYNCCASE_DIR + "/" + APP_ID), "OSQ.V1.0-04004.1.zip");
		// onDownloadFinish reports the count and the list of saved paths, e.g. "finish 1
		// [<path>]".
		assertEquals("finish 1 [" + saved.getAbsolutePath() + "]", first.result);
		assertTrue(saved.isFile());

		// The folder's three files are deleted first, because a folder is only deleted when empty.
		// The second sync then finds no case and reports an error.
		new File(server.getStore(), "cases/OSQ.V1.0-04004.1/case.json").delete();
		new File(server.getStore(), "cases/OSQ.V1.0-04004.1/Casetraceroute.json").delete();
		new File(server.getStore(), "cases/OSQ.V1.0-04004.1/targets.txt").delete();
		new File(server.getStore(), "cases/OSQ.V1.0-04004.1").delete();
		Synced empty = new Synced();
		saga.syncCases(empty);
		await(() -> empty.result != null);
		assertTrue(empty.result.startsWith("error"));
	}

	@Test
	public void uploadsReportsOnceTheLoginHasStartedTheUploader() throws Exception {
		saga.login();
		// Waits for the login reply and the licence state it sets before uploading.
		await(() -> requests("/v3/ots/manage/login") == 1 && DataCenter.getInstance().getLicstate() != null);
		File report = new File(tmp.newFolder("report"), "summary.csv");
		write(report, "a,b\n1,2\n");
		ArrayList<String> files = new ArrayList<String>();
		files.add(report.getAbsolutePath());
		// Before the uploader starts, an immediate upload is refused.
		assertFalse(UploadController.getInstance().uploadResultImmediately(APP_ID, files, false, null));
		UploadController.getInstance().uploadResultFile(APP_ID, report.getAbsolutePath(),
				tmp.newFolder("temp").getAbsolutePath(), true, true, false);
		// The report is only queued: after a pause it has still not reached the store.
		Thread.sleep(300);
		File uploaded = new File(server.getStore(), "reports/_/summary.csv");
		assertFalse(uploaded.exists());

		// what the login starts on success
		UploadController.getInstance().startUpload();
		await(uploaded::exists);
		assertEquals("a,b\n1,2\n", new String(java.nio.file.Files.readAllBytes(uploaded.toPath()), "UTF-8"));
		// The queue folder for the app id empties once its zip has been uploaded.
		await(() -> new File(OTSDirManager.getFullPath(OTSDirManager.OTS_UPLOAD_DIR), APP_ID).list().length == 0);

		final List<String> results = new ArrayList<String>();
		// With true the report is uploaded as a zip, the callback reports per file, and the local
		// report is deleted afterwards.
		assertTrue(UploadController.getInstance().uploadResultImmediately(APP_ID, files, true,
				(success, path) -> results.add(success + " " + path)));
		assertEquals("[true " + report.getAbsolutePath() + "]", results.toString());
		assertTrue(new File(server.getStore(), "reports/_/summary.csv.zip").isFile());
		assertFalse(report.exists());

		// after the uploader is released nothing can be queued, so the report is kept
		write(report, "a,b\n3,4\n");
		UploadController.getInstance().close();
		UploadController.getInstance().uploadResultFile(APP_ID, report.getAbsolutePath(),
				tmp.newFolder("temp2").getAbsolutePath(), false, true, true);
		assertTrue(report.isFile());
	}

	@Test
	public void updatesTheDeviceInfoAndAnswersStandbyAndIpQueries() throws Exception {
		final List<String> results = Collections.synchronizedList(new ArrayList<String>());
		UpdateDeviceController.updateDeviceInfo(context, new IUpdateDeviceListener() {
			public void onSuccess(int code, String entity) {
				results.add("update " + code + " " + entity);
			}

			public void onFailure(String reason) {
				results.add("update failure " + reason);
			}
		});
		await(() -> results.size() == 1);
		assertEquals("update 200 {\"status\":200,\"message\":\"SUCCESS\"}", results.get(0));
		// The device update request carries the device manufacturer in its body.
		assertTrue(server.getRequestLog().toString().contains("\"mfr\":\"" + Build.MANUFACTURER + "\""));

		IDevicestandbyListener standby = new IDevicestandbyListener() {
			public void onSuccess(int statusCode, String response) {
				results.add(response);
			}

			public void onFailure(String reason) {
				results.add("standby failure " + reason);
			}
		};
		// The device's own manufacturer and model are registered for standby. An unknown pair,
		// queried next, is not.
		new DevicestandbyEntity().queryDevicestandby(Build.MANUFACTURER, Build.MODEL, standby);
		await(() -> results.size() == 2);
		assertTrue(results.get(1), results.get(1).contains("\"registered\":true,\"standby\":true"));
		new DevicestandbyEntity().queryDevicestandby("nobody", "none", standby);
		await(() -> results.size() == 3);
		assertTrue(results.get(2), results.get(2).contains("\"registered\":false,\"standby\":false"));

		final List<IpSearchResponse> ip = Collections.synchronizedList(new ArrayList<IpSearchResponse>());
		IPSearchManager.search("", new IPSearchListener() {
			public void onSuccess(IpSearchResponse response) {
				ip.add(response);
			}

			public void onFailure(String reason) {
				results.add("ip failure " + reason);
			}
		});
		await(() -> ip.size() == 1);
		assertEquals("127.0.0.1", ip.get(0).local.ip);
		assertEquals("loopback", ip.get(0).local.detail);
	}

	/**
	 * Substring match, so "type=heartbeat" counts every heartbeat request whatever its path.
	 */
	private int requests(String pathAndQuery) {
		int count = 0;
		for (String request : server.getRequestLog()) {
			count += request.contains(pathAndQuery) ? 1 : 0;
		}
		return count;
	}

	/**
	 * Licence callbacks come on another thread. The field is volatile so the test thread polling
	 * it sees the value.
	 */
	private static class Outcome implements LicenseListener {
		volatile String result;

		public void onSuccess(String result) {
			this.result = "success " + result;
		}

		public void onFailure(String reason) {
			this.result = "failure " + reason;
		}
	}

	/**
	 * The last callback wins. Request success and download start set nothing, so await ends only
	 * on a finish, an error or a request failure.
	 */
	private static class Synced implements SynccasesResultListener {
		volatile String result;

		public void onRequestSuccess(int responseCode, String result) {
		}

		public void onRequestFailure(String reason) {
			result = "request failure " + reason;
		}

		public void onDownloadStart(int totalSize) {
		}

		public void onDownloadFinish(int totalSize, ArrayList successPath) {
			result = "finish " + totalSize + " " + successPath;
		}

		public void onDownloadError(String error) {
			result = "error " + error;
		}
	}
}
