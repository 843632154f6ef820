/*
 * Base for the app's activities: it logs each lifecycle step under the subclass's simple name. It
 * forwards onResume and onPause to two statistics helpers, so every subclass is tracked without
 * code of its own.
 */
package com.cmcc.datiba.activity;

import android.app.Activity;
import android.os.Bundle;

import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;

public class BaseActivity extends Activity {

    /**
     * Static, so it is shared by all activities and holds the name of whichever activity ran
     * onCreate last.
     */
    protected static String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        LogTracer.printLogLevelDebug(TAG, "onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogTracer.printLogLevelDebug(TAG, "onResume");
        MATrackHelper.onResume(this);
        BaiduDataStatisticsHelper.getInstance(this).onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogTracer.printLogLevelDebug(TAG, "onPause");
        MATrackHelper.onPause(this);
        BaiduDataStatisticsHelper.getInstance(this).onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTracer.printLogLevelDebug(TAG, "onDestroy");
    }
}
