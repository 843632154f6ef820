/*
 * Holds one exchange item parsed from a JSON object, keeping every value as a string, and builds
 * its full address by prefixing SerUrlS.SERVER_URL5 to the stored url.
 */
package com.cmcc.datiba.bean;

import com.example.datiba.utils.SerUrlS;

import org.json.JSONObject;

public class RewardExchangeInfo {

    private String success;
    private String errorInfo;
    private String id;
    private String classify;
    private String info;
    private String integral;
    private String remarks;
    private String url;

    /**
     * Rejects a null object up front with IllegalArgumentException instead of failing partway
     * through; absent keys become empty strings.
     */
    public void parseJson(JSONObject obj) {
        if (obj == null) {
            throw new IllegalArgumentException("RewardExchangeInfo, got null obj!");
        }
        success = obj.optString("success");
        errorInfo = obj.optString("errorInfo");
        id = obj.optString("id");
        classify = obj.optString("classify");
        info = obj.optString("info");
        integral = obj.optString("integral");
        remarks = obj.optString("remarks");
        url = obj.optString("url");
    }

    public String getSuccess() {
        return success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getId() {
        return id;
    }

    public String getClassify() {
        return classify;
    }

    public String getInfo() {
        return info;
    }

    public String getIntegral() {
        return integral;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Before parseJson has run, url is null and the concatenation gives the prefix followed by the
     * text null; an absent url key gives the bare prefix.
     */
    public String getUrl() {
        return SerUrlS.SERVER_URL5 + url;
    }
}
