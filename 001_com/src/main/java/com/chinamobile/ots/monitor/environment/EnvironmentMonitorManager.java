/*
 * Drives periodic collection of environment data into the EnvironmentInfo singleton. init must run
 * first: it stores the context, creates the battery receiver and location helper, and fills in
 * device and OTS tool info. start registers signal listening on the main thread, battery
 * broadcasts, network state and location updates, then schedules a SampleTask on a Timer. Each run
 * copies cell, SIM, RAM, battery, CPU, signal, network and location values into EnvironmentInfo,
 * and launches a public IP lookup when the network type changes. stop undoes these steps, and
 * reStartSampleWithPeriod runs stop and then start with a new period.
 */
package com.chinamobile.ots.monitor.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.device.DeviceInfoManager;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.saga.ipsearch.entity.IPSearchManager;
import com.chinamobile.ots.util.common.CPUUtil;
import com.chinamobile.ots.util.common.CellUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.jcommon.util.FileSizeFormatter;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.gps.AndroidLocationUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.jlog.OTSLog;
import com.chinamobile.ots.util.signalInfo.manager.SignalInfoManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 环境信息监测，包括网络、电池、信号、CPU、GPS等信息
 */
public class EnvironmentMonitorManager {
    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded, which the class loader
     * does once and without extra locking.
     */
    public static EnvironmentMonitorManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static EnvironmentMonitorManager INSTANCE = new EnvironmentMonitorManager();
    }

    private EnvironmentMonitorManager() {
    }

    /**
     * 采样周期，单位ms
     */
    private static final long DEFAULT_PERIOD = 10 * 1000;

    /**
     * 取样周期，默认情况下10秒，单位ms
     */
    private long sampleIntervalMs = DEFAULT_PERIOD;

    /**
     * Set by init. start and stop dereference it, so calling either before init fails.
     */
    private Context context = null;

    /**
     * Replaced with a new Timer on each start, because a cancelled Timer cannot schedule tasks
     * again.
     */
    private Timer timer = null;

    /**
     * One receiver object is reused across start and stop, so stop unregisters the same instance
     * that start registered.
     */
    private BatteryReceiver batteryReceiver = null;

    private AndroidLocationUtil locationUtil = null;

    /**
     * Bound to the main looper, so signal register and unregister run on the main thread whichever
     * thread calls start or stop.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public EnvironmentMonitorManager init(Context context) {
        // Writes go through getInstance(), which is the same object as this when called as
        // getInstance().init(...).
        getInstance().context = context;
        getInstance().batteryReceiver = new BatteryReceiver();
        // 初始化设备信息
        DeviceBean deviceBean = DeviceInfoManager.getInstance().initDeviceBean(context);
        EnvironmentInfo.getInstance().setDeviceInfo(deviceBean);
        EnvironmentInfo.getInstance().getOtsInfo().setOtsRevision(OTSDirManager.OTS_REVISION_CODE);
        EnvironmentInfo.getInstance().getOtsInfo().setOtsVersion(OTSDirManager.OTS_VERSION_CODE);
        // The host app's package name, which may differ from OTS when the engine is embedded.
        EnvironmentInfo.getInstance().getOtsInfo().setOtsPackageName(context.getPackageName());
        // 初始化信号收集器
        SignalInfoManager.getInstance().init(context);
        // 初始化定位工具
        locationUtil = new AndroidLocationUtil(this.context);
        // Returns the singleton so calls can be chained, such as init(ctx).start().
        return getInstance();
    }

    /**
     * 重设取样周期并开启取样定时器
     *
     * @param period 取样周期
     */
    public void reStartSampleWithPeriod(long period) {
        // The period is stored before start() reads it for the new Timer. stop() runs first so
        // start() does not register the receiver or location updates a second time.
        this.sampleIntervalMs = period;
        stop();
        start();
    }

    /**
     * 开始调度【放到主线程中去执行】
     */
    public void start() {
        // Posted rather than run inline, so registration always happens on the main thread even
        // when start() is called from a background thread.
        mainHandler.post(new RegisterSignalTask());
        // 注册电池监听
        getInstance().context.registerReceiver(getInstance().batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));

        // 获取网络连接状态和WiFi信号强度
        DevicestandbyManager.getInstance().init(context);

        // 获取定位
        if (locationUtil != null) {
            locationUtil.startLocate();
        }

        // 开启采样定时器
        if (getInstance().timer != null) {
            // Cancels a timer left by a previous start(), so repeated calls leave one sampler
            // running.
            getInstance().timer.cancel();
            getInstance().timer = null;
        }
        getInstance().timer = new Timer();
        // First sample after 10 ms, then one every sampleIntervalMs counted from the previous
        // run's actual start (Timer.schedule is fixed-delay). Each new SampleTask begins with
        // empty network history.
        getInstance().timer.schedule(new SampleTask(), 10, sampleIntervalMs);
    }

    /**
     * 停止调度
     */
    public void stop() {
        if (getInstance().timer != null) {
            getInstance().timer.cancel();
            getInstance().timer = null;
        }
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example when stop() runs before start() or twice in a row. The failure is only
            // logged.
            getInstance().context.unregisterReceiver(getInstance().batteryReceiver);
        } catch (Exception e) {
            OTSLog.e("error", "取消receiver失败");
        }

        mainHandler.post(new UnregisterSignalTask());

        if (locationUtil != null) {
            // Location updates stop only if init created the helper.
            locationUtil.stopLocate();
        }
    }

    private final class BatteryReceiver extends BroadcastReceiver {
        /**
         * Starts as "N/A" and then keeps the latest percentage from battery broadcasts. The
         * sampler reads it each period.
         */
        private String batteryLevel = "N/A";

        public final String getBatteryLevel() {
            return batteryLevel;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int percentInt = -1;
                if (level >= 0 && scale > 0) {
                    // Integer math truncates: level 57 with scale 100 gives 57, and level 1 with
                    // scale 3 gives 33. Missing extras leave -1 and produce "-1%".
                    percentInt = level * 100 / scale;
                }
                String percent = percentInt + "%";
                this.batteryLevel = percent;
            } else {
                batteryLevel = "N/A";
            }
        }
    }

    private final class SampleTask extends TimerTask {
        /**
         * 上一次的联网状态
         */
        private String previousNetworkType = "";
        /**
         * 当前的联网状态
         */
        private String currentNetworkType = "";

        @Override
        public final void run() {
            // Cell identifiers are re-read on every run, so a handover shows up within one period.
            EnvironmentInfo.getInstance().getCellInfo().setBid(CellUtil.getBID(context));
            EnvironmentInfo.getInstance().getCellInfo().setCi(CellUtil.getCi(context));
            EnvironmentInfo.getInstance().getCellInfo().setCid(CellUtil.getCid(context));
            EnvironmentInfo.getInstance().getCellInfo().setLac(CellUtil.getLac(context));
            EnvironmentInfo.getInstance().getCellInfo().setPci(CellUtil.getPci(context));
            EnvironmentInfo.getInstance().getCellInfo().setTac(CellUtil.getTac(context));

            // 获取IMSI信息
            EnvironmentInfo.getInstance().getSimInfo().setImsi(SIMUtil.getIMSI(context));

            // 获取设备状态
            if (EnvironmentInfo.getInstance().getDeviceInfo() == null) {
                // Fills device info if nothing has set it yet, because the RAM, battery and CPU
                // writes below dereference it.
                EnvironmentInfo.getInstance().setDeviceInfo(
                        DeviceInfoManager.getInstance().getDeviceBean(context));
            }
            // RAM sizes go through Android's Formatter and are stored as text such as "1.50 GB".
            EnvironmentInfo.getInstance()
                    .getDeviceInfo()
                    .setFreeRAM(
                            FileSizeFormatter.formatFileSize(context,
                                    DeviceInfoUtil.getAvailRAMMemory(context)));
            EnvironmentInfo.getInstance()
                    .getDeviceInfo()
                    .setOccupyRAM(
                            FileSizeFormatter.formatFileSize(context,
                                    DeviceInfoUtil.getOccupyRAMMemory(context)));

            // Uses the battery receiver's last value, which is "N/A" until the first broadcast
            // arrives.
            EnvironmentInfo.getInstance().getDeviceInfo()
                    .setBattery(getInstance().batteryReceiver.getBatteryLevel());
            EnvironmentInfo.getInstance().getDeviceInfo().setCpuPercent(CPUUtil.getCPUPercent());

            // 获取信号参数
            EnvironmentInfo.getInstance().getSignalInfo()
                    .setCdmaRSSI(SignalInfoManager.getInstance().getCDMASignal().getCDMA_RSSI());
            EnvironmentInfo.getInstance().getSignalInfo()
                    .setGsmRSSI(SignalInfoManager.getInstance().getGSMSignal().getGSM_RSSI());
            // getLTE_SINR 是 snr
            EnvironmentInfo.getInstance().getSignalInfo()
                    .setLteRSRP(SignalInfoManager.getInstance().getLTESignal().getLTE_RSRP());
            EnvironmentInfo.getInstance().getSignalInfo()
                    .setLteSINR(SignalInfoManager.getInstance().getLTESignal().getLTE_SNR());

            EnvironmentInfo.getInstance().setNetworkInfo(
                    DevicestandbyManager.getInstance().getNetworkInfo());

            // Copies fields into the shared LocationData instead of replacing it, so the province
            // and city filled by the IP callback survive. A null from the helper keeps the
            // previous fix.
            LocationData mLocationData = EnvironmentInfo.getInstance().getLocationData();
            LocationData tempData = locationUtil.getLocationData();
            if (null != tempData) {
                mLocationData.altitude = tempData.altitude;
                mLocationData.direction = tempData.direction;
                mLocationData.latitude = tempData.latitude;
                mLocationData.longitude = tempData.longitude;
                mLocationData.provider = tempData.provider;
                mLocationData.speed = tempData.speed;
                mLocationData.time = tempData.time;
            }
            EnvironmentInfo.getInstance().setLocationData(mLocationData);

            // An IP lookup runs only when the type changed and is not "N/A". For example, WIFI→LTE
            // or LTE→WIFI triggers one, as does any move into or out of 2G or 3G, while LTE→LTE or
            // a drop to N/A does not.
            currentNetworkType = NetworkUtil.getCurrentConnectedNetworkType(context);
            boolean doIpSearch = false;
            if (!currentNetworkType.equals(previousNetworkType)
                    && !currentNetworkType.equals("N/A")) {
                // WIFI<->蜂窝 or 切换到/离开2G、3G
                if (currentNetworkType.equals("2G") || currentNetworkType.equals("3G")
                        || (currentNetworkType.equals("LTE") && previousNetworkType.equals("WIFI"))
                        || previousNetworkType.equals("2G") || previousNetworkType.equals("3G")
                        || (previousNetworkType.equals("LTE")
                        && currentNetworkType.equals("WIFI"))) {
                    doIpSearch = true;
                }
                // 启动初始
                if (currentNetworkType.equals("N/A")
                        || (previousNetworkType.equals("")
                        || previousNetworkType.equals("N/A") || previousNetworkType
                        .equals("--"))) {
                    // The first sample after start(), with previous still "", or a recovery from
                    // "N/A" or "--", also triggers a lookup.
                    doIpSearch = true;
                }
            }
            if (doIpSearch) {
                // The lookup finishes asynchronously through LocalIpSearchListener, which updates
                // EnvironmentInfo later.
                IPSearchManager.search("local", new LocalIpSearchListener());
            }
            // Stored after the decision, including "N/A", so a later reconnection counts as a
            // change.
            previousNetworkType = currentNetworkType;
        }
    }
}
