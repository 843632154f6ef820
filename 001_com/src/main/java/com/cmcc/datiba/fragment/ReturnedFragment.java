/*
 * Loads the questionnaires that were sent back to the user and opens one for rework. It works the
 * same way as HoldFragment: a guarded GetJsonProject request, here with list type 4, and paired
 * analytics events. An unescaped XML paper is handed to TuiHuiSampleActivity together with the
 * selected project.
 */
package com.cmcc.datiba.fragment;

import android.content.Intent;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.TuiHuiSampleActivity;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;

/**
 * 参与->回收站
 *
 */
public class ReturnedFragment extends BaseHoldReturnFragment {
	private static final String TAG = ReturnedFragment.class.getSimpleName();
    
	/**
	 * A request is sent only when mGetJsonProjectTaskId is -1, so a pending request blocks a
	 * second one.
	 */
	@Override
    protected void startRefreshTask() {
		if(mGetJsonProjectTaskId == -1) {
			String userType = DaTiBaApplication.getUserInfo().getUserType();
			// 需要userID
            String userId = DaTiBaApplication.getUserInfo().getUserId();

            mGetJsonProjectTaskId = DTBTaskEngine.getInstance().doGetJsonProject(getActivity(),
                    userId, 4, userType, this);
	        
	        LogTracer.printLogLevelDebug(TAG, "GetJsonProject Task Started!");
	        
	        // The start events are sent only for a request that actually started, pairing with the
	        // end events below.
	        MATrackHelper.onGetReturnListStart(getActivity());
	        BaiduDataStatisticsHelper.getInstance(getActivity()).onGetReturnListStart(getActivity());
		}
    }
	
    /**
     * Only a String payload opens TuiHuiSampleActivity; otherwise nothing happens and the dialog
     * stays.
     */
    @Override
    protected void handleGetXmlPagerSucceed(Object extraData) {
    	if (extraData instanceof String) {
    		// Turns the entity-escaped XML back into markup, e.g. "&lt;q&gt;" becomes "<q>".
    		// "&quot;" becomes a single quote.
    		String xmlPager = ((String)extraData).replace("&lt;", "<")
        			.replace("&gt;", ">")
        			.replace("&quot;", "\'");
            
            Intent intent = new Intent();
            intent.putExtra("intent_extra_name_xml_pager", xmlPager);
            intent.putExtra("intent_extra_name_project_info", mCurrentSelectedBean);
            intent.setClass(getActivity(), TuiHuiSampleActivity.class);
            startActivity(intent);
            
            // The dialog is dismissed after startActivity.
            dismissDialog();
		}
    }
    
    /**
     * The base class updates the list before the success and end events are sent.
     */
    @Override
    protected void handleGetZanCunJsonProjectTaskSuccess(Object extraData) {
    	super.handleGetZanCunJsonProjectTaskSuccess(extraData);
    	MATrackHelper.onGetReturnListSuccess(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetReturnListSuccess(getActivity());
		
		MATrackHelper.onGetReturnListEnd(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetReturnListEnd(getActivity());
	}
    
    /**
     * Runs when the retry view appears; it sends the failure event and then the end event.
     */
    @Override
    protected void onShowRetryView() {
    	MATrackHelper.onGetReturnListFailed(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetReturnListFailed(getActivity());
		
		MATrackHelper.onGetReturnListEnd(getActivity());
		BaiduDataStatisticsHelper.getInstance(getActivity()).onGetReturnListEnd(getActivity());
    }
}
