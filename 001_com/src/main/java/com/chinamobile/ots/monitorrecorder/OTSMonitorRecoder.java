/*
 * Collects device monitoring samples during a test session and turns them into per-sample readings
 * and an end-of-session summary, both as string maps keyed by Chinese labels. The expected order
 * is: clear() before a session, recordAtBeging() to snapshot traffic counters, getMonitorMap() or
 * getMonitorInfo() once per sampling tick, and recordAtEnding() to build the summary. Each sample
 * reads the shared EnvironmentInfo singleton, returns that moment's values, and appends network
 * types, signal strengths, memory, CPU and battery to instance lists. recordAtEnding() reduces
 * those lists to percentages, max/min/averages and a battery difference, and reports traffic as
 * end-minus-begin counter deltas.
 */
package com.chinamobile.ots.monitorrecorder;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.ots.device.DeviceBean;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.monitorrecorder.callback.IMonitorRecorderCallback;
import com.chinamobile.ots.monitorrecorder.callback.MonitorRecorderProxy;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.DevicestandbyManager;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.common.TrafficStatsUtil;
import com.chinamobile.ots.util.gps.LocationData;
import com.chinamobile.ots.util.jcommon.DecimalFormatUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 参数采集、参数处理记录类
 *
 */
public class OTSMonitorRecoder
{
    /**
     * Used for network-type lookup, the app's own package name, and the memory reading in each
     * sample.
     */
    private Context mContext;

    //================用于统计业务过程中的流量值===================================
    private int uid = 0; // 当前应用uid

    /**
     * Device-wide mobile byte counters captured by recordAtBeging(); recordAtEnding() subtracts
     * them from the "ending" values below.
     */
    private long total_traffic_up_beging_mobile = 0;
    private long total_traffic_down_beging_mobile = 0;
    private long total_traffic_up_ending_mobile = 0;
    private long total_traffic_down_ending_mobile = 0;

    /**
     * End-minus-begin mobile deltas in bytes, clamped to at least 0 and divided by 1024 for the
     * summary map.
     */
    private long total_traffic_up_mobile = 0; // 终端数据业务上行总流量
    private long total_traffic_down_mobile = 0; // 终端数据业务下行总流量

    /**
     * Same begin/end snapshot scheme as the mobile counters, but read from the Wi-Fi counters.
     */
    private long total_traffic_up_beging_wifi = 0;
    private long total_traffic_down_beging_wifi = 0;
    private long total_traffic_up_ending_wifi = 0;
    private long total_traffic_down_ending_wifi = 0;

    /**
     * Wi-Fi deltas in bytes, clamped to at least 0 the same way as the mobile totals.
     */
    private long total_traffic_up_wifi = 0; // 终端WIFI上行总流量
    private long total_traffic_down_wifi = 0; // 终端WIFI下行总流量

    // 流量数据用于定时抓取时计算流量变化所用
    private long preTraffic_2g_up = 0;
    /**
     * Counter values from the previous sample, one pair per network type; getMonitorMap()
     * subtracts them from the current reading to get per-interval traffic, and 0 means there is no
     * baseline yet.
     */
    private long preTraffic_2g_down = 0;
    private long preTraffic_3g_up = 0;
    private long preTraffic_3g_down = 0;
    private long preTraffic_4g_up = 0;
    private long preTraffic_4g_down = 0;
    private long preTraffic_wifi_up = 0;
    private long preTraffic_wifi_down = 0;

    /**
     * Previous per-uid app counters; they are updated on every sample, but no returned map
     * contains a value derived from them.
     */
    private long preAPPTraffic_up = 0;
    private long preAPPTraffic_down = 0;

    /**
     * Report-upload traffic figures read from MonitorRecorderProxy at session start and end; their
     * deltas are subtracted from the app's upstream total.
     */
    private long ots_reports_size_beging_mobile = 0;
    private long ots_reports_size_ending_mobile = 0;
    private long ots_reports_size_beging_wifi = 0;
    private long ots_reports_size_ending_wifi = 0;
    private long ots_reports_size_mobile = 0;
    private long ots_reports_size_wifi = 0;

    //当前应用流量数据
    private long currentApp_fluxUp_beging = 0;
    /**
     * Per-uid app counters: begin and end readings plus their clamped difference, all in bytes
     * until the summary divides by 1024.
     */
    private long currentApp_fluxDown_beging = 0;
    private long currentApp_fluxUp_ending = 0;
    private long currentApp_fluxDown_ending = 0;
    private long currentApp_fluxUp_total = 0;
    private long currentApp_fluxDown_total = 0;

    //============统计各类网络类型出现次数
    private ArrayList<String> network_2g_list;
    /**
     * Each list gets one entry per sample in which that network type was filled in; only the list
     * sizes are used, as numerators of the presence percentages.
     */
    private ArrayList<String> network_3g_list;
    private ArrayList<String> network_4g_list;
    private ArrayList<String> network_unknown_list;

    //============统计3类网络信号强度最值用以及CPU、内存
    private ArrayList<Integer> signal_2g_list;
    /**
     * Signal readings in dBm parsed by convertSignalToInt; a reading of 0 is never stored, so an
     * empty list means no valid reading and the summary shows "--".
     */
    private ArrayList<Integer> signal_3g_list;
    private ArrayList<Integer> signal_4g_list;
    private ArrayList<Integer> signal_unknown_list;

    /**
     * Parsed memory-usage percentages, one per sample that produced a number; used for the max and
     * average.
     */
    private ArrayList<Double> memory_list;

    /**
     * Parsed integer CPU percentages; any value with a fractional part fails Integer.parseInt and
     * is skipped.
     */
    private ArrayList<Integer> cpu_list;

    /**
     * Battery levels in sampling order; only the first and last entries are used, giving last
     * minus first.
     */
    private ArrayList<Integer> battery_list;

