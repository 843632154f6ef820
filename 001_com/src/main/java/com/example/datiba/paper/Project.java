/*
 * Holds one survey project's settings and loads the project list from the server. loadProject
 * fetches a JSON array through HttpUtils.GetJsonProject, rejects an empty, "-1" or "[]" reply, and
 * hands the text to parseXmlProject. That method builds one Project per array element from its
 * keys. Fields the JSON does not supply, such as ResultFields, CurrentPageId and SampleId, keep
 * their initial values. A rejected reply gives null, while malformed elements only shorten the
 * returned list.
 */
package com.example.datiba.paper;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.tools.HttpUtils;
import com.example.datiba.tools.NetType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问卷项目信息
 *
 */
public class Project {
    public String prcode = "";                                        //项目代码
    public String prname = "";                                        //项目名称
    public String beginWords = "";                            //项目开始介绍
    public String endWords = "";                                //项目结束语
    public String endTime = "";                                    //结束时间
    public Boolean hasQtag = false;
    public Boolean isMustOpenity = false;                    //多选题是否强制开放
    public String lang = "zh-cn";                                //题目语言
    public Boolean isMonitor = false;                            //是否需要监督
    public String sampleCount = "";                            //项目所需样本量
    /**
     * scodes and ssids hold the comma-separated Scodes and SsIds values, or null when that string
     * is empty.
     */
    public String[] scodes = null;
    public String[] ssids = null;
    public int scode = 0;
    /**
     * finishType stays 1 unless FinishType is read from the JSON.
     */
    public int finishType = 1;
    public int samplestate = 1;
    public String ResultFields = "";                                                            //答案字段列表.
    public String ResultValues = "";                                                            //答案值列表.
    public int CurrentPageId = 0;
    public int SampleId = 0;
    public String SamShowStr = "";
    public Boolean IsNumControl = false;
    public int RequireNum = 0;
    public Boolean isRecord = false; // 是否全程录音
    public Boolean isSingleRecord = false; // 是否单题录音
    public Boolean isDeleteSample = false;
    public Boolean uploadinfo = false;
    public Boolean lookthroughcheck = false;
    /**
     * recordType is parsed from the same isRecord key as the isRecord flag; non-numeric text gives
     * 0.
     */
    public int recordType = 0;
    public Boolean CanEditResult = false;
    public boolean isUploadRP = false;
    public boolean isOnlineQuota = false;
    public int randomRecordCount = 0;

    public Project() {

    }
    /**
     * Sets only the listed fields; the rest, e.g. finishType 1 and scodes null, keep their
     * initializer values.
     */
    public Project(String prcode, String prname, String beginWords, String endWords, String endTime, Boolean hasQtag, Boolean isMustOpenity, String lang, Boolean isMonitor, String sampleCount, int recordType, int randomRecordCount) {
        this.prcode = prcode;
        this.prname = prname;
        this.beginWords = beginWords;
        this.endWords = endWords;
        this.endTime = endTime;
        this.hasQtag = hasQtag;
        this.isMustOpenity = isMustOpenity;
        this.lang = lang;
        this.isMonitor = isMonitor;
        this.sampleCount = sampleCount;
        this.recordType = recordType;
        this.randomRecordCount = randomRecordCount;
    }

    public static List<Project> loadProject(NetType netType, String strUrl, String uid,
                                            boolean isUpdateNum) {
        // The reply is trimmed before comparison, so " [] " is rejected as well.
        String jsonProject = HttpUtils.GetJsonProject(netType, strUrl, uid);
        /* 得到结果，然后转为项目列表 */
        if (!jsonProject.trim().equals("")&& !jsonProject.trim().equals("-1")&& !jsonProject.trim().equals("[]")) {
            try {
                String deleteTemp = "";
                // 拿到项目了。
                List<Project> newProjects = parseXmlProject(jsonProject);
                for (int i = 0; i < newProjects.size(); i++) {
                    deleteTemp += "PrCode !='" + newProjects.get(i).prcode
                            + "' and ";
                }
                deleteTemp.substring(0, deleteTemp.lastIndexOf("and"));
                return newProjects;
            } catch (Exception ex) {
                LogTracer.printException(ex);
            }
        }
        // null is returned both for a rejected reply and when parsing throws, so the result alone
        // does not tell the two apart.
        return null;
    }

