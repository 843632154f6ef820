/*
 * Declares the lifecycle of a capacity test: setup from an Android Context and Bundle, running,
 * KPI and report output, teardown, a finish check and stopping.
 */
package com.evrerel.ftp.ifunction;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface CapacityInterface {
    String setup4test(Context context, Bundle bundle);
    List<String> checkStatus2();
    void executeTest();
    String obtainProgressKPI();
    String obtainSectionKPI();
    String obtainFinalKPI();
    List<String> obtainDetailReportInfo();
    List<String> obtainSummaryReportInfo();
    void teardown4test();
    boolean isTestFinish();
    void stopTask();

}
