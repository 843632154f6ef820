/*
 * Loads a capture component packaged as an APK through DexClassLoader, creates one instance of a
 * class from it, and drives that instance by reflection. setup4test receives a settings Bundle,
 * executeTest starts, stopTask stops and teardown4test cleans up, while isTestFinish and
 * checkStatus2 are polled. Each constructor runs prepare4Pcap to load and set up first, filling
 * the shared localClass and instance that every later call uses. If loading does not happen, setup
 * and the waits return at once, and the other calls print the caught exception.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.ots.engine.confg.GlobalConfEngine;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.handler.HandlerWorkingManager;
import com.chinamobile.ots.util.handler.OnHandlerWorking;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * pcap执行线程 通过此线程类将可使用pcap
 * 主要有一些抓包操作，如开始抓包，等待抓包结束，结束抓包，查看抓包状态等等
 */
public class PcapExecuteThread extends Thread {

    private Context context;

    private PcapConfiguration pcapConfiguration;

    private Bundle paramBundle4Test;// 测试管理

    private String dexpath;
    private String dexoutputpath;
    /**
     * These fields are filled by LoadAPK. localClass can be set while instance stays null if the
     * constructor call fails, which is why the guards check both.
     */
    private Class<?> localClass;
    private Object instance;

    /**
     * When set, startPcap also starts status polling that posts each status list here.
     */
    private Handler handler;

    public PcapExecuteThread(Context context, PcapConfiguration pcapConfiguration, Handler handler) {
        this.context = context;
        this.pcapConfiguration = pcapConfiguration;
        prepare4Pcap();
        this.handler = handler;
    }

    public PcapExecuteThread(Context context, PcapConfiguration pcapConfiguration) {
        this.context = context;
        this.pcapConfiguration = pcapConfiguration;
        prepare4Pcap();
    }

    /**
     * Writes the new report paths into the shared configuration and reruns setup. The paths reach
     * the component only through the Bundle that getSettings builds for setup4test.
     */
    public void updatePcapReportFilePathConfiguration(String detailReport, String abstractReport) {
        pcapConfiguration.reportDetailFilePath = detailReport;
        pcapConfiguration.reportAbstractFilePath = abstractReport;
        new HandlerWorkingManager(new OnHandlerWorking() {
            @Override
            public Object handlerWorking(Object[] objs) {
                setupForPcap();
                return true;
            }
        }).work(-1, null);
    }

    // 使用pcap前需要先执行次方法
    private void prepare4Pcap() {
        // Load must come before setup, because setupForPcap returns without doing anything while
        // localClass or instance is null.
        new HandlerWorkingManager(new OnHandlerWorking() {

            @Override
            public Object handlerWorking(Object[] objs) {
                String temp = context.getFilesDir().getAbsolutePath();
                // The APK is read from the internal files directory when
                // GlobalConfEngine.isUseInnerCapacity is set, otherwise from the OTS capacity
                // directory. Optimized dex output always goes to the internal files directory.
                if (!GlobalConfEngine.isUseInnerCapacity) {
                    temp = OTSDirManager.getFullPath(OTSDirManager.OTS_CAPACITY_DIR);
                }
                dexpath = temp + File.separator + "OTS_PCAP.apk"; // apk路径
                dexoutputpath = context.getFilesDir() + File.separator; // 释放路径
                // The APK is loaded only if GlobalConfEngine.isCapacityTrusted accepts the path.
                // Otherwise every later reflective call has no target.
                if (GlobalConfEngine.isCapacityTrusted(context, dexpath)) {
                    LoadAPK(context, dexpath, dexoutputpath);
                }
                setupForPcap();
                return true;
            }
        }).work(-1, null);

    }

    // 准备参数
    private Bundle getSettings() {
        // The Bundle is built fresh from the current configuration on each call, so changed report
        // paths are picked up.
        Bundle paramBundle4Pcap = new Bundle();
        paramBundle4Pcap.putString("taskItemOutputPath", pcapConfiguration.reportAbstractFilePath);
        paramBundle4Pcap.putString("taskItemOutputDetailReportPath",
                pcapConfiguration.reportDetailFilePath);
        paramBundle4Pcap.putString("taskItemLogPath", OTSDirManager.SD_PATH
                + OTSDirManager.OTS_LOG_DIR);
        // 以下为配置的固定参数
        paramBundle4Pcap.putString("OTSCloudServerIP", SagaUrl.IP);
        paramBundle4Pcap.putString("OTSCloudServerPort", SagaUrl.PORT);
        paramBundle4Pcap.putString("OTSPackageName", context.getPackageName());
        paramBundle4Pcap.putString("OTSVersionName",
                ComponentUtil.getSelfVersionName(context, OTSDirManager.OTS_VERSION_CODE));
        paramBundle4Pcap.putString("OTSLanguageCode", "zh");
        // Manual-run keys are added only when isManual is true, so in automatic mode the component
        // gets no isManual, stopType, taskTime, packageSize or timeOut entries.
        if (pcapConfiguration.isManual()) {
            paramBundle4Pcap.putBoolean("isManual", pcapConfiguration.isManual());
            paramBundle4Pcap.putString("stopType", pcapConfiguration.getStopType());
            paramBundle4Pcap.putString("taskTime", pcapConfiguration.getTaskTime());
            paramBundle4Pcap.putString("packageSize", pcapConfiguration.getPackageSize());
            paramBundle4Pcap.putString("timeOut", pcapConfiguration.getTimeOut());
        }

        return paramBundle4Pcap;
    }

