/*
 * Writes text to a file in GB2312 encoding, either appending or overwriting, and creates any
 * missing parent directories. The four-argument form joins a directory and a file name, then hands
 * off to the three-argument form. That form does the I/O and logs any failure instead of throwing
 * it.
 */
package com.chinamobile.ots.eventlogger.utils;

import android.text.TextUtils;

import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 以gb2312编码写入文件
     * 
     * @param dest 目录，不包含文件名
     * @param filename 文件名(包含后缀)
     * @param content 写入的内容
     */
    public static void gb2312Write(String dest, String filename, String content, boolean isAppend) {
        // A null or empty directory or file name returns silently, and nothing is written.
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(dest)) {
            return;
        }

        // For example, "/sdcard/log" and "a.txt" give "/sdcard/log/a.txt" with Android's '/'
        // separator.
        String path = dest + File.separator + filename;
        gb2312Write(path, content, isAppend);
    }

    /**
     * 以gb2312编码写入文件
     * 
     * @param filePath 文件路径(包含文件名和后缀)
     * @param content 写入的内容
     */
    public static void gb2312Write(String filePath, String content, boolean isAppend) {
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // When isAppend is true, writing starts at the end of the file; when it is false,
            // existing content is truncated.
            fos = new FileOutputStream(file, isAppend);
            fos.write(content.toString()
                    .getBytes("GB2312"), 0, content.toString().getBytes("GB2312").length);

        } catch (Exception e) {
            // Any exception from opening, encoding or writing is logged and swallowed, so callers
            // get no signal that the write failed.
            OTSLog.e("FileUtils", "111-----文件写入错误: " + e.getMessage());
        } finally {
            // fos is non-null only if the stream opened, so flush and close run even after a
            // failed write but are skipped when opening failed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
