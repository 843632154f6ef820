/*
 * Posts a project code and user id to the queryUserProjectSampCount action and hands the raw JSON
 * reply, unparsed, to the completion callback, so callers must interpret it themselves.
 * prepareRequest queues the request at step 0, and handleResponse maps the reply to one outcome.
 */
package com.cmcc.datiba.engine.task;

import com.cmcc.datiba.engine.DTBHttpRequest;
import com.cmcc.datiba.engine.DTBHttpResponse;
import com.cmcc.framework.log.LogTracer;
import com.cmcc.framework.task.BaseRequest;
import com.cmcc.framework.task.BaseResponse;
import com.cmcc.framework.task.BaseTask;
import com.example.datiba.utils.SerUrlS;

public class IsAggainAnswerTask extends BaseTask{
	private String prcodes;
	private String user_id;
	
	public IsAggainAnswerTask(String prcode,String user_id){
		super(4);
		this.prcodes = prcode;
		this.user_id = user_id;
	}
	
	@Override
	protected void prepareRequest(int step){
			super.prepareRequest(step);
			
			if(step == 0){
				DTBHttpRequest request = new DTBHttpRequest();	
				
				String url = SerUrlS.SERVER_URL5+"queryUserProjectSampCount.action";
				LogTracer.printLogLevelCritical("DTBHttpRequest", "Send URL: "+ url);
				request.setUrl(url);
				request.setFormParam(NetworkJsonHelper.generateIsAggainAnswerTask(prcodes,user_id));
				addRequest(request);
				}
	}
	@Override
	public void handleResponse(BaseRequest request, BaseResponse response) {
		super.handleResponse(request, response);
		
		String extra = null;
		
		if (response != null && response instanceof DTBHttpResponse) {
			DTBHttpResponse httpResponse = (DTBHttpResponse) response;
			extra = httpResponse.getDTBErrorInfo();
			
			// Result 0 completes whatever the body holds, so an empty or error JSON body still
			// counts as success here.
			if (httpResponse.getResult() == 0) {
				
				//返回原始json数据
				String receiveData = httpResponse.getJsonStr();
				notifyTaskCompleted(0,receiveData);
				return;
				 
			} else if (httpResponse.getResult() == 2 || 
					httpResponse.getResult() == 4) {
				// Results 2 and 4 both give error 3 with no detail text.
				notifyTaskError(3, null);
				return;
			}
		}
		
		// A null response, another response type or any other result ends here in error 104, with
		// the error info when one was read.
		notifyTaskError(104, extra);
	}
	}