    /**
     * Each array element is parsed on its own: a missing required key or a wrong type throws
     * inside the inner try and drops only that element, while an unparsable array returns the
     * empty list.
     */
    private static List<Project> parseXmlProject(String jsonProject) {
        // 解析到项目的里面去。
        List<Project> projects = new ArrayList<Project>();
        JSONArray arrays;
        try {
            arrays = new JSONArray(jsonProject);
            for (int i = 0; i < arrays.length(); i++) {
                try {
                    JSONObject json = arrays.getJSONObject(i);
                    Project pro = new Project();
                    pro.prcode = json.getString("PrCode");
                    pro.prname = json.getString("Name");
                    pro.beginWords = json.getString("BeginWords");
                    pro.endWords = json.getString("EndWords");
                    pro.endTime = json.getString("EndTime");
                    pro.lang = json.getString("Lang");
                    // IsMonitor is false only for "0" after trimming, so "1" or "no" both give
                    // true; IsMustOpenity is compared without trimming, so " 0" counts as true.
                    pro.isMonitor = !json.getString("IsMonitor").trim().equals("0");
                    pro.isMustOpenity = !json.getString("IsMustOpenity").equals("0");
                    pro.sampleCount = json.getString("SampleCount");
                    pro.finishType = json.getInt("FinishType");

                    String[] strs = json.getString("Scodes").split(",");
                    // Splitting an empty string yields one empty element, which is mapped to null;
                    // "a,b" gives {"a","b"}.
                    pro.scodes = (strs.length == 1 && "".equals(strs[0])) ? null : strs;
                    strs = json.getString("SsIds").split(",");
                    pro.ssids = (strs.length == 1 && "".equals(strs[0])) ? null
                            : strs;

                    // These flags are true only for the exact lowercase text true after trimming;
                    // "True" or "1" give false.
                    if (json.getString("IsNumControl").trim().equals("true"))
                        pro.IsNumControl = true;
                    else
                        pro.IsNumControl = false;
                    if (json.getString("isDeleteSample").trim().equals("true"))
                        pro.isDeleteSample = true;
                    else
                        pro.isDeleteSample = false;
                    if (json.getString("isRecord").trim().equals("true"))
                        pro.isRecord = true;
                    else
                        pro.isRecord = false;
                    if (json.getString("isSingleRecord").trim().equals("true"))
                        pro.isSingleRecord = true;
                    else
                        pro.isSingleRecord = false;

                    pro.RequireNum = json.getInt("RequireNum");

                    if (json.getString("lookthroughcheck").trim()
                            .equals("true"))
                        pro.lookthroughcheck = true;
                    else
                        pro.lookthroughcheck = false;
                    if (json.getString("uploadinfo").trim().equals("true"))
                        pro.uploadinfo = true;
                    else
                        pro.uploadinfo = false;
                    // Both keys are optional. A missing CanEditResult makes CanEditResult true
                    // and isOnlineQuota false. A missing IsOnilneQuota makes isOnlineQuota false
                    // and keeps the CanEditResult value that was read.
                    try {
                        if (json.getString("CanEditResult").trim()
                                .equals("true"))
                            pro.CanEditResult = true;
                        else
                            pro.CanEditResult = false;

                          if (json.optString("IsOnilneQuota").trim()
                                  .equals("true"))
                              pro.isOnlineQuota = true;
                          else
                              pro.isOnlineQuota = false;

                    } catch (Exception ex) {
                        pro.CanEditResult = true;
                        pro.isOnlineQuota = false;
                    }
                    try {
                        // The isRecord text feeds both fields: "true" sets isRecord, but parseInt
                        // fails and recordType becomes 0, while "2" gives recordType 2 and
                        // isRecord false.
                        pro.recordType = Integer.parseInt(json
                                .getString("isRecord").trim());
                    } catch (Exception ex) {
                        pro.recordType = 0;
                    }
                    try {
                        // randomRecordCount falls back to 0 when the key is missing or not an
                        // integer.
                        pro.randomRecordCount = Integer.parseInt(json.getString(
                                "randomRecordCount").trim());
                    } catch (Exception e) {
                        pro.randomRecordCount = 0;
                    }
                    projects.add(pro);
                } catch (Exception ex) {
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return projects;
    }

    public static boolean UpdateRequireNum(String prcode,
                                           boolean isDelete) {
        return false;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the contents of scodes and ssids, or "null" when they are null.
        return "Project [," + "prcode=" + prcode + ", prname=" + prname
                + ", beginWords=" + beginWords + ", endWords=" + endWords
                + ", endTime=" + endTime + ", hasQtag=" + hasQtag
                + ", isMustOpenity=" + isMustOpenity + ", lang=" + lang
                + ", isMonitor=" + isMonitor + ", sampleCount=" + sampleCount
                + ", scodes=" + Arrays.toString(scodes) + ", ssids="
                + Arrays.toString(ssids) + ", scode=" + scode + ", finishType="
                + finishType + ", samplestate=" + samplestate
                + ", ResultFields=" + ResultFields + ", ResultValues="
                + ResultValues + ", CurrentPageId=" + CurrentPageId
                + ", SampleId=" + SampleId + ", SamShowStr=" + SamShowStr
                + ", IsNumControl=" + IsNumControl + ", RequireNum="
                + RequireNum + ", isRecord=" + isRecord + ", isSingleRecord="
                + isSingleRecord + ", isDeleteSample=" + isDeleteSample
                + ", uploadinfo=" + uploadinfo + ", lookthroughcheck="
                + lookthroughcheck + ", recordType=" + recordType
                + ", CanEditResult=" + CanEditResult + ", isUploadRP="
                + isUploadRP + ", isOnlineQuota=" + isOnlineQuota
                + ", randomRecordCount=" + randomRecordCount + "]";
    }


}
