/*
 * Represents one inbox message parsed from a JSON object and passed between Android components as
 * a Parcelable. parseJSON fills the five text fields. The parcel constructor and writeToParcel
 * carry the same fields in the same order, so a message rebuilt by CREATOR matches the one
 * written.
 */
package com.cmcc.datiba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessageBean implements Parcelable{

	private String content;
	private String state;
	private String projectId;
	private String createDate;
	private String receiveUser;
	
	public InboxMessageBean(){
		
	}
	
	/**
	 * Each field becomes an empty string when its key is absent, because optString falls back to
	 * an empty string; none of these calls throws the declared JSONException.
	 */
	public void parseJSON(JSONObject obj) throws JSONException{
		this.content = obj.optString("content");
		this.state = obj.optString("state");
		this.projectId = obj.optString("projectId");
		this.createDate = obj.optString("createDate");
		this.receiveUser = obj.optString("receiveUser");
	}

	public String getContent() {
		return content;
	}

	public String getState() {
		return state;
	}

	public String getProjectId() {
		return projectId;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getReceiveUser() {
		return receiveUser;
	}
	public static final Parcelable.Creator<InboxMessageBean> CREATOR = new Creator<InboxMessageBean>() {  
        public InboxMessageBean createFromParcel(Parcel source) {  
            return new InboxMessageBean(source);  
        }  
        public InboxMessageBean[] newArray(int size) {  
            return new InboxMessageBean[size];  
        }  
    };  
    /**
     * Must read content, state, projectId, createDate and receiveUser in the same order that
     * writeToParcel writes them.
     */
    private InboxMessageBean(Parcel in) {  
    	content = in.readString();
    	state = in.readString();
    	projectId = in.readString();
    	createDate = in.readString();
    	receiveUser = in.readString();
    }  
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content);
		dest.writeString(this.state);
		dest.writeString(this.projectId);
		dest.writeString(this.createDate);
		dest.writeString(this.receiveUser);
	}
}
