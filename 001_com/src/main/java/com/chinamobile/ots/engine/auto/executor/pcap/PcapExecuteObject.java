/*
 * Wraps a PcapExecuteThread, which is built in the constructor and at once loads and configures
 * the capture component. It forwards report-path updates, start and stop to that thread.
 * wiatForEnd waits with no limit on a new thread and then sends an empty message with what 200 to
 * the handler.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.content.Context;
import android.os.Handler;

/**
 * pcap程序执行对象，通过此对象来使用PCAP的方法
 */
public class PcapExecuteObject {
    private PcapExecuteThread pcapExecuteThread;
    private Handler handler;
    private PcapConfiguration pcapConfiguration;

    public PcapExecuteObject(Context context, PcapConfiguration pcapConfiguration, Handler handler) {
        // The handler field is set only here; the two-argument constructor leaves it null.
        this.handler = handler;
        this.pcapConfiguration = pcapConfiguration;
        pcapExecuteThread = new PcapExecuteThread(context, pcapConfiguration, handler);
    }

    public PcapExecuteObject(Context context, PcapConfiguration pcapConfiguration) {
        this.pcapConfiguration = pcapConfiguration;
        pcapExecuteThread = new PcapExecuteThread(context, pcapConfiguration);
    }

    public void updatePcapReportFilePath(String detailReport, String abstractReport) {
        if (pcapExecuteThread != null) {
            pcapExecuteThread.updatePcapReportFilePathConfiguration(detailReport, abstractReport);
        }
    }

    public void startPcapThread() {
        pcapExecuteThread.startPcap();
    }

    public void stopPcapThread() {
        pcapExecuteThread.stopPcap();
        // Stopping only requests stopTask, then blocks the caller for at most about 10000 ms. It
        // returns whether or not the component reported finished.
        pcapExecuteThread.waitForPcapEnd(10000l);
    }

    public PcapConfiguration getPcapConfiguration() {
        return pcapConfiguration;
    }

    public void setPcapConfiguration(PcapConfiguration pcapConfiguration) {
        // Only this object's reference changes; the thread keeps the configuration it was built
        // with, which report-path updates still write to.
        this.pcapConfiguration = pcapConfiguration;
    }

    /**
     * 等待pcap测试结束，结束后通过handler通知执行指令的对象
     */
    public void wiatForEnd() {
        new Thread() {
            @Override
            public void run() {
                pcapExecuteThread.waitForPcapEnd();
                handler.sendEmptyMessage(200);
            };
        }.start();
    }

}