    /**
     * Number of getMonitorMap() calls since the last clear(), including calls where
     * EnvironmentInfo was null; it is the denominator of every network percentage.
     */
    private int sampling_count = 0;

    /**
     * Registers the callback on the MonitorRecorderProxy singleton, which later supplies the
     * report-upload traffic figures, and resolves this app's uid so per-app traffic can be read by
     * uid.
     */
    public OTSMonitorRecoder(Context context, IMonitorRecorderCallback monitorRecorderCallback) {
        this.mContext = context;
        MonitorRecorderProxy.getInstance().setCallback(monitorRecorderCallback);

        // The uid is resolved once here; every per-app traffic read in this class uses it.
        uid = ComponentUtil.getUidByPackageName(mContext, mContext.getPackageName());

        signal_2g_list = new ArrayList<>();
        signal_3g_list = new ArrayList<>();
        signal_4g_list = new ArrayList<>();
        network_2g_list = new ArrayList<>();
        network_3g_list = new ArrayList<>();
        network_4g_list = new ArrayList<>();
        signal_unknown_list = new ArrayList<>();
        network_unknown_list = new ArrayList<>();
        memory_list = new ArrayList<>();
        cpu_list = new ArrayList<>();
        battery_list = new ArrayList<>();
    }

    /**
     * 业务开始时清空原先的记录数据
     */
    public void clear(){
        // Resets the sampling state and the app traffic baseline, but not the device-wide or
        // report begin/end snapshots. Call it before recordAtBeging(), because calling it
        // afterwards zeroes currentApp_flux*_beging and the app delta becomes the whole counter
        // value.
        preTraffic_2g_up = 0;
        preTraffic_2g_down = 0;
        preTraffic_3g_up = 0;
        preTraffic_3g_down = 0;
        preTraffic_4g_up = 0;
        preTraffic_4g_down = 0;
        preTraffic_wifi_up = 0;
        preTraffic_wifi_down = 0;

        currentApp_fluxUp_beging = 0;
        currentApp_fluxDown_beging = 0;
        currentApp_fluxUp_ending = 0;
        currentApp_fluxDown_ending = 0;
        currentApp_fluxUp_total = 0;
        currentApp_fluxDown_total = 0;

        preAPPTraffic_up = 0;
        preAPPTraffic_down = 0;
        sampling_count = 0;

        signal_2g_list.clear();
        signal_3g_list.clear();
        signal_4g_list.clear();
        network_2g_list.clear();
        network_3g_list.clear();
        network_4g_list.clear();
        signal_unknown_list.clear();
        network_unknown_list.clear();
        memory_list.clear();
        cpu_list.clear();
        battery_list.clear();
    }

    /**
     * Snapshots every counter that recordAtEnding() subtracts from. Skipping this call leaves the
     * begin values at 0, or at a previous session's values, because clear() does not reset them.
     */
    public void recordAtBeging(){
        //=================业务测试时，记录当前移动网络/WIFI的流量值
        total_traffic_up_beging_mobile = TrafficStatsUtil.getMobileUpFlux();
        // Mobile and Wi-Fi are read separately so recordAtEnding() can report each bearer on its
        // own.
        total_traffic_down_beging_mobile = TrafficStatsUtil.getMobileDownFlux();
        total_traffic_up_beging_wifi = TrafficStatsUtil.getWifiUpFlux();
        total_traffic_down_beging_wifi = TrafficStatsUtil.getWifiDownFlux();

        //=================业务测试时，获取当前上报数据的流量值
        ots_reports_size_beging_mobile = MonitorRecorderProxy.getInstance().getUploadReportMobileTraffic();
        // These come from the callback set in the constructor; they let the summary remove
        // report-upload bytes from the app's upstream figure.
        ots_reports_size_beging_wifi = MonitorRecorderProxy.getInstance().getUploadReportWifiTraffic();

        //=================业务开始时，当前应用的流量值
        currentApp_fluxUp_beging = TrafficStatsUtil.getUpFluxByUid(uid);
        // Per-uid counters cover only this app's traffic, unlike the device-wide readings above.
        currentApp_fluxDown_beging = TrafficStatsUtil.getDownlFluxByUid(uid);
    }

