/*
 * Fills an FtpConfiguration from two sources: launch values in a Bundle (output paths, server
 * address, class loader) and a JSON task string (FTP target, credentials, timing and thread
 * settings). It also derives byte sizes from size-bearing names such as "5M.dat". Parsing is
 * lenient: each missing or unreadable value is logged through OTSLog and its setter is skipped, so
 * the configuration keeps whatever it held before. getTasksByString splits a semicolon-separated
 * task list, and getTaskFileSize maps each task to a byte size through getFileSizeByName, which
 * gets its number from getDoubleSizeFromFileName. When no usable size is found, getTaskFileSize
 * falls back to the upload size that parseString2CFG sets from defaultuploadsize.
 */
package com.evrerel.ftp.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrerel.ftp.domain.FtpConfiguration;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ConfigurationUtils
 * @Description: 将配置字符串和bundle里的配置, 解析成动态可配置类FtpConfiguration
 */
public class ConfigurationUtils {
    private static final String TAG = "ConfigurationUtils";

    /**
     * @param bundle 从外部传入的参数
     * @param cfg    要填充的配置类
     * @Title: parseCommonAttr
     * @Description: 解析跟配置文件无关的配置
     */
    public static FtpConfiguration parseCommonAttr(Bundle bundle, FtpConfiguration cfg) {
        //外部输出相关参数
        String summaryPath = bundle.getString("taskItemOutputPath");
        String detailPath = bundle.getString("taskItemDetailOutputPath");
        String tempPath = bundle.getString("taskItemTempPath");
        String uploadFilePath = bundle.getString("taskItemDataPath");

        //ots云服务器相关参数
        String otsIP = bundle.getString("OTSCloudServerIP");
        String otsPort = bundle.getString("OTSCloudServerPort");
        String otsVersionName = bundle.getString("OTSVersionName");

        // This is set even when absent: getSerializable yields null for a missing key, so a null
        // loader replaces any earlier one, unlike the string values below, which are applied only
        // when non-empty.
        DexClassLoader classLoader = (DexClassLoader) bundle.getSerializable("DexClassLoader");
        cfg.setDexClassLoader(classLoader);


        // An empty or missing value is only logged, and cfg keeps its previous value for that
        // field, so callers can pre-fill defaults before this call.
        if (TextUtils.isEmpty(summaryPath)) {
            OTSLog.e(TAG, "miss param: taskItemOutputPath");
        } else {
            cfg.setSummaryReportPath(summaryPath);
        }

        if (TextUtils.isEmpty(detailPath)) {
            OTSLog.e(TAG, "miss param: taskItemDetailOutputPath");
        } else {
            cfg.setDetailReportPath(detailPath);
        }

        if (TextUtils.isEmpty(tempPath)) {
            OTSLog.e(TAG, "miss param: taskItemTempPath");
        } else {
            cfg.setTempDir(tempPath);
        }

        if (TextUtils.isEmpty(uploadFilePath)) {
            OTSLog.e(TAG, "miss param: taskItemDataPath");
        } else {
            cfg.setUploadFileDir(uploadFilePath);
        }

        // 下面是ots服务端设置相关参数
        if (TextUtils.isEmpty(otsIP)) {
            OTSLog.e(TAG, "miss param: OTSCloudServerIP");
        } else {
            cfg.setOtsCloudServerIP(otsIP);
        }

        if (TextUtils.isEmpty(otsPort)) {
            OTSLog.e(TAG, "miss param: OTSCloudServerPort");
        } else {
            // The port stays a string; no numeric check happens here.
            cfg.setOtsCloudServerPort(otsPort);
        }

        if (TextUtils.isEmpty(otsVersionName)) {
            OTSLog.e(TAG, "miss param: OTSVersionName");
        } else {
            cfg.setOTSVersionName(otsVersionName);
        }

        return cfg;
    }

