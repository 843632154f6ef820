/*
 * Checks a remote version descriptor and, when the server reports a newer version, walks the user
 * through downloading and installing an update APK. checkIsNeedUpdate starts a background thread
 * that fetches and parses the descriptor, then posts a result code to testVersionHandler, which
 * shows the notice dialog. Accepting that dialog opens a progress dialog and starts the download,
 * whose success callback verifies the file's signature before launching the system installer. The
 * helper holds the Activity for the whole flow, and the update type only decides whether an
 * up-to-date result is announced.
 */
package com.cmcc.datiba.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHelper {

    /**
     * Message codes posted from the check thread to testVersionHandler; they only need to differ
     * from each other.
     */
    private static final int FORCE_UPDATE = 111;
    private static final int NORMAL_UPDATE = 222;
    private static final int ALREADY_LATEST_VERSION = 333;

    /**
     * Passed as requestType; only UPDATE_TYPE_MANUAL makes an up-to-date result show a toast, and
     * any other value keeps it silent.
     */
    public static final int UPDATE_TYPE_AUTO = 12345;
    public static final int UPDATE_TYPE_MANUAL = 54321;

    private static final String TAG = UpdateHelper.class.getSimpleName();

    private int mUpdateType;

    /**
     * Created by showDownloadDialog and updated from the download callbacks; it stays null until
     * the user accepts an update.
     */
    private ProgressDialog mDownloadingProgressDialog;
    private Activity mActivity;

    public UpdateHelper(Activity context, int requestType) {
        this.mUpdateType = requestType;
        this.mActivity = context;
    }

    // default update type is UPDATE_TYPE_AUTO;
    public UpdateHelper(Activity context) {
        this(context, UPDATE_TYPE_AUTO);
    }

    /**
     * checks the server version info on a background thread
     */
    public void checkIsNeedUpdate(){

        Thread thread= new CheckIsNeedUpdateThread();
        thread.start();
    }

    /**
     * Runs off the UI thread because it performs blocking network I/O. Its only output is a
     * message to testVersionHandler; any caught exception just prints a stack trace, so no message
     * is sent and no dialog appears.
     */
    private class CheckIsNeedUpdateThread extends Thread{

        @Override
        public void run() {
            URL myFileUrl = null;
            HttpURLConnection conn = null;
            try {
                myFileUrl = new URL(SerUrlS.VERSION_INFO);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();
                // The body is decoded as GB2312 below, so a response in another charset can garble
                // non-ASCII text before JSON parsing.
                InputStream is = conn.getInputStream();

                // 读取GB2312文件
                BufferedReader br = new BufferedReader(new InputStreamReader(is,
                        "GB2312"));
                StringBuffer sb = new StringBuffer();
                String data = "";
                while ((data = br.readLine()) != null) {
                    sb.append(data + "\n");
                }

                String result = sb.toString();

                // 处理JSON数据
                try {
                    JSONObject root = new JSONObject(result);
                    JSONObject contentSec = root;
                    // 获取APK信息
                    String new_versionName = contentSec
                            .optString("versionName");
                    // optString returns an empty string for a missing key, so only an explicit "0"
                    // gives an optional update; a missing key or any other value forces it.
                    String isserver = contentSec.optString("isserver");

                    // CommonUtils.isNeedUpdate decides, given the server versionName first and the
                    // installed one second.
                    if (CommonUtils.isNeedUpdate(new_versionName,
                            CommonUtils.getAppVersionName(mActivity))) {
                        if (isserver.equals("0")) {
                            testVersionHandler.sendEmptyMessage(NORMAL_UPDATE);
                        } else {
                            testVersionHandler.sendEmptyMessage(FORCE_UPDATE);
                        }
                    } else {
                        testVersionHandler.sendEmptyMessage(ALREADY_LATEST_VERSION);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Dialogs are shown from here rather than from the check thread because views must be touched
     * on the thread that owns this handler's looper, which is the thread that constructed the
     * helper.
     */
    private Handler testVersionHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FORCE_UPDATE:
                    showNoticeDialog(true);
                    break;
                case NORMAL_UPDATE:
                    showNoticeDialog(false);
                    break;
                case ALREADY_LATEST_VERSION:
                    if (UPDATE_TYPE_MANUAL == mUpdateType){
                        SystemInfo.Toast(mActivity, R.string.already_latest_version);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void showNoticeDialog(final boolean isForceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.dialog_update_tips);
        // A forced update cannot be dismissed by back or an outside tap; the only ways out are
        // downloading or the later button, which then finishes the activity.
        builder.setCancelable(!isForceUpdate);
        builder.setMessage(R.string.new_version_available);
        // update button
        builder.setPositiveButton(R.string.dialog_button_download,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                });

        // cancel button
        builder.setNegativeButton(R.string.dialog_button_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isForceUpdate) {
                            mActivity.finish();
                        }
                    }
                });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();

        WindowManager.LayoutParams lp = noticeDialog.getWindow()
                .getAttributes();
        noticeDialog.getWindow().setAttributes(lp);
    }

    private void showDownloadDialog() {
        // Not cancelable, so the user stays on the progress bar until the download succeeds or
        // fails; both paths dismiss it.
        mDownloadingProgressDialog = new ProgressDialog(mActivity);
        mDownloadingProgressDialog.setCancelable(false);
        mDownloadingProgressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadingProgressDialog.setTitle(R.string.dialog_downloading_tips);
        mDownloadingProgressDialog.setMessage(mActivity.getString(R.string.dialog_progress_downloading));
        // The range is 0 to 100 because onLoading reports a percentage.
        mDownloadingProgressDialog.setMax(100);
        mDownloadingProgressDialog.show();
        mDownloadingProgressDialog.setProgress(0);
        downloadApk();
    }

    private void dismissDownloadDialog() {
        if (mDownloadingProgressDialog != null) {
            mDownloadingProgressDialog.dismiss();
        }
    }

    private void downloadApk() {
        HttpUtils httpUtils = new HttpUtils();
        // The file is written to DTBConstants.DOWNLOAD_APK_FILE_PATH, the same path installApk
        // reads, so both must stay in sync.
        httpUtils.download(SerUrlS.APK_DOWNLOAD,
                DTBConstants.DOWNLOAD_APK_FILE_PATH, false, true,
                new RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        LogTracer.printLogLevelDebug(TAG, "download apk success!");
                        dismissDownloadDialog();
                        installApk();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        LogTracer.printLogLevelDebug(TAG, "download apk failed! s = " + s);
                        LogTracer.printException(e);

                        dismissDownloadDialog();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);

                        // Multiplying the long values before dividing keeps integer precision:
                        // 500000 of 2000000 bytes gives 50000000 / 2000000 = 25. A zero or
                        // negative total shows 0 instead of dividing by zero.
                        int progress = total > 0 ? (int) ((current * 100) / total) : 0;
                        LogTracer.printLogLevelDebug(TAG, "download apk onLoading! progress = " + progress);
                        mDownloadingProgressDialog.setProgress(progress);
                    }

                });
    }

    private void installApk() {
        File appFile = new File(DTBConstants.DOWNLOAD_APK_FILE_PATH);
        // Installation is skipped, with only a debug log, unless the downloaded archive carries
        // the same signatures as the running app.
        if (!isSignedLikeThisApp(appFile)) {
            LogTracer.printLogLevelDebug(TAG, "downloaded apk signature does not match, install skipped");
            return;
        }
        Intent intent = getFileIntent(appFile);
        mActivity.startActivity(intent);
    }

    /**
     * 校验下载的APK与当前应用的签名是否一致
     *
     * @param apkFile
     * @return
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        // An unparsable archive, or one with no signatures, counts as a mismatch.
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature entries pairwise and in order, so both packages
            // need the same number of certificates, matching in the same order.
            return ownInfo.signatures != null
                    && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            LogTracer.printException(e);
            return false;
        }
    }

    /**
     * 通过Intent来启动安装APP
     *
     * @param file
     * @return
     */
    private Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * 通过File来获取MIMEType
     *
     * @param f
     * @return
     */
    private String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();
        String end = fName
                .substring(fName.lastIndexOf(".") + 1, fName.length());
        if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";
        } else {
            type = "*/*";
        }
        return type;
    }
}
