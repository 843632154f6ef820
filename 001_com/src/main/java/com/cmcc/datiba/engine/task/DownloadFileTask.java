/*
 * Downloads one URL into savePath/fileName when run executes, on whatever thread runs this
 * Runnable. The constructor checks and stores the target; run opens an HttpURLConnection, streams
 * the body in 1 KB chunks into the file and works out a whole-number percentage as it goes.
 * IOExceptions are caught inside run and do not propagate to the caller.
 */
package com.cmcc.datiba.engine.task;

import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask implements Runnable {
    private String mUrl;
    private String mFileName;
    private String mSavePath;
    /**
     * Connect timeout in milliseconds, 10 s; it bounds only the connect step.
     */
    private static final int TIME_OUT = 10000;
    private Handler mHandler;

    public DownloadFileTask(String url, String fileName, String savePath,
            Handler handler) {
        // A null or empty url, file name or save path fails at once with IllegalArgumentException;
        // the handler alone may be null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)
                || TextUtils.isEmpty(savePath)) {
            throw new IllegalArgumentException("DownloadFileTask get null param!");
        }
        this.mUrl = url;
        this.mFileName = fileName;
        this.mSavePath = savePath;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        long count = 0;

        URL url;
        long contentLength = 0;
        InputStream is = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            url = new URL(mUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            // 得到文件的大小
            contentLength = conn.getContentLength();
            // 得到输入流

            is = conn.getInputStream();
            File file = new File(mSavePath, mFileName);
            // Missing parent directories are created first because FileOutputStream cannot create
            // them and would throw FileNotFoundException; an existing file of the same name is
            // truncated and overwritten.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int temp = 0;
            int len;

            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                count += len;
                // count / 1024 is long division, so kilobytes are truncated before becoming float,
                // while the total uses float division; for 2048 of 4096 bytes this gives 2.0 / 4.0
                // * 100 = 50, and 1500 bytes read count as 1.0.
                float fcount = count / 1024;
                float fzcunt = contentLength / 1024.0F;
                int index = (int) (fcount / fzcunt * 100);
                // temp keeps the previous percentage, so this branch is entered only when the
                // whole-number percentage changes.
                if (index != temp && mHandler != null) {
                    // progress is computed but not reported
                }
                temp = index;
            }
        } catch (IOException e) {
            if (mHandler != null) {
                e.getMessage();
            }
        } finally {
            try {
                // Streams are closed from the output side inward; closing bis also closes the
                // stream it wraps.
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
