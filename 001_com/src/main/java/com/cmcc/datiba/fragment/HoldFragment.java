/*
 * Loads the user's saved but unsubmitted questionnaires and opens one for answering. A refresh
 * asks DTBTaskEngine for the project list with list type 3 (ReturnedFragment passes 4), with this
 * fragment as the listener. mGetJsonProjectTaskId must be -1 for a new request to start. The base
 * class delivers list and paper results to the overridden handlers. Each request sends a start
 * event to both analytics helpers, and later either success and end events or failure and end
 * events. When a paper's XML arrives it is unescaped and handed to ZanCunSampleActivity together
 * with the selected project.
 */
package com.cmcc.datiba.fragment;

import android.content.Intent;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.ZanCunSampleActivity;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;

/**
 * 参与->保留未提交的问卷
 *
 */
public class HoldFragment extends BaseHoldReturnFragment {
	private static final String TAG = HoldFragment.class.getSimpleName();
	
	/**
	 * Does nothing while a request is pending, so repeated pull-to-refresh gestures do not queue
	 * duplicate list requests.
	 */
	@Override
    protected void startRefreshTask() {
        // 参与过的，保留未提交的（即暂存）
        if (mGetJsonProjectTaskId == -1) {
            String userType = DaTiBaApplication.getUserInfo().getUserType();
            // 需要userID
            String userId = DaTiBaApplication.getUserInfo().getUserId();

            mGetJsonProjectTaskId = DTBTaskEngine.getInstance().doGetJsonProject(
                    getActivity(), userId, 3, userType, this);
            LogTracer.printLogLevelDebug(TAG, "GetJsonProject Task Started!");
            
            // The start events are sent only when a request really starts, so each start pairs
            // with the end event sent from the success or retry path.
            MATrackHelper.onGetTempSaveListStart(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity()).onGetTempSaveListStart(getActivity());
        }
        
    }
    
    
    /**
     * Only a String payload is handled; any other payload leaves the dialog showing and opens no
     * screen.
     */
    @Override
    protected void handleGetXmlPagerSucceed(Object extraData) {
    	if (extraData instanceof String) {
    		// Turns the entity-escaped XML back into markup, e.g. "&lt;q&gt;" becomes "<q>". Note
    		// that "&quot;" becomes a single quote, not a double quote.
    		String xmlPager = ((String)extraData).replace("&lt;", "<")
        			.replace("&gt;", ">")
        			.replace("&quot;", "\'");
    		
            Intent intent = new Intent();
            intent.putExtra("intent_extra_name_xml_pager", xmlPager);
            // mCurrentSelectedBean comes from the base class and must already hold the tapped
            // project when the paper result arrives.
            intent.putExtra("intent_extra_name_project_info", mCurrentSelectedBean);
            // 是从 暂存的 保留未提交界面过来的，所以传到下个界面的是进入保留未提交界面的类型
            intent.setClass(getActivity(), ZanCunSampleActivity.class);
            
            startActivity(intent);
            
            // The dialog is dismissed only after the next screen has been started.
            dismissDialog();
		}
    }
    
    /**
     * The base handling runs first so the list is updated before the success and end events are
     * recorded.
     */
    @Override
    protected void handleGetZanCunJsonProjectTaskSuccess(Object extraData) {
    	super.handleGetZanCunJsonProjectTaskSuccess(extraData);
    	MATrackHelper.onGetTempSaveListSuccess(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetTempSaveListSuccess(getActivity());
		
		MATrackHelper.onGetTempSaveListEnd(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetTempSaveListEnd(getActivity());
    }
    
    /**
     * Hook called when the base class shows the retry view; it closes the analytics pair with a
     * failure event followed by the end event.
     */
    @Override
    protected void onShowRetryView() {
    	MATrackHelper.onGetTempSaveListFailed(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetTempSaveListFailed(getActivity());
		
		MATrackHelper.onGetTempSaveListEnd(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetTempSaveListEnd(getActivity());
    }
}