    // 等带pcap测试结束
    public void waitForPcapEnd() {
        if (localClass == null || instance == null) {
            return;
        }
        try {
            // Sleeps 50 ms before the first isTestFinish query, then polls every 20 ms with no
            // time limit. It returns only when the query reports true or when an exception is
            // caught and printed.
            Thread.sleep(50);
            Method isFinishMethod = localClass.getMethod("isTestFinish");
            Object temp = isFinishMethod.invoke(instance);// 测试是否结束
            boolean isFinish = (Boolean) temp;
            while (true) {
                if (isFinish) {
                    return;
                }
                Thread.sleep(20);
                temp = isFinishMethod.invoke(instance);// 测试是否结束
                isFinish = (Boolean) temp;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // 等带pcap测试结束
    public void waitForPcapEnd(long wait_time) {
        // wait_time 毫秒
        if (localClass == null || instance == null) {
            return;
        }
        try {
            Thread.sleep(50);
            Method isFinishMethod = localClass.getMethod("isTestFinish");
            Object temp = isFinishMethod.invoke(instance);// 测试是否结束
            boolean isFinish = (Boolean) temp;
            // Example: with wait_time 10000, polling stops once more than 10000 ms have passed
            // since the first query, so the call lasts about 10 s plus the initial 50 ms. It
            // returns without telling the caller whether the test finished or time ran out.
            long start_time = System.currentTimeMillis();
            long end_time = System.currentTimeMillis();
            while ((!isFinish) && ((end_time - start_time) <= wait_time)) {
                Thread.sleep(20);
                temp = isFinishMethod.invoke(instance);// 测试是否结束
                isFinish = (Boolean) temp;
                if (isFinish) {
                    return;
                }
                end_time = System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // 开始pcap测试
    public void startPcap() {
        new HandlerWorkingManager(new OnHandlerWorking() {

            @Override
            public Object handlerWorking(Object[] objs) {
                try {
                    // getDeclaredMethod with setAccessible reaches executeTest even if it is not
                    // public, but finds only methods declared on the loaded class itself.
                    Method executeTest = localClass.getDeclaredMethod("executeTest");
                    executeTest.setAccessible(true);
                    executeTest.invoke(instance);
                    // Status polling runs only when a handler exists, since every status list is
                    // posted to it.
                    if (handler != null) {
                        checkPcapStatus();// 随时返回pcap状态
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }).work(-1, null);
    }

    // 结束抓包
    public void stopPcap() {
        try {
            Method mStopExecute;
            mStopExecute = localClass.getDeclaredMethod("stopTask");
            mStopExecute.setAccessible(true);
            mStopExecute.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束抓包，清楚准备方法，妤功能之后最好调用此方法
    public void clear4Pcap() {
        try {
            Method teardown;
            // teardown4test is found with getMethod, so unlike executeTest and stopTask it must be
            // public.
            teardown = localClass.getMethod("teardown4test");
            teardown.invoke(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 载入类
    private Object LoadAPK(Context context, String dexpath, String dexoutputpath) {
        // The system class loader, not this app's loader, is the parent, and the null argument
        // gives no native library path.
        ClassLoader localClassloader = ClassLoader.getSystemClassLoader();
        DexClassLoader dexClassloader = new DexClassLoader(dexpath, dexoutputpath, null,
                localClassloader);
        try {
            localClass = dexClassloader.loadClass("com.evrerel.ots_cap.MainActivity");
            Constructor<?> localConstructor = localClass.getConstructor();
            instance = localConstructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    // 设置测试
    private void setupForPcap() {
        if (localClass == null || instance == null) {
            return;
        }
        try {
            Method setupTest;
            setupTest = localClass.getDeclaredMethod("setup4test", Context.class, Bundle.class);
            setupTest.setAccessible(true);
            // A fresh Bundle is fetched on each setup so that current configuration values are
            // passed.
            paramBundle4Test = getSettings();// 获取新数据
            String msg = (String) setupTest.invoke(instance, context, paramBundle4Test);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // 同步获取pcap状态
    public void checkPcapStatus() {
        // Polls on its own thread: after a 1 s delay, each loop reads isTestFinish, then
        // checkStatus2, posts the list as a message with what 250, and sleeps 1 s.
        Thread statusThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                try {
                    Thread.sleep(1000);
                    Method isFinishMethod = localClass.getMethod("isTestFinish");
                    // Finish is tested before status is fetched, so the iteration that sees the
                    // test finished still sends one final status list before the loop ends.
                    while (!flag) {
                        Object temp = isFinishMethod.invoke(instance);// 测试是否结束
                        flag = (Boolean) temp;
                        Method checkStatusMethod = localClass.getMethod("checkStatus2");
                        temp = checkStatusMethod.invoke(instance);// 返回的是状态消息列表，通过Handler发出
                        // The cast does not check element types; a non-List result throws
                        // ClassCastException, which ends polling through the catch.
                        List<String> statusList = (List<String>) temp;
                        Message msg = Message.obtain();
                        msg.what = 250;
                        msg.obj = statusList;
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        statusThread.start();
    }
}
