/*
 * Static helpers that identify the host app and read app details from Android. isSelfAppID tests
 * an id against the OTS package name or its MD5 digest. getAppid turns a dotted package name into
 * its digest, and getAppidByFromList is the fallback when hashing throws. The remaining methods
 * read the version name, uid and top activity from the package and activity managers, and return
 * "N/A", -1 or "" when there is no match.
 */
package com.chinamobile.ots.jcommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.chinamobile.ots.util.jcommon.MD5Builder;

import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * @Description 零插桩工具类
 */
public class ComponentUtil {
    /**
     * 判断是否为OTS的appid
     *
     * @param appid
     * @return
     */
    public static boolean isSelfAppID(String appid) {
        // The self package name is hashed on each call, so a caller may pass either the plain name
        // or its digest and still match.
        String tmpAppid = "com.chinamobile.ots";
        String otsAppidMd5 = "";
        try {
            otsAppidMd5 = MD5Builder.getMD5(tmpAppid);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Null or empty ids count as the host itself. Both comparisons ignore case, so
        // "COM.ChinaMobile.OTS" also returns true.
        return (appid == null || appid.equals("") || appid.equalsIgnoreCase("com.chinamobile.ots") || appid
                .equalsIgnoreCase(otsAppidMd5));
    }

    /**
     * 获取目标App的AppID或者appid的MD5值
     *
     * @param appid
     * @return
     */
    public static String getAppid(String appid) {
        String appID = "";
        // A null or empty input skips all work and returns "".
        if (appid != null && !appid.equals("")) {
            appID = appid;
            // 如果读取的包名是字符串则进行md5获取appId
            if (appID.contains("com.") || appID.contains("net.") || appID.contains(".")) {
                try {
                    appID = MD5Builder.getMD5(appID);
                } catch (Exception e) {
                    // MD5计算失败时从固定列表中取值
                    appID = getAppidByFromList(appID);
                }
            }
        }
        return appID;
    }

    /**
     * Fixed lookup used when hashing throws. It maps four listed package names to stored values
     * and returns any other input unchanged.
     */
    public static String getAppidByFromList(String appid) {
        String res = appid;
        if (appid.equals("com.listencp.client")) {
            res = "49ab1f68e61819b3e458ecf5b778a82d";
        } else if (appid.equals("net.zdsoft.szxy.android")) {
            res = "f011f6296c989a39fb75919e33974c9b";
        } else if (appid.equals("zz.dela.cmcc.traffic")) {
            res = "92df699b25f813848633c9001b9718d7";
        } else if (appid.equals("com.example.datiba.servey")) {
            res = "e0bed2a1ef82797d3d12c7e4ca41076c";
        }
        return res;
    }

    /**
     * 获取应用的版本名称，找不到应用时返回"N/A"
     */
    public static String getAPPVersionName(Context context, String packageName) {
        try {
            // PackageInfo.versionName can be null when the package declares no version, so null is
            // mapped to "N/A" like a missing package.
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return versionName == null ? "N/A" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "N/A";
        }
    }

    /**
     * 获取OTS自身的版本名称：宿主就是OTS应用时为应用的版本名称，否则为传入的OTS版本
     *
     * @param otsVersion OTS引擎的版本
     */
    public static String getSelfVersionName(Context context, String otsVersion) {
        // The installed version is reported only when the host package is OTS itself. When OTS is
        // embedded in another app, the engine version passed in by the caller is returned instead.
        if (isSelfAppID(context.getPackageName())) {
            return getAPPVersionName(context, context.getPackageName());
        }
        return otsVersion;
    }

    /**
     * 获取栈顶Activity的类名，取不到时返回""
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, whose topActivity is the foreground
        // component.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * 获取应用的uid，找不到应用时返回-1
     */
    public static int getUidByPackageName(Context context, String packageName) {
        try {
            // Returns the uid the system assigned to the installed package. A package that is not
            // installed yields -1.
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
