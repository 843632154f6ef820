package com.evrerel.ots.plugin.traceroute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.evrerel.ots.plugin.traceroute.report.CreateReportInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The traceroute plugin driven the way the engine drives it, through the replacement of
 * its native bridge, which runs the system's traceroute.
 */
@RunWith(RobolectricTestRunner.class)
public class OTSTraceRoutePlugTest {

	/**
	 * TemporaryFolder gives each test its own root for the case and target files and deletes it
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tracesEachTargetOfTheCaseAndSkipsOneThatCannotStart() throws Exception {
		OTSTraceRoutePlug plug = started("no.such.host.invalid\n127.0.0.1\n");
		long end = System.currentTimeMillis() + 30000;
		while (!plug.isTestFinish() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(plug.isTestFinish());

		// Status entries come in order: the configuration line, the failed start of target 1, and
		// last an entry tagged |result.
		List<String> status = plug.checkStatus2();
		assertEquals("配置读取成功", status.get(0));
		assertEquals("第1个目标的traceroute启动失败", status.get(1));
		assertTrue(status.get(status.size() - 1), status.get(status.size() - 1).endsWith("|result"));

		List<String> detail = plug.obtainDetailReportInfo();
		assertEquals("时间,目标地址,跳转IP,最小时延(ms),平均时延(ms),最大时延(ms),时延偏差(ms)|detailTitle", detail.get(0));
		// Only the loopback target produced a detail row, so the list holds the title plus one
		// row.
		assertEquals(2, detail.size());
		// The time has milliseconds after a third colon, and the four delays each have three
		// decimals.
		assertTrue(detail.get(1), detail.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3},127\\.0\\.0\\.1,"
				+ "127\\.0\\.0\\.1(,\\d+\\.\\d{3}){4}\\|detailContent"));
		// The first read drained the detail rows.
		assertTrue(plug.obtainDetailReportInfo().isEmpty());

		List<String> summary = plug.obtainSummaryReportInfo();
		assertEquals(2, summary.size());
		assertEquals("时间,目标地址,目标IP,跳数,耗时(ms)|summaryTitle", summary.get(0));
		assertTrue(summary.get(1), summary.get(1).matches(".+,127\\.0\\.0\\.1,127\\.0\\.0\\.1,1,\\d+\\|summaryContent"));

		// All three KPIs share one layout, separated by $: target, reached address, hops and
		// elapsed ms.
		String kpi = "127\\.0\\.0\\.1\\$127\\.0\\.0\\.1\\$1\\$\\d+\\(ms\\)";
		assertTrue(plug.obtainProgressKPI(), plug.obtainProgressKPI().matches(kpi));
		assertTrue(plug.obtainSectionKPI(), plug.obtainSectionKPI().matches(kpi));
		assertTrue(plug.obtainFinalKPI(), plug.obtainFinalKPI().matches(kpi));
		plug.teardown4test();
	}

	@Test
	public void stopTaskAfterTheFirstTargetSkipsTheRemainingTargets() throws Exception {
		OTSTraceRoutePlug plug = started("127.0.0.1\n127.0.0.1\n127.0.0.1\n127.0.0.1\n");
		long end = System.currentTimeMillis() + 30000;
		// Sleeps 1 ms between checks so the stop comes while the first target is running. The same
		// 30 s deadline also bounds the finish wait.
		while (!plug.checkStatus2().toString().contains("开始对第1个目标") && System.currentTimeMillis() < end) {
			Thread.sleep(1);
		}
		plug.stopTask();
		// split with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of start messages even when one ends the string.
		int startedAtStop = plug.checkStatus2().toString().split("开始对第", -1).length - 1;
		while (!plug.isTestFinish() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(plug.isTestFinish());
		// The loop may have passed its check just before the stop; no target after that starts.
		String status = plug.checkStatus2().toString();
		// At most one more target may start after the stop, and of four targets at least one must
		// have been skipped.
		assertTrue(status, status.split("开始对第", -1).length - 1 <= startedAtStop + 1);
		assertTrue(status, startedAtStop + 1 < 4);
		plug.teardown4test();
	}

	@Test
	public void aReplyOfOneWordParsesToNoAddress() {
		// A reply with no second word gives an empty address rather than an exception.
		assertEquals("", CreateReportInfo.pasreDnsIp("ok").getDnsIp());
	}

	/** A plug set up on a case with these targets, one a line, and its test started. */
	private OTSTraceRoutePlug started(String targets) throws Exception {
		write("targets.txt", targets);
		// taskitemfile is empty here; the targets file is named by filename inside taskitempara,
		// and timeout is 1.
		File param = write("Casetraceroute.json", "{\"taskitemfile\":\"\",\"taskitemid\":\"04004\","
				+ "\"taskitemname\":\"traceroute\",\"taskitempara\":{\"filename\":\"targets.txt\",\"timeout\":1}}");
		Bundle bundle = new Bundle();
		bundle.putString("taskItemParamPath", param.getAbsolutePath());
		bundle.putString("OTSLanguageCode", "zh");
		OTSTraceRoutePlug plug = new OTSTraceRoutePlug();

		assertEquals("success", plug.setup4test(null, bundle));
		plug.executeTest();
		return plug;
	}

	/**
	 * Writes UTF-8 content into the temporary root and returns the file, so its path can go into
	 * the Bundle.
	 */
	private File write(String name, String content) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