    /**
     * Computes session deltas and reduces the collected sample lists into a summary map. It reads
     * the lists but does not clear them, so calling it twice without clear() reports the same
     * samples again.
     */
    public Map<String, String> recordAtEnding(){
        //=================业务测试结束，记录3G/4G/WIFI上下发的流量
        //============Mobile流量
        total_traffic_up_ending_mobile = TrafficStatsUtil.getMobileUpFlux();
        // The end readings are taken here, at the moment the summary is built, not at the last
        // sample.
        total_traffic_down_ending_mobile = TrafficStatsUtil.getMobileDownFlux();

        // Delta equals end minus begin; for example, begin 1,000,000 and end 1,524,288 bytes gives
        // 524,288 bytes, which appears later as 512 KB.
        total_traffic_up_mobile = total_traffic_up_ending_mobile - total_traffic_up_beging_mobile;
        total_traffic_down_mobile = total_traffic_down_ending_mobile - total_traffic_down_beging_mobile;

        // A negative delta, meaning the end counter reads lower than the begin snapshot, is
        // reported as 0 rather than as a negative amount.
        total_traffic_up_mobile = total_traffic_up_mobile < 0 ? 0 : total_traffic_up_mobile;
        total_traffic_down_mobile = total_traffic_down_mobile < 0 ? 0 : total_traffic_down_mobile;

        //============WIFI流量
        total_traffic_up_ending_wifi = TrafficStatsUtil.getWifiUpFlux();
        // The Wi-Fi deltas follow the same read, subtract and clamp steps as the mobile ones
        // above.
        total_traffic_down_ending_wifi = TrafficStatsUtil.getWifiDownFlux();

        // Wi-Fi delta equals the end counter minus the begin snapshot taken in recordAtBeging().
        total_traffic_up_wifi = total_traffic_up_ending_wifi - total_traffic_up_beging_wifi;
        total_traffic_down_wifi = total_traffic_down_ending_wifi - total_traffic_down_beging_wifi;

        // Clamped to 0 when the Wi-Fi end counter is below the begin value.
        total_traffic_up_wifi = total_traffic_up_wifi < 0 ? 0 : total_traffic_up_wifi;
        total_traffic_down_wifi = total_traffic_down_wifi < 0 ? 0 : total_traffic_down_wifi;

        // ==================应用流量
        // 获取当前应用上/下行流量当前总值
        currentApp_fluxUp_ending = TrafficStatsUtil.getUpFluxByUid(uid);
        // Read by the uid resolved in the constructor, matching the begin reading.
        currentApp_fluxDown_ending = TrafficStatsUtil.getDownlFluxByUid(uid);
        // 获取当前应用上/下行流量变化值
        currentApp_fluxUp_total = currentApp_fluxUp_ending- currentApp_fluxUp_beging;
        // The download delta is clamped below like the upload one, but unlike upload it is not
        // reduced by report traffic afterwards.
        currentApp_fluxDown_total = currentApp_fluxDown_ending - currentApp_fluxDown_beging;

        // Both per-app deltas are clamped to 0 before the report bytes are taken away from the
        // upload figure.
        currentApp_fluxUp_total = currentApp_fluxUp_total < 0 ? 0 : currentApp_fluxUp_total;
        currentApp_fluxDown_total = currentApp_fluxDown_total < 0 ? 0 : currentApp_fluxDown_total;

        //============上报数据流量
        ots_reports_size_ending_mobile = MonitorRecorderProxy.getInstance().getUploadReportMobileTraffic();
        // Report-upload traffic at the session end, read from the proxy callback like the begin
        // values.
        ots_reports_size_ending_wifi = MonitorRecorderProxy.getInstance().getUploadReportWifiTraffic();

        // Delta equals the end report size minus the begin report size, computed separately for
        // mobile and Wi-Fi.
        ots_reports_size_mobile = ots_reports_size_ending_mobile - ots_reports_size_beging_mobile;
        ots_reports_size_wifi = ots_reports_size_ending_wifi - ots_reports_size_beging_wifi;

        // Negative report deltas become 0, so the subtraction below can only lower the app total.
        ots_reports_size_mobile = ots_reports_size_mobile < 0 ? 0 : ots_reports_size_mobile;
        ots_reports_size_wifi = ots_reports_size_wifi < 0 ? 0 : ots_reports_size_wifi;

        // Only the upstream figure is reduced. For example, an app upload of 500,000 bytes with
        // 120,000 mobile and 30,000 Wi-Fi report bytes leaves 350,000 bytes, and the result is
        // clamped at 0.
        currentApp_fluxUp_total = currentApp_fluxUp_total - ots_reports_size_mobile - ots_reports_size_wifi;
        currentApp_fluxUp_total = currentApp_fluxUp_total < 0 ? 0 : currentApp_fluxUp_total;

        // The signal counts divide the sums for the averages; the network list sizes are
        // numerators for the percentages.
        int g2SignalCount = signal_2g_list.size();
        int g3SignalCount = signal_3g_list.size();
        int g4SignalCount = signal_4g_list.size();
        int g2NetworkSum = network_2g_list.size();
        int g3NetworkSum = network_3g_list.size();
        int g4NetworkSum = network_4g_list.size();
        int unknownNetworkCount = network_unknown_list.size();

        // Uses the sample count, not the sum of the list sizes. In dual standby one sample can add
        // to both the 4G and the 3G list, so the percentages are not guaranteed to sum to 100.
        int totalNetworkCount = sampling_count;

        // Share equals list size divided by sample count, times 100. For example, 7 of 10 samples
        // in 4G gives 70.0 before format3; zero samples gives "0" and avoids division by zero.
        String g2NetworkPrecent = (totalNetworkCount == 0 ? 0 : DecimalFormatUtil.format3((double) g2NetworkSum / totalNetworkCount * 100.0)) + "";
        String g3NetworkPrecent = (totalNetworkCount == 0 ? 0 : DecimalFormatUtil.format3((double) g3NetworkSum / totalNetworkCount * 100.0)) + "";
        String g4NetworkPrecent = (totalNetworkCount == 0 ? 0 : DecimalFormatUtil.format3((double) g4NetworkSum / totalNetworkCount * 100.0)) + "";
        String unknownNetworkPrecent = (totalNetworkCount == 0 ? 0 : DecimalFormatUtil.format3((double) unknownNetworkCount / totalNetworkCount * 100.0)) + "";

        // An empty list gives "--" and avoids the exception Collections.max/min throw on an empty
        // collection.
        String g2SignalMax = signal_2g_list.isEmpty()? "--" : "" + Collections.max(signal_2g_list);
        String g2SignalMin = signal_2g_list.isEmpty()? "--" : "" + Collections.min(signal_2g_list);
        // The sum is a double, and the cast truncates toward zero: readings -95 and -96 average to
        // -95.5, which is reported as -95.
        String g2SignalAvg = signal_2g_list.isEmpty()?"--" : "" + (int)(getTotalFromIntegerList(signal_2g_list) / g2SignalCount);
        String g3SignalMax = signal_3g_list.isEmpty()?"--" : "" + Collections.max(signal_3g_list);
        String g3SignalMin = signal_3g_list.isEmpty()?"--" : "" + Collections.min(signal_3g_list);
        String g3SignalAvg = signal_3g_list.isEmpty()?"--" : "" + (int)(getTotalFromIntegerList(signal_3g_list) / g3SignalCount);
        String g4SignalMax = signal_4g_list.isEmpty()?"--" : "" + Collections.max(signal_4g_list);
        String g4SignalMin = signal_4g_list.isEmpty()?"--" : "" + Collections.min(signal_4g_list);
        String g4SignalAvg = signal_4g_list.isEmpty()?"--" : "" + (int)(getTotalFromIntegerList(signal_4g_list) / g4SignalCount);

        // The int 0 and the Double maximum are promoted to double in this conditional, so an empty
        // memory list yields "0.0", not "0".
        String memMax = (memory_list == null || memory_list.isEmpty() ? 0 : Collections.max(memory_list)) + "";
        // Average equals the sum of the parsed percentages divided by the count; it is passed
        // through format3 only when the list is non-empty.
        String memAvg = (memory_list == null || memory_list.isEmpty() ? 0 : DecimalFormatUtil.format3(getTotalFromDoubleList(memory_list) / memory_list.size())) + "";
        // Both branches are int here, so an empty CPU list yields "0".
        String cpuMax = (cpu_list == null || cpu_list.isEmpty() ? 0 : Collections.max(cpu_list)) + "";
        // Integer average with truncation: readings 10, 11 and 12 sum to 33.0, and 33.0 / 3 gives
        // 11.
        String cpuAvg = (cpu_list == null || cpu_list.isEmpty() ? 0 : (int)(getTotalFromIntegerList(cpu_list) / cpu_list.size())) + "";
        // Last reading minus first reading: levels 80 then 72 give -8; a single reading gives 0,
        // and no readings also gives 0.
        String battery_consume = (battery_list != null && !battery_list.isEmpty() ? battery_list.get(battery_list.size() - 1) - battery_list.get(0) : 0) + "";

        // Both values stay "--" when EnvironmentInfo or its location is unavailable.
        String gpsCoordinate = "--";
        String gpsSpeed = "--";
        // GPS values are read now, at summary time, not taken from the sampled data.
        EnvironmentInfo envinfo = EnvironmentInfo.getInstance();
        if (envinfo != null) {
            LocationData locationData = envinfo.getLocationData();
            // -1 in either coordinate means no fix; otherwise the value is "longitude latitude"
            // separated by one space.
            gpsCoordinate = locationData==null?"--":((locationData.longitude != -1 && locationData.latitude != -1)?(locationData.longitude + " " + locationData.latitude):"--");
            // A speed of -1 is shown as "--"; any other value is converted to a string as-is.
            gpsSpeed = locationData==null?"--":((locationData.speed==-1?"--":locationData.speed)+"");
        }

        // The summary's keys are fixed label strings; a consumer must use exactly the same text to
        // read a value.
        Map<String,String> map = new HashMap<>();
        map.put("2G驻留占比(%)", g2NetworkPrecent);
        map.put("3G驻留占比(%)", g3NetworkPrecent);
        map.put("4G驻留占比(%)", g4NetworkPrecent);
        map.put("未知网络占比(%)", unknownNetworkPrecent);
        map.put("2G信号强度最强(dBm)", g2SignalMax);
        map.put("2G信号强度最弱(dBm)", g2SignalMin);
        map.put("2G信号强度平均(dBm)", g2SignalAvg);
        map.put("3G信号强度最强(dBm)", g3SignalMax);
        map.put("3G信号强度最弱(dBm)", g3SignalMin);
        map.put("3G信号强度平均(dBm)", g3SignalAvg);
        map.put("4G信号强度最强(dBm)", g4SignalMax);
        map.put("4G信号强度最弱(dBm)", g4SignalMin);
        map.put("4G信号强度平均(dBm)", g4SignalAvg);

        map.put("内存最大消耗(%)", memMax);
        map.put("内存平均消耗(%)", memAvg);
        map.put("cpu最大消耗(%)", cpuMax);
        map.put("cpu平均消耗(%)", cpuAvg);
        map.put("电量消耗(%)", battery_consume);

        // The long division by 1024 drops the remainder before format3, so 3,000 bytes becomes 2
        // KB.
        map.put("终端WIFI上行总流量(KB)", DecimalFormatUtil.format3(total_traffic_up_wifi / 1024) + "" );

        map.put("终端WIFI下行总流量(KB)", DecimalFormatUtil.format3(total_traffic_down_wifi / 1024) + "");

        map.put("终端数据业务上行总流量(KB)", DecimalFormatUtil.format3(total_traffic_up_mobile / 1024) + "");

        map.put("终端数据业务下行总流量(KB)", DecimalFormatUtil.format3(total_traffic_down_mobile / 1024) + "");

        // The app upstream value here already has the report-upload bytes removed.
        map.put("当前应用上行总流量(KB)", DecimalFormatUtil.format3(currentApp_fluxUp_total / 1024) + "");

        map.put("当前应用下行总流量(KB)", DecimalFormatUtil.format3(currentApp_fluxDown_total / 1024) + "");

        // These GPS keys match the per-sample map, so both maps expose location under the same
        // names.
        map.put("GPS坐标", gpsCoordinate);
        map.put("GPS速率", gpsSpeed);
        return map;
    }

