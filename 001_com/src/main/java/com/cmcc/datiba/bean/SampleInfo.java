/*
 * Holds the saved state of one sample read from JSON and passes it between Android components as a
 * Parcelable. parseData reshapes the comma-separated result strings while reading them, so the
 * getters return the reshaped text. The parcel constructor and writeToParcel carry the five fields
 * in one shared order.
 */
package com.cmcc.datiba.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class SampleInfo implements Parcelable {

    private static final String KEY_SAMPLE_STATE = "samplestate";
    private static final String KEY_CURRENT_PAGE_ID = "currentPageId";
    private static final String KEY_RESULT_VALUES = "resultValues";
    private static final String KEY_SAMPLE_CODE = "scode";
    private static final String KEY_RESULT_FIELDS = "resultFields";

    private String mSampleState;
    private String mCurrentPageId;
    private String mResultValues;
    private String mSampleCode;
    private String mResultFields;

    public SampleInfo(){

    }
    public void parseData(JSONObject obj){
        mSampleState = obj.optString(KEY_SAMPLE_STATE);
        // replaceAll treats the comma as a regex that matches only itself, so the input a,b,c
        // becomes a','b','c; no outer quotes are added.
        mResultValues = obj.optString(KEY_RESULT_VALUES).replaceAll(",", "','");
        mSampleCode = obj.optString(KEY_SAMPLE_CODE);
        // Same idea with brackets: x,y becomes x],[y, with no outer brackets added.
        mResultFields = obj.optString(KEY_RESULT_FIELDS).replaceAll(",", "],[");
        mCurrentPageId = obj.optString(KEY_CURRENT_PAGE_ID);
        // Under Android's org.json an absent key gives an empty string and a JSON null gives the
        // text null, so both cases fall back to page 0.
        if(TextUtils.isEmpty(mCurrentPageId) || "null".equals(mCurrentPageId)) {
            mCurrentPageId = "0";
        }
    }
    public String getSampleState() {
        return mSampleState;
    }
    public String getCurrentPageId() {
        return mCurrentPageId;
    }
    public String getResultValues() {
        return mResultValues;
    }
    public String getSampleCode() {
        return mSampleCode;
    }
    public String getResultFields() {
        return mResultFields;
    }

    public static final Parcelable.Creator<SampleInfo> CREATOR = new Creator<SampleInfo>() {
        public SampleInfo createFromParcel(Parcel source) {
            return new SampleInfo(source);
        }
        public SampleInfo[] newArray(int size) {
            return new  SampleInfo[size];
        }
    };
    private SampleInfo(Parcel in) {
        mSampleState = in.readString();
        mCurrentPageId = in.readString();
        mResultValues = in.readString();
        mSampleCode = in.readString();
        mResultFields = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(mSampleState);
        parcel.writeString(mCurrentPageId);
        parcel.writeString(mResultValues);
        parcel.writeString(mSampleCode);
        parcel.writeString(mResultFields);
    }
}
