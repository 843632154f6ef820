/*
 * Builds status payloads for remote tasks and posts them to the task-state upload URL.
 * getStatusString() shapes the JSON according to GlobalConfEngine.DebugCTPType.
 * sendExecuteStatus() posts one such string, and ExecuteStatusTask reposts a fixed string at an
 * interval until stopped. Every post runs on its own single-use Timer thread, so callers do not
 * wait for the network. Only one heartbeat thread is tracked at a time: startReportStatusTask()
 * replaces the reference and stopReportStatusTask() stops and drops it.
 */
package com.chinamobile.ots.engine.auto.executor;

import android.content.Context;

import com.chinamobile.ots.engine.auto.remotetask.DeviceInfo;
import com.chinamobile.ots.engine.auto.remotetask.DeviceStatusLog;
import com.chinamobile.ots.engine.auto.remotetask.DeviceUtils;
import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.support.OTSCTPEncryptionUtil;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;
import com.chinamobile.ots.util.jcommon.MD5Builder;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.util.sharedpreferences.OTSSharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatusRepoter {

    /**
     * The current heartbeat thread, or null when none is tracked.
     */
    private ExecuteStatusTask statusTask = null;
    private WeakReference<Context> context;

    public TaskStatusRepoter(Context context) {
        this.context = new WeakReference<Context>(context);
    }

    /**
     * Report the status of the remote task immediately
     * 
     * @param taskName
     *            The task name
     * @param executeId
     *            The execute ID
     * @param testState
     *            The test state code
     * @param taskID
     *            The task ID
     * @param caseID
     *            The case ID
     * @param uid
     *            The user ID
     * @param probeid
     *            The probe ID
     * @param authcookie
     *            The auth cookie
     */
    public void sendExecuteStatus(String taskName, String executeId, String testState, String taskID, String caseID, String uid, String probeid, String authcookie) {
        String report_status = getStatusString(taskName, executeId, testState, taskID, caseID, uid, probeid, authcookie);
        reportDeviceStatusInPlan(report_status);
    }

    /**
     * Types 1, 2 and 3 produce the DeviceUtils JSON of a device bean plus a status log; type 4
     * produces a flat object; any other type gives the empty object "{}".
     */
    public String getStatusString(String taskName, String executeId, String testState, String taskID, String caseID, String uid, String probeid, String authcookie) {
        JSONObject jo = new JSONObject();
        String s;
        String lgtd, latd, vel;
        String cur_tasksets;
        String cur_order;
        String task_count;
        String cur_state;
        String device_batter;
        switch (GlobalConfEngine.DebugCTPType) {
            case 1:
            case 2:
            case 3:
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setModel(android.os.Build.MODEL);
                deviceInfo.setMfr(android.os.Build.MANUFACTURER);
                deviceInfo.setImei(DeviceInfoUtil.getIMEI(context.get()));
                deviceInfo.setMac(DeviceInfoUtil.getMacAddress(context.get()));
                try {
                    // authKey is the MD5 of the model followed by the IMEI; if MD5 is unavailable
                    // the key is left unset and the rest is still built.
                    deviceInfo.setAuthKey(MD5Builder.getMD5(android.os.Build.MODEL + DeviceInfoUtil.getIMEI(context.get())));
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                DeviceStatusLog deviceStatusLog = new DeviceStatusLog();
                deviceStatusLog.setTestInfo(taskName);
                // executeId is sent as testType and taskName as testInfo.
                deviceStatusLog.setTestType(executeId);
                deviceStatusLog.setTestState(testState);
                deviceStatusLog.setTaskID(taskID);
                deviceStatusLog.setCaseID(caseID);
                s = DeviceUtils.convertDeviceBeanToJson(deviceInfo, deviceStatusLog);
                break;
            case 4:
                // The type-4 object always carries these fixed cur_tasksets, cur_order, task_count
                // and cur_state values alongside the caller's uid, probeid and authcookie, the
                // battery value and the location.
                cur_tasksets = "201508192039432";
                cur_order = "3";
                task_count = "2";
                cur_state = "[\"taskid_02001, taskname_BROWSE, 101\",\"taskid_04002, taskname_PING, 101\"]";
                device_batter = DeviceInfoUtil.getBatteryPower();
                EnvironmentInfo envir = EnvironmentInfo.getInstance();
                // Without EnvironmentInfo or without location data the result is the empty object
                // "{}", so none of the ids are sent.
                if (envir != null) {
                    LocationData locationData = envir.getLocationData();
                    if (locationData == null) {
                        s = jo.toString();
                        break;
                    }
                    // Numbers become strings by concatenation, e.g. a longitude of 116.3 becomes
                    // "116.3".
                    lgtd = locationData.longitude + "";
                    latd = locationData.latitude + "";
                    vel = locationData.speed + "";
                    try {
                        jo.put("uid", uid);
                        jo.put("probeid", probeid);
                        jo.put("authcookie", authcookie);
                        jo.put("cur_tasksets", cur_tasksets);
                        jo.put("cur_order", cur_order);
                        jo.put("task_count", task_count);
                        jo.put("cur_state", cur_state);
                        jo.put("device_battery", device_batter);
                        jo.put("lgtd", lgtd);
                        jo.put("latd", latd);
                        jo.put("vel", vel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    s = jo.toString();
                    break;
                } else {
                    s = jo.toString();
                }
                break;
            default:
                s = jo.toString();
                break;
        }
        return s;
    }

    /**
     * The new thread replaces any tracked one without stopping it.
     */
    public void startReportStatusTask(String status, int interval) {
        this.statusTask = new ExecuteStatusTask();
        statusTask.setExecuteStatus(status);
        statusTask.setInterval(interval);
        statusTask.start();
    }

    /**
     * Must follow startReportStatusTask(), since statusTask is dereferenced here. The thread exits
     * after its current sleep, up to one interval later, without another post.
     */
    public void stopReportStatusTask() {
        statusTask.setStop(true);
        statusTask = null;
    }

    private void reportDeviceStatusInPlan(final String deviceStatus) {
        // One Timer per report. The task cancels that Timer on entry, so the timer thread ends
        // after this single run, and the blocking post happens there rather than on the caller's
        // thread.
        final Timer reportDeviceStatusTimer = new Timer();

        TimerTask reportDeviceStatusTask = new TimerTask() {

            @Override
            public void run() {
                reportDeviceStatusTimer.cancel();
                // The payload is encoded with the upload URL as key before sending; the response
                // is decoded the same way.
                String encodeJo = OTSCTPEncryptionUtil.encode(SagaUrl.TaskUrl.TASK_STATE_UPLOAD, deviceStatus);
                StringEntity myEntity = null;
                try {
                    // If UTF-8 were unsupported, the entity would stay null and be posted as is.
                    myEntity = new StringEntity(encodeJo, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // ignore this exception
                }

                Header[] headers = {new BasicHeader("Connection", "Close"), new BasicHeader("Content-Type", "text/json")};
                OTSSharedPreferencesUtil shareUtil = new OTSSharedPreferencesUtil(context.get(),
                        "license_info_sp_name");
                // uid and probeid come from the license preferences with fixed fallbacks and are
                // appended to the URL; the ids inside the payload are separate values.
                String uid = shareUtil.getString("uid", "uid_null");
                String probeid = shareUtil.getString("probeid", "1012");
                String url = OTSCTPEncryptionUtil.encodeUrl(SagaUrl.apprendUrlUidProbeid(uid, probeid, SagaUrl.TaskUrl.TASK_STATE_UPLOAD));
                String res = OTSHttpClientManager.getSyncHttpClient().post(context.get(), url, headers, myEntity, "application/json");
                res = OTSCTPEncryptionUtil.decode(url, res);
                OTSLog.e("123456", "111---taskStatusUpdate--Response-->" + res);
            }

        };

        reportDeviceStatusTimer.schedule(reportDeviceStatusTask, 0);
    }

    /**
     * Heartbeat thread that reuses the outer reportDeviceStatusInPlan(), so each beat is a
     * separate async post.
     */
    public class ExecuteStatusTask extends Thread {
        private String executeStatus = "";
        /**
         * Milliseconds between posts, passed directly to Thread.sleep.
         */
        private int interval = 5000;
        /**
         * Volatile so a stop set from another thread is seen by the loop.
         */
        private volatile boolean stop = false;

        /**
         * @return the executeStatus
         */
        public String getExecuteStatus() {
            return executeStatus;
        }

        /**
         * @param executeStatus
         *            the executeStatus to set
         */
        public void setExecuteStatus(String executeStatus) {
            this.executeStatus = executeStatus;
        }

        /**
         * @return the interval
         */
        public int getInterval() {
            return interval;
        }

        /**
         * @param interval
         *            the interval to set
         */
        public void setInterval(int interval) {
            this.interval = interval;
        }

        /**
         * @return the stop
         */
        public boolean isStop() {
            return stop;
        }

        /**
         * @param stop
         *            the stop to set
         */
        public void setStop(boolean stop) {
            this.stop = stop;
        }

        @Override
        public void run() {
            // Posts first, then sleeps, so the first beat goes out at once; an interrupt only cuts
            // a sleep short, and the loop continues until stop is true.
            while (!stop) {
                reportDeviceStatusInPlan(executeStatus);
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