    /**
     * 获取监控信息Json
     *
     * @return
     */
    public String getMonitorInfo()
    {
        // Takes one full sample through getMonitorMap() and serializes the resulting map with
        // Gson. Each call therefore also counts as a sample and appends to the statistic lists.
        Gson gson = new Gson();
        return gson.toJson(getMonitorMap());
    }
    /**
     * 获取监控信息Map 内部被调用
     *
     * @return
     */
    public Map<String, String> getMonitorMap()
    {
        // Incremented before anything else, so even a call that returns only placeholders raises
        // the percentage denominator.
        sampling_count++;
        // Every field starts as "--", so any value not filled in below is reported as "--".
        String net1CellInfo = "--";
        String net2CellInfo = "--";
        String net1NetworkType = "--";
        String net2NetworkType = "--";
        String net1Signal = "--";
        String net2Signal = "--";
        String net1Rsrp = "--";
        String net2Rsrp = "--";
        String ssid = "--";
        String wifiSignal = "--";
        String netConnect = "--";

        String g2TrafficUp = "--";
        String g2TrafficDown = "--";
        String g3TrafficUp = "--";
        String g3TrafficDown = "--";
        String g4TrafficUp = "--";
        String g4TrafficDown = "--";
        String wifiTrafficUp = "--";
        String wifiTrafficDown = "--";

        String battery = "--";
        String memory = "--";
        String cpu = "--";

        String gpsCoordinate = "--";
        String gpsSpeed = "--";

        // Built fresh on every call; the caller owns the returned map.
        Map<String, String> monitorData = new HashMap<String, String>();

        // Computed before the EnvironmentInfo check and written to the map in both branches; the
        // value "UNKNOWN" also adds an unknown-network sample below.
        netConnect = NetworkUtil.getNetWorkTypes(mContext, SIMUtil.getOperatorInfo(mContext));

        // With no EnvironmentInfo, no list or traffic baseline is touched, but sampling_count has
        // already been incremented.
        EnvironmentInfo existInfo = EnvironmentInfo.getInstance();
        if (existInfo == null) {
            // The signal keys here lack the "(dBm)" suffix that the populated branch uses, so
            // which key names appear depends on which branch runs.
            monitorData.put("网络(1)小区信息", net1CellInfo);
            monitorData.put("网络(2)小区信息", net2CellInfo);
            monitorData.put("网络(1)网络制式", net1NetworkType);
            monitorData.put("网络(2)网络制式", net2NetworkType);
            monitorData.put("网络(1)信号强度", net1Signal);
            monitorData.put("网络(2)信号强度", net2Signal);
            monitorData.put("网络(1)SINR", net1Rsrp);
            monitorData.put("网络(2)SINR", net2Rsrp);
            monitorData.put("SSID", ssid);
            monitorData.put("WIFI信号", wifiSignal);
            monitorData.put("网络制式", netConnect);
            monitorData.put("终端2G上行(KB)", g2TrafficUp);
            monitorData.put("终端2G下行(KB)", g2TrafficDown);
            monitorData.put("终端3G上行(KB)", g3TrafficUp);
            monitorData.put("终端3G下行(KB)", g3TrafficDown);
            monitorData.put("终端4G上行(KB)", g4TrafficUp);
            monitorData.put("终端4G下行(KB)", g4TrafficDown);
            monitorData.put("终端WIFI上行(KB)", wifiTrafficUp);
            monitorData.put("终端WIFI下行(KB)", wifiTrafficDown);
            monitorData.put("电量(%)", formatString(battery));
            monitorData.put("内存(%)", formatString(memory));
            monitorData.put("CPU(%)", formatString(cpu));
            monitorData.put("GPS坐标", gpsCoordinate);
            monitorData.put("GPS速率", gpsSpeed);

        } else {

            // With no network info, the cell, signal and Wi-Fi fields stay "--", while traffic,
            // battery, memory, CPU and GPS are still collected.
            DevicestandbyManager.NetworkInfo networkInfo = existInfo.getNetworkInfo();
            // Each per-type info object below is dereferenced only when its standby flag is true;
            // these code paths assume the object is present whenever its flag is set.
            if(networkInfo != null){
                DevicestandbyManager.LTENetworkInfo letNetworkInfo = networkInfo.letNetworkInfo;
                DevicestandbyManager.GSMNetworkInfo g3NetworkInfo = networkInfo.g3NetworkInfo;
                DevicestandbyManager.GSMNetworkInfo gsmNetworkInfo = networkInfo.gsmNetworkInfo;
                DevicestandbyManager.WIFINetworkInfo wifiNetworkInfo = networkInfo.wifiNetworkInfo;

                // The flags are read once, so one consistent snapshot decides every branch below.
                boolean isStandBy2G = networkInfo.isStandBy2G();
                boolean isStandBy3G = networkInfo.isStandBy3G();
                boolean isStandBy4G = networkInfo.isStandByLTE();
                boolean isStandByWIFI = networkInfo.isStandbyWIFI();

                // In dual standby, network 1 takes the highest type present, 4G before 3G before
                // 2G; only when 4G is present is network 2 also filled.
                if(networkInfo.isDualStandby()){ // 双待
                    // 优先显示4G网络，其次3G，最后2G
                    if (isStandBy4G) {
                        // An LTE cell is labeled "tac/pci", and SINR is reported only for LTE.
                        net1CellInfo = letNetworkInfo.tac + "/"  +letNetworkInfo.pci;
                        net1NetworkType = letNetworkInfo.networkType;
                        net1Signal = letNetworkInfo.signal;
                        net1Rsrp = letNetworkInfo.sinr;

                        // Each network that is shown also adds one entry to its type list and, if
                        // the signal parses to a non-zero value, one entry to its signal list.
                        add4GNetworkType(net1NetworkType);
                        add4GSignal(net1Signal);

                        // 4G的信息存放于网络1，第二张网络信息，即网络2，取3G > 2G
                        if (isStandBy3G) {
                            // The second network prefers 3G over 2G; 3G and 2G cells are labeled
                            // "lac/cid", and they carry no SINR.
                            net2CellInfo = g3NetworkInfo.lac + "/" + g3NetworkInfo.cid;
                            net2NetworkType = g3NetworkInfo.networkType;
                            net2Signal = g3NetworkInfo.signal;
                            net2Rsrp = "--";

                            add3GNetworkType(net2NetworkType);
                            add3GSignal(net2Signal);
                        } else if (isStandBy2G) {
                            // Reached only when 4G and 2G are present without 3G.
                            net2CellInfo = gsmNetworkInfo.lac + "/" + gsmNetworkInfo.cid;
                            net2NetworkType = gsmNetworkInfo.networkType;
                            net2Signal = gsmNetworkInfo.signal;
                            net2Rsrp = "--";

                            add2GNetworkType(net2NetworkType);
                            add2GSignal(net2Signal);
                        }

                    } else if (isStandBy3G) {

                        // With no 4G in dual standby, only network 1 is filled; network 2 stays
                        // "--" even if 2G is also present.
                        net1CellInfo = g3NetworkInfo.lac + "/" + g3NetworkInfo.cid;
                        net1NetworkType = g3NetworkInfo.networkType;
                        net1Signal = g3NetworkInfo.signal;
                        net1Rsrp = "--";
                        add3GNetworkType(net1NetworkType);
                        add3GSignal(net1Signal);

                    } else if (isStandBy2G) {
                        // 2G is the last choice for network 1; if no mobile flag is set, network 1
                        // stays "--" and no network or signal sample is recorded.
                        net1CellInfo = gsmNetworkInfo.lac + "/" + gsmNetworkInfo.cid;
                        net1NetworkType = gsmNetworkInfo.networkType;
                        net1Signal = gsmNetworkInfo.signal;
                        net1Rsrp = "--";
                        add2GNetworkType(net1NetworkType);
                        add2GSignal(net1Signal);

                    }
                }else { // 单待
                    // 单待,只有一个网络，被存放于第一个网络信息中
                    if (isStandBy4G) {
                        // Single standby uses the same 4G, 3G, 2G priority, but fills only network
                        // 1.
                        net1CellInfo = letNetworkInfo.tac + "/" + letNetworkInfo.pci;
                        net1NetworkType = letNetworkInfo.networkType;
                        net1Signal = letNetworkInfo.signal;
                        net1Rsrp = letNetworkInfo.sinr;

                        add4GNetworkType(net1NetworkType);
                        add4GSignal(net1Signal);
                    } else if (isStandBy3G) {
                        // 3G fields fill network 1 here; SINR stays "--".
                        net1CellInfo = g3NetworkInfo.lac + "/" + g3NetworkInfo.cid;
                        net1NetworkType = g3NetworkInfo.networkType;
                        net1Signal = g3NetworkInfo.signal;
                        net1Rsrp = "--";

                        add3GNetworkType(net1NetworkType);
                        add3GSignal(net1Signal);
                    }else if (isStandBy2G){
                        // If none of the three mobile flags is set, no network or signal sample is
                        // recorded for this tick.
                        net1CellInfo = gsmNetworkInfo.lac + "/" + gsmNetworkInfo.cid;
                        net1NetworkType = gsmNetworkInfo.networkType;
                        net1Signal = gsmNetworkInfo.signal;
                        net1Rsrp = "--";

                        add2GNetworkType(net1NetworkType);
                        add2GSignal(net1Signal);
                    }

                    // 第二卡并没有网络
                    net2CellInfo = "--";
                    // These are reassigned to "--" explicitly, although they already start with
                    // that value.
                    net2NetworkType = "--";
                    net2Signal = "--";
                    net2Rsrp = "--";
                }

                // WIFI信息
                if(isStandByWIFI){
                    // Filled independently of the mobile branches; Wi-Fi and a mobile network can
                    // both appear in one sample.
                    ssid = wifiNetworkInfo.ssid;
                    wifiSignal = wifiNetworkInfo.signal;
                }
            }
            // The match is case-sensitive; an unknown sample stores a placeholder signal of 0 that
            // is never used in the signal statistics.
            if ("UNKNOWN".equals(netConnect)){
                addUnknownSignal();
                addUnknownNetwork();
            }

            // Only the counter pair for the currently connected type is read; every other pair
            // stays 0 for this sample and becomes the next baseline.
            long currentTraffic_2g_up = 0;
            long currentTraffic_2g_down = 0;
            long currentTraffic_3g_up = 0;
            long currentTraffic_3g_down = 0;
            long currentTraffic_4g_up = 0;
            long currentTraffic_4g_down = 0;
            long currentTraffic_wifi_up = 0;
            long currentTraffic_wifi_down = 0;

            // The per-uid counters are read on every sample, whatever the connection type.
            long appCurrentTraffic_up = 0;
            long appCurrentTraffic_Down = 0;

            // Expected values are "2G", "3G", "LTE" and "WIFI"; any other value leaves all device
            // counters at 0.
            String currentNet = NetworkUtil.getCurrentConnectedNetworkType(mContext);
            // 2G, 3G and LTE all read the same mobile counters; the connection type only decides
            // which pair receives the value.
            if (currentNet.equals("2G")) {
                currentTraffic_2g_up = TrafficStatsUtil.getMobileUpFlux();
                currentTraffic_2g_down = TrafficStatsUtil.getMobileDownFlux();
            } else if (currentNet.equals("3G")) {
                currentTraffic_3g_up = TrafficStatsUtil.getMobileUpFlux();
                currentTraffic_3g_down = TrafficStatsUtil.getMobileDownFlux();
            } else if (currentNet.equals("LTE")) {
                currentTraffic_4g_up = TrafficStatsUtil.getMobileUpFlux();
                currentTraffic_4g_down = TrafficStatsUtil.getMobileDownFlux();
            } else if (currentNet.equals("WIFI")) {
                currentTraffic_wifi_up = TrafficStatsUtil.getWifiUpFlux();
                currentTraffic_wifi_down = TrafficStatsUtil.getWifiDownFlux();
            }

            // These become the next preAPPTraffic baseline.
            appCurrentTraffic_up = TrafficStatsUtil.getUpFluxByUid(uid);
            appCurrentTraffic_Down = TrafficStatsUtil.getDownlFluxByUid(uid);

            // Interval traffic equals the current counter minus the previous sample's counter,
            // divided by 1024. For example, previous 10,240 and current 30,720 give 20 KB; with no
            // baseline yet (0), the value is 0.
            g2TrafficUp = DecimalFormatUtil.format3((preTraffic_2g_up == 0 ? 0 : (currentTraffic_2g_up
                    - preTraffic_2g_up)) / 1024)
                    + "";
            g2TrafficDown = DecimalFormatUtil.format3((preTraffic_2g_down == 0 ? 0 : (currentTraffic_2g_down
                    - preTraffic_2g_down)) / 1024)
                    + "";
            g3TrafficUp = DecimalFormatUtil.format3((preTraffic_3g_up == 0 ? 0 : (currentTraffic_3g_up
                    - preTraffic_3g_up)) / 1024)
                    + "";
            g3TrafficDown = DecimalFormatUtil.format3((preTraffic_3g_down == 0 ? 0 : (currentTraffic_3g_down
                    - preTraffic_3g_down)) / 1024)
                    + "";
            g4TrafficUp = DecimalFormatUtil.format3((preTraffic_4g_up == 0 ? 0 : (currentTraffic_4g_up
                    - preTraffic_4g_up)) / 1024)
                    + "";
            g4TrafficDown = DecimalFormatUtil.format3((preTraffic_4g_down == 0 ? 0 : (currentTraffic_4g_down
                    - preTraffic_4g_down)) / 1024)
                    + "";
            wifiTrafficUp = DecimalFormatUtil.format3((preTraffic_wifi_up == 0 ? 0 : (currentTraffic_wifi_up
                    - preTraffic_wifi_up)) / 1024)
                    + "";
            wifiTrafficDown = DecimalFormatUtil.format3((preTraffic_wifi_down == 0 ? 0 : (currentTraffic_wifi_down
                    - preTraffic_wifi_down)) / 1024)
                    + "";
            // These results are computed but not stored or returned.
            DecimalFormatUtil.format3((preAPPTraffic_up == 0 ? 0 : (appCurrentTraffic_up
                    - preAPPTraffic_up)) / 1024);
            DecimalFormatUtil.format3((preAPPTraffic_down == 0 ? 0 : (appCurrentTraffic_Down
                    - preAPPTraffic_down)) / 1024);

            // 保存本次流量值
            preTraffic_2g_up = currentTraffic_2g_up;
            // Storing this sample's counters makes the next call report the traffic for one
            // interval.
            preTraffic_2g_down = currentTraffic_2g_down;
            preTraffic_3g_up = currentTraffic_3g_up;
            preTraffic_3g_down = currentTraffic_3g_down;
            preTraffic_4g_up = currentTraffic_4g_up;
            preTraffic_4g_down = currentTraffic_4g_down;
            preTraffic_wifi_up = currentTraffic_wifi_up;
            preTraffic_wifi_down = currentTraffic_wifi_down;

            // The app counters are saved the same way, for the next call.
            preAPPTraffic_up = appCurrentTraffic_up;
            preAPPTraffic_down = appCurrentTraffic_Down;

            // Battery and CPU come from this bean and stay "--" when it is null. Memory does not
            // depend on it: occupied RAM divided by total RAM times 100. Each of the three values
            // is then parsed into its list, and values that cannot be parsed are skipped.
            DeviceBean deviceInfoBean = existInfo.getDeviceInfo();

            // 采集电量的百分比
            if (deviceInfoBean == null) {
                // A null bean also means addBattery skips this sample, so battery consumption
                // relies on the samples where the bean was present.
                battery = "--";
            } else {
                // Any "%" in the returned string is stripped later, both by formatString and by
                // addBattery.
                battery = deviceInfoBean.getBattery();
            }

            // 采集内存值
            memory = DecimalFormatUtil.format3((double) DeviceInfoUtil.getOccupyRAMMemory(mContext)
                    / (double) DeviceInfoUtil.getTotalRAMMemory() * 100) + "";

            // 采集CPU值
            if (deviceInfoBean == null) {
                // A "--" CPU value is ignored by addCpu, so it does not affect the average.
                cpu = "--";
            } else {
                // The string is used as returned; addCpu parses it as an integer once any "%" is
                // removed.
                cpu = deviceInfoBean.getCpuPercent();
            }

            // 内存均值
            addMemory(memory);
            // cpu均值
            addCpu(cpu);
            // 电量消耗是通过首尾两次采集的电量相减得来
            addBattery(battery);

            // Uses the same -1 no-fix convention as recordAtEnding().
            LocationData locationData = existInfo.getLocationData();
            // The coordinate string is "longitude latitude" when both values are valid.
            gpsCoordinate = locationData==null?"--":((locationData.longitude != -1 && locationData.latitude != -1)?(locationData.longitude + " " + locationData.latitude):"--");
            gpsSpeed = locationData==null?"--":((locationData.speed==-1?"--":locationData.speed)+"");
            // formatString turns null, empty, "--" or anything containing "N/A" into "--", and
            // removes "%".
            monitorData.put("网络(1)小区信息", formatString(net1CellInfo));
            monitorData.put("网络(2)小区信息", formatString(net2CellInfo));
            monitorData.put("网络(1)网络制式", formatString(net1NetworkType));
            monitorData.put("网络(2)网络制式", formatString(net2NetworkType));
            // In this branch the signal keys carry a "(dBm)" suffix.
            monitorData.put("网络(1)信号强度(dBm)", formatString(net1Signal));
            monitorData.put("网络(2)信号强度(dBm)", formatString(net2Signal));
            monitorData.put("网络(1)SINR", formatString(net1Rsrp));
            monitorData.put("网络(2)SINR", formatString(net2Rsrp));
            monitorData.put("SSID", formatString(ssid));
            monitorData.put("WIFI信号(dBm)", formatString(wifiSignal));
            monitorData.put("网络制式", formatString(netConnect));
            monitorData.put("终端2G上行(KB)", formatString(g2TrafficUp));
            monitorData.put("终端2G下行(KB)", formatString(g2TrafficDown));
            monitorData.put("终端3G上行(KB)", formatString(g3TrafficUp));
            monitorData.put("终端3G下行(KB)", formatString(g3TrafficDown));
            monitorData.put("终端4G上行(KB)", formatString(g4TrafficUp));
            monitorData.put("终端4G下行(KB)", formatString(g4TrafficDown));
            // Wi-Fi traffic values are stored without formatString, unlike the mobile traffic
            // values above.
            monitorData.put("终端WIFI上行(KB)", wifiTrafficUp);
            monitorData.put("终端WIFI下行(KB)", wifiTrafficDown);
            monitorData.put("电量(%)", formatString(battery));
            monitorData.put("内存(%)", formatString(memory));
            monitorData.put("CPU(%)", formatString(cpu));
            monitorData.put("GPS坐标", gpsCoordinate);
            monitorData.put("GPS速率", gpsSpeed);
        }
        // In both branches the map holds one value for each key that branch writes.
        return monitorData;
    }