    public static FtpConfiguration parseString2CFG(String json, FtpConfiguration cfg) {
        // Malformed JSON is caught by the outer handler, which logs the text and returns cfg with
        // none of these setters applied.
        try {
            JSONObject jo = new JSONObject(json);
            // Each key has its own try so that one absent or mistyped key does not stop the rest
            // from being read.
            try {
                cfg.setTaskItemFile(jo.getString("taskitemfile"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on taskitemfile", e);
            }
            try {
                cfg.setTaskItemName(jo.getString("taskitemname"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on taskitemname", e);
            }
            try {
                cfg.setTaskItemId(jo.getString("taskitemid"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on taskitemid", e);
            }
            JSONObject jsonObj;
            try {
                // Without the nested taskitempara object, only the three top-level task fields are
                // applied and every FTP setting is left as it was.
                jsonObj = jo.getJSONObject("taskitempara");
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on taskitempara", e);
                return cfg;
            }
            try {
                cfg.setFtpAddr(jsonObj.getString("FTPaddr"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on FTPaddr", e);
            }
            try {
                cfg.setAddr(jsonObj.getString("addr"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on addr", e);
            }
            try {
                // getInt accepts numbers and numeric strings; any other value throws JSONException
                // and addrtype is skipped.
                int type = jsonObj.getInt("addrtype");
                cfg.setAddrType(type);
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on addrtype", e);
            }
            try {
                cfg.setFtpUserName(jsonObj.getString("username"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on username", e);
            }
            try {
                cfg.setFtpPWD(jsonObj.getString("password"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on password", e);
            }
            try {
                cfg.setTimeout(jsonObj.getLong("timeout"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on timeout", e);
            }
            try {
                cfg.setRequestType(jsonObj.getInt("down"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on down", e);
            }
            try {
                cfg.setThreadNumber(jsonObj.getInt("threadnum"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on threadnum", e);
            }
            try {
                cfg.setRuntime(jsonObj.getInt("runtime"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on runtime", e);
            }
            try {
                cfg.setBuffersize(jsonObj.getInt("buffersize"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on buffersize", e);
            }
            try {
                cfg.setShouldSavefile(jsonObj.getInt("save"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on save", e);
            }
            try {
                cfg.setInterval(jsonObj.getLong("interval"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on interval", e);
            }
            try {
                cfg.setDuration(jsonObj.getLong("duration"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on duration", e);
            }
            try {
                cfg.setReconnect(jsonObj.getInt("reconnect"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on reconnect", e);
            }
            try {
                cfg.setTestType(jsonObj.getInt("testtype"));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on testtype", e);
            }

            try {
                // The size comes as a name such as "10M", which becomes 10485760 bytes;
                // getTaskFileSize later falls back to this value.
                cfg.setUploadSize(getFileSizeByName(jsonObj.getString("defaultuploadsize")));
            } catch (JSONException e) {
                OTSLog.e(TAG, "no mapping found on defaultuploadsize", e);
            }
        } catch (JSONException e) {
            OTSLog.e(TAG, "could not parse string to json: " + json, e);
        }

        return cfg;
    }


    public static FtpConfiguration resolveManualBundle(Bundle bundle, FtpConfiguration cfg) {
        return cfg;
    }

    public static ArrayList<String> getTasksByString(String str) {
        ArrayList<String> al = new ArrayList<String>();
        // Without a semicolon the whole string, even an empty one, becomes a single task. With
        // one, String.split keeps empty middle entries ("a;;b" gives a, empty, b) but drops
        // trailing ones, and ";" alone yields an empty array, which is the logged case.
        if (str.indexOf(";") != -1) {
            String[] tasks = str.split(";");
            if (tasks.length > 0) {
                for (String string : tasks) {
                    al.add(string);
                }
            } else {
                OTSLog.e(TAG, "empty task list");
            }
        } else {
            al.add(str);
        }
        return al;
    }


    /**
     * A task listed twice maps to one key, and the later put replaces the earlier one with the
     * same size.
     */
    public static HashMap<String, Long> getTaskFileSize(FtpConfiguration cfg, ArrayList<String> tasks) {
        HashMap<String, Long> fileSizes = new HashMap<String, Long>();
        for (String item : tasks) {
            // Empty entries, such as those left by getTasksByString, are skipped.
            if (!TextUtils.isEmpty(item)) {
                String task = item;
                if (item.startsWith("ftp://")) {
                    task = item.split("ftp://")[1];
                }

                long fileSize = -1;
                if (task.indexOf(File.separator) != -1) {
                    String[] str = task.split(File.separator);
                    fileSize = getFileSizeByName(str[str.length - 1]);
                } else if (task.indexOf("/") != -1) {
                    String[] str = task.split(File.separator);
                    fileSize = getFileSizeByName(str[str.length - 1]);
                }
                // -1 means no path segment was parsed, and 5242880 is also what getFileSizeByName
                // returns when it finds no number; both cases take the configured upload size
                // instead. A name like "5M.dat" also yields 5242880 and so also takes that
                // configured size.
                if (fileSize == -1 || fileSize == 5 * 1024 * 1024) {
                    OTSLog.e(TAG, "无效的文件大小:" + fileSize + ";此任务将使用默认大小5M或用例中设置的默认大小");
                    fileSize = cfg.getUploadSize();

                }
                fileSizes.put(item, fileSize);
            }
        }

        return fileSizes;
    }

    /**
     * @Description: 从字符串中解析出数字来,支持带有小数点的
     */
    public static double getDoubleSizeFromFileName(String fileName) {
        // -1 is the failure value that getFileSizeByName checks for.
        double d = -1;
        OTSLog.d(TAG, "要解析的字符:" + fileName);
        // The first match in the name wins, and group 1 spans the whole match: "2.3M.txt" gives
        // 2.3 and "5M.dat" gives 5. The first alternative can match a lone dot, as in "report.v2",
        // where the dot comes before any digit; parseDouble then throws and -1 is returned.
        Pattern p = Pattern.compile("((\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)|(\\d+))");

        Matcher m = p.matcher(fileName);

        if (m.find()) {
            try {
                d = Double.parseDouble(m.group(1));
            } catch (NumberFormatException e) {
                OTSLog.e(TAG, "解析失败,无法将指定字符转换为Double:" + m.group(1) + ";注意fileName格式  '数字+单位+后缀' 开头(如5M.dat,2.3M.txt)", e);
            }
        } else {
            OTSLog.e(TAG, "未找到匹配的数字,解析失败: " + fileName + ";注意fileName格式  '数字+单位+后缀' 开头(如5M.dat,23M.txt)");
        }

        return d;
    }

    /**
     * @Description: 根据用例里的上传文件名称来推断要上传的文件大小
     */
    public static long getFileSizeByName(String name) {
        String lowerName = name.toLowerCase(Locale.getDefault());
        long l = 0;
        // name must not be null. Since the pattern allows no minus sign, -1 can only mean that no
        // number was read, and it falls back to 5 MB.
        double result = getDoubleSizeFromFileName(name);
        if (result == -1) {
            OTSLog.e(TAG, "找不到大小数字:" + name);
            l = 5 * 1024 * 1024;
        } else {

            // The unit letter is looked for anywhere in the lowercased name, after a trailing
            // suffix without digits is dropped. k
            // wins over m, and m over g. So "512K.dat" gives 524288, "2.3M.txt" gives 2411724
            // after the cast truncates, and "1G" gives 1073741824.
            int dot = lowerName.lastIndexOf('.');
            // Dropping the suffix keeps extension letters out of the unit search: in "2.3M.mkv"
            // the k of .mkv would otherwise select kilobytes. A suffix that holds a digit, like
            // ".3m" in "2.3m" with no extension, is kept.
            if (dot != -1 && !lowerName.substring(dot).matches(".*\\d.*")) {
                lowerName = lowerName.substring(0, dot);
            }
            if (lowerName.indexOf("k") == -1 && lowerName.indexOf("kb") == -1) {
                if (lowerName.indexOf("m") == -1 && lowerName.indexOf("mb") == -1) {
                    if (lowerName.indexOf("g") == -1 && lowerName.indexOf("gb") == -1) {
                        // A bare number such as "20" is read as megabytes, giving 20971520 bytes.
                        OTSLog.w(TAG, "用例中缺少单位,使用默认单位MB:" + name, null);
                        l = (long) (result * 1024 * 1024);
                    } else {
                        l = (long) (result * 1024 * 1024 * 1024);
                    }
                } else {
                    l = (long) (result * 1024 * 1024);
                }

            } else {
                l = (long) (result * 1024);
            }
        }

        return l;
    }
}
