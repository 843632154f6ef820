/*
 * Parses a banner entry from JSON and turns its stored image file name into a full address under
 * the banner folder of SerUrlS.SERVER_URL5.
 */
package com.cmcc.datiba.bean;

import com.example.datiba.utils.SerUrlS;

import org.json.JSONObject;

public class BannerInfoBean {

    private static final String IMAGE_NAME = "imagename";
    private static final String URL = "url";
    private String mImageName;
    private String mUrl;

    public void parseJson(JSONObject obj) {
        mImageName = obj.optString(IMAGE_NAME);
        mUrl = obj.optString(URL);
    }

    public String getImageName() {
        return SerUrlS.SERVER_URL5 + "banner/" + mImageName;
    }

    public String getUrl() {
        return mUrl;
    }
}
