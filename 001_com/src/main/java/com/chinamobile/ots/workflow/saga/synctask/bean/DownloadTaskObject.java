/*
 * Holds one downloaded and unpacked test plan as plain mutable state: its ID and name, the folder
 * it was unpacked to, the case file paths and the parsed task settings. Each accessor reads or
 * writes its field directly with no checks, so a null set is a null returned.
 */
package com.chinamobile.ots.workflow.saga.synctask.bean;

import java.util.List;

/**
 * 下载并解压后的一个测试任务：计划ID、名称、目录、case目录下各用例文件的路径及task.conf
 */
public class DownloadTaskObject {

    /**
     * 测试计划ID
     */
    private String planID;

    /**
     * 测试计划名称
     */
    private String planName;

    /**
     * 任务解压后的目录
     */
    private String planFilePath;

    /**
     * case目录下各用例文件的绝对路径
     */
    private List<String> caselist;

    /**
     * task.conf的内容，没有时为null
     */
    private DownloadTaskConf planConf;

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanFilePath() {
        return planFilePath;
    }

    public void setPlanFilePath(String planFilePath) {
        this.planFilePath = planFilePath;
    }

    public List<String> getCaselist() {
        return caselist;
    }

    /**
     * The list passed in is stored as is, not copied, so later changes by the caller show through
     * getCaselist.
     */
    public void setCaselist(List<String> caselist) {
        this.caselist = caselist;
    }

    public DownloadTaskConf getPlanConf() {
        return planConf;
    }

    public void setPlanConf(DownloadTaskConf planConf) {
        this.planConf = planConf;
    }
}