    /**
     * convertSignalToInt returns 0 for missing or unparsable input, so a reading of 0 is treated
     * as absent and not stored.
     */
    private void add2GSignal(String signal) {
        int signalInt = convertSignalToInt(signal);
        if (signalInt != 0) {
            signal_2g_list.add(signalInt);
        }
    }

    /**
     * Same filtering as 2G: only non-zero parsed readings enter the 3G list.
     */
    private void add3GSignal(String signal){
        int signalInt = convertSignalToInt(signal);
        if (signalInt != 0) {
            signal_3g_list.add(signalInt);
        }
    }

    /**
     * Only non-zero parsed readings enter the 4G list; they are later reduced to max, min and
     * average.
     */
    private void add4GSignal(String signal){
        int signalInt = convertSignalToInt(signal);
        if (signalInt != 0) {
            signal_4g_list.add(signalInt);
        }
    }

    /**
     * Adds a placeholder so the unknown list grows with each unknown sample; no summary value
     * reads this list.
     */
    private void addUnknownSignal(){
        signal_unknown_list.add(0);
    }

    /**
     * Only the list size matters; it is the numerator of the unknown-network percentage.
     */
    private void addUnknownNetwork(){
        network_unknown_list.add("unknown");
    }

    /**
     * The stored type string itself is not used; each call counts as one 4G sample.
     */
    private void add4GNetworkType(String network) {
        network_4g_list.add(network);
    }

