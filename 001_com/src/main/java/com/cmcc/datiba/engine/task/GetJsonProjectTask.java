/*
 * Fetches the current user's project list of one of seven kinds and hands it on as a list of
 * ProjectInfo. The kind number given at construction picks two things: the server action appended
 * to SERVER_URL5, and the model-type label stamped on each parsed project. For that reason
 * getAciton and getModelType must stay in step for the same number. prepareRequest builds the
 * single request, and handleResponse parses the reply and notifies either completion or an error.
 */
package com.cmcc.datiba.engine.task;

import android.content.Context;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.datiba.utils.DTBConstants;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目列表任务
 */
public class GetJsonProjectTask extends BaseTask {

	// 请求参数
	private String mUId;

	/**
	 * Kind of list, 1 to 7; any other value gives an empty action and an empty model type.
	 */
	private int mProjectType;

	/**
	 * Sent to the server only for kinds 1 and 3.
	 */
	private String mUserType;

	// 构造方法
	public GetJsonProjectTask(Context context, String uId, int projectType, String userType) {
		super(1);
		mUId = uId;
		mProjectType = projectType;
		mUserType = userType;
	}

	/**
	 * 准备网络请求参数
	 */
	@Override
	protected void prepareRequest(int requesParamIndex) {
		super.prepareRequest(requesParamIndex);
		// Only the first parameter index builds a request, so this task adds at most one request.
		if (requesParamIndex != 0) {
			return;
		}
		DTBHttpRequest request = new DTBHttpRequest();
		String urlStr = SerUrlS.SERVER_URL5 + getAciton(mProjectType);
		LogTracer.printLogLevelCritical(TAG, "Send URL: " + urlStr);
		request.setUrl(urlStr);
		// 根据mProjectType选择请求参数
		if (mProjectType == 1 || mProjectType == 3) {//测试或暂存项目接口
			request.setFormParam(NetworkJsonHelper.generateGetJsonPorjectJson(mUId,mUserType));
		}else {
			request.setFormParam(NetworkJsonHelper.generateGetZhiPaiJsonPorjectJson(mUId));
		}
		addRequest(request);
	}

	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		final int data = 0;
		String errorInfo = null;
		if (response != null) {
			if (response instanceof DTBHttpResponse) {
				DTBHttpResponse result = (DTBHttpResponse) response;
				errorInfo = result.getDTBErrorInfo();
				// Result 0 is success and results 2 or 4 give error code 3; anything else,
				// including a null or non-DTB response, ends in error 101 with the response's
				// error text.
				if (result.getResult() == 0) {
				
					//存本地标示
					DaTiBaApplication.editor.putInt("hastask", 50);
					DaTiBaApplication.editor.commit();
					List<ProjectInfo> list = new ArrayList<ProjectInfo>();
					String jsonStr = result.getJsonStr();

					JSONArray jo = null;
					try {
						// The body must be a top-level JSON array; otherwise error 101 is reported
						// and no list is delivered.
						jo = new JSONArray(jsonStr);
					} catch (JSONException e) {
						notifyTaskError(101, errorInfo);
						LogTracer.printException(e);
						return;
					}
					
					String modeltype = getModelType(mProjectType);
					// An element that fails to parse is logged and skipped, so the list may be
					// shorter than the array, and an empty array completes with an empty list.
					for (int i = 0; i < jo.length(); i++) {
						try {
							JSONObject subJo = jo.getJSONObject(i);

							ProjectInfo projectInfo = new ProjectInfo();
							projectInfo.parseJSON(subJo);
							// Labels each project with the kind it was fetched as, e.g. kind 3
							// gives the zancun model type.
							projectInfo.setPr_ProjectType(modeltype);
							list.add(projectInfo);
						} catch (JSONException e) {
							LogTracer.printException(e);
						}
					}
					
					notifyTaskCompleted(data, list);
					return;
				}else if(result.getResult() == 2||result.getResult() == 4) {
					notifyTaskError(3, null);
					return;
				}
			}
		}
		notifyTaskError(101, errorInfo);
	}
	
	/**
	 * Maps the kind number to its ModelType name; unmatched numbers return the empty string.
	 */
	private String getModelType(int projectType){
		String modetype = "";
		switch(projectType){
		case 1://测试
			modetype = DTBConstants.ModelType.ceshi.toString();
			break;
		case 2://指派
			modetype = DTBConstants.ModelType.zhipai.toString();
			break;
		case 3://暂存
			modetype = DTBConstants.ModelType.zancun.toString();
			break;
		case 4://驳回
			modetype = DTBConstants.ModelType.tuihui.toString();
			break;
		case 5://审核中
			modetype = DTBConstants.ModelType.shenhe.toString();
			break;
		case 6://已完成
			modetype = DTBConstants.ModelType.chenggong.toString();
			break;
		case 7://未通过
			modetype = DTBConstants.ModelType.shibai.toString();
			break;
		}
		
		return modetype;
	}
	
	/**
	 * Maps the kind number to the server action; unmatched numbers return an empty action, which
	 * leaves the URL as the bare server base.
	 */
	private String getAciton(int projectType){
		String action = "";
		switch(projectType){
		case 1://测试
			action = "getJsonProject.action";
			break;
		case 2://指派
			action = "getTaskAssigned.action";
			break;
		case 3://暂存
			action = "getUserPauseProject.action";
			break;
		case 4://驳回
			action = "getTaskBack.action";
			break;
		case 5://审核中
			action = "getProejctforChecking.action";
			break;
		case 6://已完成
			action = "getTaskSuccess.action";
			break;
		case 7://未通过
			action = "getTaskFailure.action";
			break;
		}
		
		return action;
	}
}
