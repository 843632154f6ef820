/*
 * Holds the engine's default settings as mutable static fields and runs its start-up and shut-down
 * steps. init must be called first: it installs the callback on the EngineProxy singleton, copies
 * the built-in capability plugins from the assets into the app's files directory when
 * isUseInnerCapacity is set, and opens the report database only if isRecordIntoDB is true. close
 * releases that database under the same flag, so the flag should not change between the two calls.
 * isCapacityTrusted also reads isUseInnerCapacity to decide which plugin files may be loaded.
 */
package com.chinamobile.ots.engine.confg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.chinamobile.ots.engine.auto.db.util.ReportDBCRUDUtil;
import com.chinamobile.ots.engine.callback.EngineProxy;
import com.chinamobile.ots.engine.callback.IEngineCallback;
import com.chinamobile.ots.engine.report.exception.OTSCopyCapabilityFailExecption;
import com.chinamobile.ots.util.common.AssertUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 全局配置类，用于配置引擎使用的默认配置
 * 
 */
public class GlobalConfEngine
{

    public static int DebugCTPType = 4;
    /**
     * 测试过程中是否同时进行应用层采集
     */
    public static boolean isMonitorWhenTesting = false;
    /**
     * 是否能够在任意网络情况下进行结果上报（Wi-Fi以外的情况也会自动上报）
     */
    public static boolean isUploadAnyNetwork = true;
    /**
     * 是否自动上报测试结果
     */
    public static boolean isUploadReportAuto = true;
    /**
     * 测试过程中是否同时进行协议层采集
     */
    public static boolean isCapturePacketWhenTesting = false;
    /**
     * 是否使用内置的能力插件
     */
    public static boolean isUseInnerCapacity = true;
    /**
     * SELF Phone Number 主被叫测试时的主叫
     */
    public static String selfphonenumber = "";
    /**
     * REMOTE Phone Number 主被叫测试时的被叫
     */
    public static String targetphonenumber = "";
    /**
     * 测试描述，用于记录给当次测试任务的描述和备注
     */
    public static String testDescription = "";
    /**
     * 上报后是否删除源报告文件
     */
    public static boolean isDeleteSrcReportFile = true;
    /**
     * 是否需要将测试数据存数据库
     */
    public static boolean isRecordIntoDB = false;

    /**
     * 初始化引擎默认配置
     * 
     * @param mContext
     * @param callback
     * @throws OTSCopyCapabilityFailExecption
     */
    public static void init(Context mContext, IEngineCallback callback) throws OTSCopyCapabilityFailExecption {
        // 配置引擎代理
        EngineProxy.getInstance().setCallback(callback);
        // 将能力拷贝到所需的目录
        copyCapability(mContext);

        // Flags are read at call time, so isRecordIntoDB must be set before init for the database
        // to be opened.
        if (isRecordIntoDB) {
            ReportDBCRUDUtil.init(mContext, "");
        }
    }

    /**
     * 关闭引擎，释放资源
     */
    public static void close() {
        // Mirrors the check in init, so the database instance is only closed when the same flag
        // would have opened it.
        if (isRecordIntoDB) {
            ReportDBCRUDUtil.getInstance().close();
        }
    }

    /**
     * Whether the capability at path may be loaded: a built-in one, copied from the app's assets,
     * always; one from the shared capacity folder only when it is signed as the app itself is.
     */
    public static boolean isCapacityTrusted(Context context, String path) {
        // When isUseInnerCapacity is set, true is returned before the archive at path is read.
        if (isUseInnerCapacity) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo capacity = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo app = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element and in order, so
            // a different count or order fails; an archive that cannot be parsed gives null and
            // therefore false.
            return capacity != null && capacity.signatures != null
                    && Arrays.equals(capacity.signatures, app.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the app's own package cannot be looked up; that case counts as not
            // trusted.
            return false;
        }
    }

    /**
     * 将内置的能力插件从assets复制到应用的files目录
     * 
     * @throws OTSCopyCapabilityFailExecption
     */
    private static void copyCapability(Context mContext) throws OTSCopyCapabilityFailExecption {
        if (isUseInnerCapacity) {
            copyCapacity(mContext, "OTS_Ping.apk", "OTS_Speedtest.apk", "OTS_Monitor.apk",
                    "OTS_Http.apk", "OTS_FTP.jar", "OTS_Browse.apk",
                    "OTS_SMS.apk", "OTS_MMS.apk", "OTS_Phone.apk",
                    "OTS_Phone.apk", "OTS_MOSPhone.apk", "OTS_MOSPhone.apk",
                    "OTS_Email.apk", "OTS_PCAP.apk", "OTS_TraceRoute.jar",
                    "OTS_DnsPlug.jar", "OTS_NewPhone.apk", "OTS_SMSQuery.apk",
                    "OTS_SMSReceive.apk", "OTS_Applist.apk", "OTS_UIAutomator.apk",
                    "OTS_LibPCAP.apk");
        }
    }

    private static void copyCapacity(Context mContext, String... capacityNames) throws OTSCopyCapabilityFailExecption {
        for (String capacityName : capacityNames) {
            // Each name serves as both the asset name and the file name under getFilesDir, e.g.
            // OTS_Ping.apk is written to <filesDir>/OTS_Ping.apk.
            String capacityPath = mContext.getFilesDir().getAbsolutePath() + File.separator + capacityName;
            try {
                AssertUtils.copyDateFromAssetToPhone(mContext, capacityName, capacityPath);
            } catch (IOException e) {
                // The first failing copy stops the loop; files copied before it stay in place, and
                // the IOException's detail is not kept in the thrown exception.
                throw new OTSCopyCapabilityFailExecption("复制能力到手机失败！");
            }
        }
    }
}