    private void add3GNetworkType(String network) {
        network_3g_list.add(network);
    }

    private void add2GNetworkType(String network) {
        network_2g_list.add(network);
    }

    /**
     * Missing, placeholder or empty values are skipped, so they do not lower the average.
     */
    private void addMemory(String memory){
        if (memory == null || memory.equals("--") || memory.equals("")){
            return;
        }
        // A "%" is removed before parsing, so "45.2%" becomes 45.2.
        if (memory.contains("%")){
            memory = memory.replace("%", "");
        }
        // Any value that cannot be parsed is dropped without adding an entry.
        try{
            double mem = Double.parseDouble(memory);
            memory_list.add(mem);
        }catch (Exception e){
            return;
        }
    }

    /**
     * Same filtering as addMemory, but the value is parsed as an integer, so "12.5" is rejected.
     */
    private void addCpu(String cpu){
        if (cpu == null || cpu.equals("--") || cpu.equals("")){
            return;
        }
        if (cpu.contains("%")){
            cpu = cpu.replace("%", "");
        }
        try{
            // Strings such as "15" are accepted; "15%" is also accepted once the "%" has been
            // stripped above.
            int cpuDou = Integer.parseInt(cpu);
            cpu_list.add(cpuDou);
        }catch (Exception e){
            return;
        }
    }

