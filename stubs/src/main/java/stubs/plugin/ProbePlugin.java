package stubs.plugin;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the stand-ins of the capability plug-ins that are not in the repo share: the engine's
 * calling sequence (setup4test, executeTest, the polled status, report rows and KPIs, stopTask,
 * teardown4test), with the measurement itself in run(). The engine looks setup4test, executeTest
 * and stopTask up with getDeclaredMethod, so each plug-in declares those three itself.
 */
public abstract class ProbePlugin {

	protected final List<String> status = new CopyOnWriteArrayList<String>();
	private final List<String> detail = new CopyOnWriteArrayList<String>();
	private final List<String> summary = new CopyOnWriteArrayList<String>();
	protected volatile String progressKPI;
	protected volatile String sectionKPI;
	protected volatile String finalKPI;
	/** The case's taskitempara. */
	protected JSONObject para;
	private volatile boolean finish = true;
	private volatile boolean stopped;
	private Thread worker;

	/** The measurement; it checks isStopped between steps. */
	protected abstract void run() throws Exception;

	/**
	 * Reads the case's parameters, from taskItemParam when the engine hands them over as text,
	 * else from the file at taskItemParamPath.
	 */
	public String setup4test(Context context, Bundle bundle) {
		try {
			String text = bundle.getString("taskItemParam");
			if (text == null || text.isEmpty()) {
				text = new String(Files.readAllBytes(new File(bundle.getString("taskItemParamPath")).toPath()),
						StandardCharsets.UTF_8);
			}
			para = new JSONObject(text).getJSONObject("taskitempara");
		} catch (Exception e) {
			status.add("config read fail: " + e.getMessage());
			return "config read fail|fail";
		}
		status.add("config read success");
		finish = false;
		stopped = false;
		return "success";
	}

	public void executeTest() {
		worker = new Thread(getClass().getSimpleName()) {
			@Override
			public void run() {
				try {
					ProbePlugin.this.run();
				} catch (Exception e) {
					status.add("test error: " + e.getMessage());
				} finally {
					finish = true;
				}
			}
		};
		worker.start();
	}

	public void stopTask() {
		stopped = true;
		if (worker != null) {
			worker.interrupt();
		}
	}

	protected boolean isStopped() {
		return stopped;
	}

	public boolean isTestFinish() {
		return finish;
	}

	public List<String> checkStatus2() {
		return new ArrayList<String>(status);
	}

	/** The rows added since the last call. */
	public List<String> obtainDetailReportInfo() {
		return drain(detail);
	}

	public List<String> obtainSummaryReportInfo() {
		return drain(summary);
	}

	public String obtainProgressKPI() {
		return progressKPI;
	}

	public String obtainSectionKPI() {
		return sectionKPI;
	}

	public String obtainFinalKPI() {
		return finalKPI;
	}

	public void teardown4test() {
		stopTask();
	}

	protected void addDetail(String row) {
		detail.add(now() + "," + row);
	}

	protected void addSummary(String row) {
		summary.add(now() + "," + row);
	}

	/**
	 * The title row of the detail report, as is: the engine's report writer takes a row ending in
	 * "|detailTitle" as the title and one ending in "|detailContent" as a row of values, and adds
	 * its network columns to both (CapacityReportCreator).
	 */
	protected void addDetailTitle(String columns) {
		detail.add(columns + "|detailTitle");
	}

	/** The title row of the summary report; the rows take "|summaryContent", as in the detail report. */
	protected void addSummaryTitle(String columns) {
		summary.add(columns + "|summaryTitle");
	}

	/** The comma-separated values of a parameter. */
	protected String[] list(String key) {
		return para.optString(key).split("\\s*,\\s*");
	}

	protected static String percent(int part, int whole) {
		return (whole == 0 ? 0 : part * 100 / whole) + "(%)";
	}

	/** Rows are only appended, so the ones handed out are the first out.size(). */
	private static List<String> drain(List<String> rows) {
		List<String> out = new ArrayList<String>(rows);
		rows.subList(0, out.size()).clear();
		return out;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
