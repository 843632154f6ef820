/*
 * Shows the user's submission records in a pull-to-refresh list. A refresh calls
 * doGetAllTaskTaggedTask with the user id from AppSettingManager, and this fragment is the
 * listener. The engine's callbacks for task type 8 reset the pending id. On success they fill the
 * adapter; on error they may show a toast and then show the retry view. Both paths then call
 * refreshFinished. Tapping a record opens RecordSampleActivity with that record's project info and
 * tag.
 */
package com.cmcc.datiba.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cmcc.datiba.activity.RecordSampleActivity;
import com.cmcc.datiba.adapter.RecordListAdapter;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.RecordProjectInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与 -> 提交记录
 *
 */
public class RecordFragment extends BaseListFragment implements DTBEngineListener {
    private static final String TAG = ReturnedFragment.class.getSimpleName();
    
    private RecordListAdapter mAdapter;
    
    // 获取所有项目的 记录数据库信息
    private int mGetAllTaskTaggedTaskId = -1;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        
        mAdapter = new RecordListAdapter(getActivity());
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 一次性从网络上获取所有信息
        
        initView(); // ListView item 的钩子
       
        return view;
    }
   
    protected void initView() {
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position = 0 是 ListView 的头部预留的位置
                if (position != 0) {
	                // The header takes list position 0, so position 1 maps to adapter item 0.
	                RecordProjectInfo recordProjectInfo = mAdapter.getItem(position - 1);
		            ProjectInfo projectInfo = recordProjectInfo.getProjectInfo();
		            String tag = recordProjectInfo.getTag();
		            
		            Intent intent = new Intent(getActivity(), RecordSampleActivity.class);
		            intent.putExtra("intent_extra_name_project_info", projectInfo);
		            intent.putExtra("intent_extra_name_record_tag", tag);
		            startActivity(intent);
		        	
                }
            }
            
        });
    }
    
    @Override
    protected void startRefreshTask() {
        startGetAllTaskTaggedTask();
    }
    
    private void startGetAllTaskTaggedTask() {
        // The -1 guard keeps a second pull from starting another request while one is pending.
        if (mGetAllTaskTaggedTaskId == -1) {
            Context ctx = getActivity();
            // 获取用户ID
            String userID = AppSettingManager.readUserId(ctx);
            mGetAllTaskTaggedTaskId = DTBTaskEngine.getInstance()
                              .doGetAllTaskTaggedTask(userID, RecordFragment.this);
            LogTracer.printLogLevelDebug(TAG, "mGetAllTaskTagged Task Started!");
        }
    }

	private void handleGetAllTaskTaggedTaskSuccess(Object extraData) {
		LogTracer.printLogLevelDebug(TAG, "handleGetAllTaskTaggedTaskSuccess");
		// A payload that is not a List leaves the adapter unchanged; the elements are assumed to
		// be RecordProjectInfo.
		if(extraData instanceof List<?>)
		{
			List<RecordProjectInfo> recordProjectInfo = (ArrayList<RecordProjectInfo>)extraData;
			mAdapter.setRecordList(recordProjectInfo);
		}	
	}
    
    private void handleGetAllTaskTaggedTaskError(int errorCode, String errorMsg) {
		LogTracer.printLogLevelDebug(TAG, "handleGetAllTaskTaggedTaskError");
		mGetAllTaskTaggedTaskId = -1;
		
		// Only error code 3 gets the network-failure toast; every error ends in the retry view.
		if(errorCode == 3)
		{
			SystemInfo.Toast(getActivity(),R.string.network_connect_failed);		
		}
		
		showRetryView();
	}
    
	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
		// Only task type 8 is handled. The id is cleared before the handler runs so that a retry
		// started from it is not blocked, and refreshFinished is called after the list or the
		// retry view is updated.
		if(taskType == 8) {
			mGetAllTaskTaggedTaskId = -1;
			handleGetAllTaskTaggedTaskSuccess(extraData);
			refreshFinished();
		}
	}

	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
		if(taskType == 8) {
			mGetAllTaskTaggedTaskId = -1;
			handleGetAllTaskTaggedTaskError(errorCode, errorMsg);
			refreshFinished();
		}
	}

	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData) {
	}
}