    /**
     * Battery readings are collected so recordAtEnding() can subtract the first from the last.
     */
    private void addBattery(String battery){
        if (battery == null || battery.equals("--") || battery.equals("")){
            return;
        }
        if (battery.contains("%")){
            battery = battery.replace("%", "");
        }
        try{
            // A reading that cannot be parsed as an integer is skipped, so the first and last
            // entries are the first and last readings that parsed.
            int batteryDou = Integer.parseInt(battery);
            battery_list.add(batteryDou);
        }catch (Exception e){
            return;
        }
    }

    // 去掉返回信息中的%符号，无效值统一为--
    private String formatString(String str) {
        // Any string containing "N/A" anywhere becomes "--"; valid values only have their "%"
        // characters removed.
        if (str == null || str.equals("--") || str.equals("") || str.contains("N/A")) {
            str = "--";
        } else {
            if (str.contains("%")) {
                str = str.replace("%", "");
            }
        }
        return str;
    }

    /**
     * Returns a dBm integer or 0. For example, "-95dBm" becomes -95, while "--", an empty string
     * or unparsable text gives 0.
     */
    private int convertSignalToInt(String signal){
        int signalInt = 0;
        // A substring match, so any value that contains "--" is treated as missing.
        if (signal.contains("--") || TextUtils.isEmpty(signal)) {
            return signalInt;
        } else {
            // The "dBm" suffix is removed before parsing; spaces are not removed, so "-95 dBm"
            // fails to parse and returns 0.
            if (signal.contains("dBm")) {
                signal = signal.replace("dBm", "");
            }
            // Parse failures are absorbed here and reported as 0, which the add*Signal methods
            // ignore.
            try{
                signalInt = Integer.parseInt(signal);
            }catch (Exception e){
                return signalInt;
            }
            return signalInt;
        }
    }

    /**
     * Sums into a double; a null or empty list gives 0.
     */
    private double getTotalFromDoubleList(List<Double> list){
        double res = 0;
        if (list != null){
            for (double i : list){
                res += i;
            }
        }
        return res;
    }

    /**
     * Sums the integers as a double, so the averages are computed with floating division before
     * the callers truncate them.
     */
    private double getTotalFromIntegerList(List<Integer> list){
        double res = 0;
        if (list != null){
            for (int i : list){
                res += i;
            }
        }
        return res;
    }
}
