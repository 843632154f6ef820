/*
 * Feeds the heartbeat manager its uid, probe id, auth cookie, sync address, interval and location,
 * read from DataCenter and EnvironmentInfo on every call, so later changes there show up on the
 * next call. It also turns a heartbeat reply that lists pending tasks into download requests for
 * DownloadTaskController. The start and stop hooks do nothing.
 */
package com.chinamobile.ots.workflow.saga.heartbeat;

import com.chinamobile.ots.conf.OTSEngineConf;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.saga.downloadtask.DownloadTaskRequest;
import com.chinamobile.ots.saga.heartbeat.callback.IHeartbeatCallback;
import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.workflow.saga.DataCenter;
import com.chinamobile.ots.workflow.saga.synctask.DownloadTaskController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatInitialization implements IHeartbeatCallback {

	@Override
	public String getUid() {
		OTSLog.e("", "111---Heartbeat--uid->" + DataCenter.getInstance().getUid());
		return DataCenter.getInstance().getUid();
	}

	@Override
	public String getProbeId() {
		// When OTSEngineConf.isMiGuSDK is set, no probe id is reported and null is returned
		// instead.
		return OTSEngineConf.isMiGuSDK ? null : DataCenter.getInstance().getProbeid();
	}

	@Override
	public void onStartHeartbeat() {
	}

	@Override
	public void onStopHeartbeat() {
	}

	@Override
	public void downloadTask(String res) {
		// res must be a JSON object whose "detail" field is itself a JSON string holding a
		// "task_path" array and an int "taskcount". Any parse error, or a taskcount of zero or
		// less, drops the reply with no other effect.
		String detail = null;
		JSONArray task_path = null;
		int taskcount = 0;
		try {
			JSONObject jsonObject = new JSONObject(res);
			detail = jsonObject.getString("detail");
			JSONObject jsonObject_detail = new JSONObject(detail);
			task_path = jsonObject_detail.getJSONArray("task_path");
			taskcount = jsonObject_detail.getInt("taskcount");
			if (task_path == null || taskcount <= 0) {
				return;
			}
		} catch (Exception e1) {
			return;
		}

		ArrayList<DownloadTaskRequest> tasklist = new ArrayList<DownloadTaskRequest>();
		// The loop runs over the array length, so taskcount only gates entry and does not limit
		// how many tasks are read. Each entry is split on commas and its first three parts become
		// the request arguments, e.g. "a,b,c" gives ("a","b","c"). Entries that getString rejects
		// are skipped.
		for (int i = 0; i < task_path.length(); i++) {
			String item = null;
			try {
				item = task_path.getString(i);
			} catch (JSONException e) {
				continue;
			}

			String[] paths = item.split(",");
			tasklist.add(new DownloadTaskRequest(paths[0], paths[1], paths[2]));
		}
		// The whole list is handed over in one call, together with the current uid and probe id.
		DownloadTaskController.downloadTask(DataCenter.getInstance().getUid(), DataCenter.getInstance().getProbeid(),
				tasklist);
	}

	@Override
	public long getInterval() {
		return DataCenter.getInstance().getInterval();
	}

	@Override
	public String getAuthcookie() {
		return DataCenter.getInstance().getAuthcookie();
	}

	@Override
	public String getSync_adrs() {
		return DataCenter.getInstance().getSync_adrs();
	}

	@Override
	public String getLongitude() {
		// The latitude, longitude and speed getters each read the current location data. The two
		// coordinates are converted to sexagesimal form by DecimalFormatUtil, and all three are
		// returned as text.
		return new StringBuilder().append(DecimalFormatUtil
				.convertLongitudeToSexagesimal(EnvironmentInfo.getInstance().getLocationData().longitude)).toString();
	}

	@Override
	public String getLatitude() {
		return new StringBuilder().append(DecimalFormatUtil
				.convertLatitudeToSexagesimal(EnvironmentInfo.getInstance().getLocationData().latitude)).toString();
	}

	@Override
	public String getSpeed() {
		return new StringBuilder().append(EnvironmentInfo.getInstance().getLocationData().speed).toString();
	}

}
