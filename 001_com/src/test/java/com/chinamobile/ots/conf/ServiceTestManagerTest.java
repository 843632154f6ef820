/*
 * Runs a type 1 service test against a ProxyService from another package. The test registers that
 * service in Robolectric's package manager under the action the engine binds to, then hands it the
 * engine's start intent. An anonymous observer registered with the ServiceExecutionStateNotifier
 * singleton collects progress strings and report paths. The test waits for the reports, then
 * checks their count, names and content, and checks that the engine unbound the service. The
 * observer is unregistered and the engine closed in finally.
 */
package com.chinamobile.ots.conf;

import static com.chinamobile.ots.conf.EngineTestSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.chinamobile.ots.engine.auto.servicetest.ServiceTestManager;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionObserver;
import com.chinamobile.ots.engine.auto.servicetest.observer.ServiceExecutionStateNotifier;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.thirdparty.ProxyService;

/**
 * A service test (type 1) through the proxy service of another installed app, the stand-in in
 * stubs/, with the engine started as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceTestManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runsATestThroughTheThirdPartyProxyService() throws Exception {
		EngineTestSetup engine = new EngineTestSetup(tmp);
		Application app = RuntimeEnvironment.getApplication();
		// The action and the package must equal those of the engine's bind intent, otherwise the
		// shadow has no binder to return.
		String action = "com.chinamobile.heshipin.ProxyService";
		ComponentName proxy = new ComponentName("com.example.thirdparty", ProxyService.class.getName());
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(proxy);
		shadowOf(app.getPackageManager()).addIntentFilterForService(proxy, new IntentFilter(action));
		// Robolectric does not create another app's service on bindService: it hands the connection
		// the binder registered for an equal intent (action and package, extras aside). The service
		// then gets the engine's bind intent, with its test data, as the system would hand it over.
		ProxyService service = Robolectric.buildService(ProxyService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(action).setPackage(proxy.getPackageName()), proxy, service.onBind(new Intent()));
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		List<String> reports = Collections.synchronizedList(new ArrayList<String>());
		ServiceExecutionObserver observer = new ServiceExecutionObserver() {
			public void onDetailProgress(String finalKPI) {
				events.add(finalKPI);
			}

			public void onFinish(String... reportPathName) {
				reports.addAll(Arrays.asList(reportPathName));
			}
		};
		ServiceExecutionStateNotifier.getInstance().register(observer);
		try {
			// Two test items for app "appX" under service type 1.
			new ServiceTestManager(app).startServiceTest("appX", 1, new String[] { "video 1", "video 2" });
			// Only after startServiceTest does the started-service intent exist. Passing it to
			// onBind gives the service the test data.
			service.onBind(shadowOf(app).getNextStartedService());
			// onFinish is the last callback, so waiting for reports also covers the progress
			// events.
			await(() -> !reports.isEmpty());

			System.out.println("Service test progress: " + events);
			System.out.println("Service test reports: " + reports);
			// One progress event per item. The second starts with "2/2 video 2", the item's
			// position over the total and then the item.
			assertEquals(2, events.size());
			assertTrue(events.get(1), events.get(1).startsWith("2/2 video 2"));
			String serviceReport = new String(Files.readAllBytes(new File(reports.get(0)).toPath()),
					StandardCharsets.UTF_8);
			System.out.println("Service report:\n" + serviceReport);
			assertTrue(reports.get(0).endsWith(".service.csv"));
			assertTrue(serviceReport, serviceReport.contains("video 1") && serviceReport.contains("video 2"));
			// Three reports: the service report first, then a monitor report and a deviceinfo
			// report.
			assertEquals(3, reports.size());
			for (String suffix : new String[] { ".monitor.csv", ".deviceinfo.csv" }) {
				// get throws if no report has the suffix, which fails the test.
				String report = reports.stream().filter(r -> r.endsWith(suffix)).findFirst().get();
				// the engine writes its reports in GB2312
				List<String> lines = Files.readAllLines(new File(report).toPath(), Charset.forName("GB2312"));
				System.out.println(suffix + ": " + lines.subList(0, Math.min(3, lines.size())));
			}
			// After finishing, the engine has released its connection: none is left bound and
			// exactly one is recorded as unbound.
			assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
			assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		} finally {
			// The notifier is a singleton, so the observer is removed to keep it from seeing later
			// tests.
			ServiceExecutionStateNotifier.getInstance().unregister(observer);
			engine.close();
		}
	}
}
