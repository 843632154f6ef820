/*
 * Wraps one project entry of a record list: parseJson reads a count, a status tag and the nested
 * project. startGetSamlpeInfoTask then asks DTBTaskEngine for that project's samples, passing this
 * object as the listener and sending an ssid chosen by the tag. The sample list comes back through
 * onDTBEngineSucceed, so getSampleInfoList returns null until that callback has run with task type
 * 3 and a List.
 */
package com.cmcc.datiba.bean;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.framework.log.LogTracer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordProjectInfo implements DTBEngineListener{
	
	private ProjectInfo mProjectInfo;
	private static final String PROJECT = "project";
	private static final String COUNT = "count";
	private static final String STATUS_TAG = "tag";
	private int mCount;
	private String mTag;
	private static final String SUCCESS = "success";
	private static final String FAILED = "fail";
	private static final String AUDITING = "auditing";
	private boolean mIsLoading = true;
	private List<AccessSampleInfo> mSampleInfoList;
	//task id to get sub sample list
	private int mGetSampleInfoTaskId = -1;
	public ProjectInfo getProjectInfo(){
		return mProjectInfo;
	}
	public int getCount() {
		return mCount;
	}
	public String getTag(){
		return mTag;
	}
	public void setIsLoading(boolean isLoading){
		this.mIsLoading = isLoading;
	}
	public boolean getIsLoading(){
		return mIsLoading;
	}
	public List<AccessSampleInfo> getSampleInfoList() {
		return mSampleInfoList;
	}
	/**
	 * mProjectInfo is assigned before the nested parse, so even when a JSONException is caught it
	 * holds a ProjectInfo object, not null, after parseJson returns.
	 */
	public void parseJson(JSONObject obj){
		mCount = obj.optInt(COUNT);
		mTag = obj.optString(STATUS_TAG);
		try{
			mProjectInfo = new ProjectInfo();
			mProjectInfo.parseJSON(obj.optJSONObject(PROJECT));
		}catch(JSONException e){
			LogTracer.printException(e);
		}
	}
	/**
	 * parseJson must run first, because this reads the project code from mProjectInfo.
	 */
	public void startGetSamlpeInfoTask(){
		if(mGetSampleInfoTaskId == -1){
			String Uid = DaTiBaApplication.getUserInfo().getUserId();
			DTBTaskEngine.getInstance().doGetJsonLookedSample(mProjectInfo.getPr_Code(), Uid, getSsid(), this);
		}
		
	}
	/**
	 * Maps the status tag to a request code: success gives 4, fail gives 5 and auditing gives 2.
	 * Any other tag, including an empty one, gives an empty string.
	 */
	private String getSsid(){
		String ssid = "";
		if(SUCCESS.equals(mTag)){
			ssid = "4";
		}else if(FAILED.equals(mTag)){
			ssid = "5";
		}else if(AUDITING.equals(mTag)){
			ssid = "2";
		}
		return ssid;
	}
	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode,
			Object JSONData) {
		switch (taskType) {
        //get sub sample list
        case 3:
            if(JSONData instanceof List){
                mSampleInfoList = (ArrayList<AccessSampleInfo>)JSONData;
            }
            break;
		}
		
	}
	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
		
	}
	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData) {
		
	}
	
}
