/*
 * Holds one reward history entry; parseJson copies five string values from a JSON object, and a
 * key that is absent yields an empty string rather than null.
 */
package com.cmcc.datiba.bean;

import org.json.JSONObject;

public class RewardDetailInfo {

	private String date;
	private String score;
	private String type;
	private String paperID;
	private String pagerTitle;
	public void parseJson(JSONObject obj){
		date = obj.optString("date");
		score = obj.optString("score");
		type = obj.optString("type");
		paperID = obj.optString("paperID");
		pagerTitle = obj.optString("pagerTitle");
	}
	public String getDate() {
		return date;
	}
	public String getScore() {
		return score;
	}
	public String getType() {
		return type;
	}
	public String getPaperID() {
		return paperID;
	}
	public String getPagerTitle() {
		return pagerTitle;
	}
	
}
