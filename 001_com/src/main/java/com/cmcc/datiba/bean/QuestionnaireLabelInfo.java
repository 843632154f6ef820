/*
 * Pairs a project name with a picture address, both set once in the public constructor, and makes
 * the pair Parcelable so it can be passed between Android components.
 */
package com.cmcc.datiba.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionnaireLabelInfo implements Parcelable {
    private String mProjectName;
    private String mPictureUrl;

    public QuestionnaireLabelInfo(String projectName, String pictureUrl) {
        this.mProjectName = projectName;
        this.mPictureUrl = pictureUrl;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    /**
     * Used by CREATOR; reads the name before the picture address, matching the write order in
     * writeToParcel.
     */
    private QuestionnaireLabelInfo(Parcel in) {
        mProjectName = in.readString();
        mPictureUrl = in.readString();
    }

    public static final Creator<QuestionnaireLabelInfo> CREATOR = new Creator<QuestionnaireLabelInfo>() {
        @Override
        public QuestionnaireLabelInfo createFromParcel(Parcel in) {
            return new QuestionnaireLabelInfo(in);
        }

        @Override
        public QuestionnaireLabelInfo[] newArray(int size) {
            return new QuestionnaireLabelInfo[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(mProjectName);
        parcel.writeString(mPictureUrl);
    }
}
