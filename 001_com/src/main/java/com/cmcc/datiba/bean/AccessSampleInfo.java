/*
 * Holds one sample record read from a server JSON object and lets it travel between Android
 * components as a Parcelable. parseJSON fills five fields from the JSON, but the project name
 * comes only through setProjectName. All six fields are written to and read from the parcel in one
 * fixed order.
 */
package com.cmcc.datiba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessSampleInfo implements Parcelable {

	private String pscode;
	private String Prcode;
	private String Uid;
	private String S_Code;
	private String sendtime;
	private String mProjectName;
	
	public AccessSampleInfo(){
		
	}
	public String getProjectName() {
		return mProjectName;
	}
	public void setProjectName(String mProjectName) {
		this.mProjectName = mProjectName;
	}
	/**
	 * A missing key leaves its field as an empty string rather than null, since optString falls
	 * back to an empty string; sendtime is taken from the s_EndTime key.
	 */
	public void parseJSON(JSONObject obj) throws JSONException{
		this.pscode = obj.optString("pscode");
		this.Prcode = obj.optString("Prcode");
		this.Uid = obj.optString("Uid");
		this.S_Code = obj.optString("S_Code");
		this.sendtime = obj.optString("s_EndTime");
	}

	public String getPscode() {
		return pscode;
	}

	public String getPrcode() {
		return Prcode;
	}

	public String getUid() {
		return Uid;
	}

	public String getS_Code() {
		return S_Code;
	}

	public String getSendtime() {
		return sendtime;
	}
	public static final Parcelable.Creator<AccessSampleInfo> CREATOR = new Creator<AccessSampleInfo>() {  
        public AccessSampleInfo createFromParcel(Parcel source) {  
            return new AccessSampleInfo(source);  
        }  
        public AccessSampleInfo[] newArray(int size) {  
            return new  AccessSampleInfo[size];  
        }  
    };  
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other would swap values between fields.
     */
    private AccessSampleInfo(Parcel in) {  
    	pscode = in.readString();
    	Prcode = in.readString();
    	Uid = in.readString();
    	S_Code = in.readString();
    	sendtime = in.readString();
    	mProjectName = in.readString();
    }  
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pscode);
		dest.writeString(Prcode);
		dest.writeString(Uid);
		dest.writeString(S_Code);
		dest.writeString(sendtime);
		dest.writeString(mProjectName);
	}
}
