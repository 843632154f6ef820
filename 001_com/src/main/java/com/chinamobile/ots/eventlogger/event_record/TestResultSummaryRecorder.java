/*
 * Counts how many times each test-result event tag has been dispatched, keeping one map per tag
 * that holds the tag and a running TESTSUMMARY_COUNTS string. handlerInfo updates the count and
 * passes the map through unchanged. The list lives in a static field that the private constructor
 * creates and release drops.
 */
package com.chinamobile.ots.eventlogger.event_record;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestResultSummaryRecorder extends
		Recorder<List<HashMap<String, String>>> {
	/**
	 * Static, so it outlives the instance; after release, a later getInstance builds a fresh,
	 * empty list.
	 */
	private static List<HashMap<String, String>> record;
	private static TestResultSummaryRecorder testResultRecorder;

	public synchronized static TestResultSummaryRecorder getInstance() {
		if (testResultRecorder == null) {
			testResultRecorder = new TestResultSummaryRecorder();
		}
		return testResultRecorder;
	}
	
	@Override
	public List<HashMap<String, String>> getRecord() {
		// An empty list is reported as null, so callers see null both before any event and after
		// release.
		return record != null && record.size() > 0 ? record : null;
	}

	@Override
	public void release() {
		record = null;
		testResultRecorder = null;
	}

	@Override
	public Map<String, String> handlerInfo(Map<String, String> info, long time) {
			String tag = info.get("EVENT_TAG");
			record(tag);
		return info;
	}

	private TestResultSummaryRecorder() {
		if (record == null) {
			record = new ArrayList<HashMap<String, String>>();
		}
	}

	private void record(String tag) {
		HashMap<String, String> map = null;

		if (record != null && record.size() > 0) {
			for (int i = 0; i < record.size(); i++) {
				// Matches on any value in the entry, not only EVENT_TAG, and the first match wins.
				if (record.get(i).containsValue(tag)) {
					map = record.get(i);
					break;
				}
			}
		}

		if (map == null) {
			map = new HashMap<String, String>();
			map.put("EVENT_TAG", tag);
			record.add(map);
		}

		int accessesRecord = 0;
		String lastAccessesRecord = map.get("TESTSUMMARY_COUNTS");
		// For example, the first call for tag "A" stores "1", and a second call finds "1" and
		// stores "2".
		if (TextUtils.isEmpty(lastAccessesRecord)) {
			accessesRecord = 1;
		} else {
			accessesRecord = Integer.parseInt(lastAccessesRecord) + 1;
		}
		map.put("TESTSUMMARY_COUNTS", accessesRecord + "");
	}

}
