/*
 * Shows a project list in a pull-to-refresh list and opens a project's paper when a row is tapped.
 * Engine callbacks arrive on this fragment itself. Task type 1 delivers the sorted list into the
 * adapter. A tap starts task type 6 with a progress dialog and hands its result to
 * handleGetXmlPagerSucceed, which this class leaves empty for subclasses. Task id fields hold -1
 * while idle and are reset in both the success and the error callback for their type, so a new
 * task can start only after the previous one reports back.
 */
package com.cmcc.datiba.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.adapter.QuestionnaireParticipantAdapter;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存箱和回收箱Fragment基类
 * 
 */
public class BaseHoldReturnFragment extends BaseListFragment implements DTBEngineListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = HoldFragment.class.getSimpleName();


    /**
     * Subclasses set this when they start the list task; this class only resets it to -1.
     */
    protected QuestionnaireParticipantAdapter mAdapter;
    protected int mGetJsonProjectTaskId = -1;
    /**
     * Set from the engine by startGetXmlPagerTask and reset to -1 by either task type 6 callback.
     */
    private int mGetXmlPagerTaskId = -1;
    /**
     * Created only while null, and nulled by dismissDialog, so each download gets a fresh dialog.
     */
    protected ProgressDialog mProgressDialog;
    /**
     * The row tapped last, kept after the download starts so subclasses can use it when the paper
     * arrives.
     */
    protected ProjectInfo mCurrentSelectedBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mAdapter = new QuestionnaireParticipantAdapter(getActivity());
        mPullToRefreshListView.setAdapter(mAdapter);
        // Only pulling down from the top is enabled, so the load-more hook in the base class is
        // never triggered here.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnItemClickListener(this);
        
        return view;
    }


    /**
     * 开始getXmpPager任务，下载paper.xml，并解析，显示答题界面
     * @param prCode 项目id
     */
    private void startGetXmlPagerTask(String prCode){
        // Taps made while a paper download is still running are ignored.
        if (mGetXmlPagerTaskId == -1) {
            String userType = DaTiBaApplication.getUserInfo().getUserType();
            String uid = DaTiBaApplication.getUserInfo().getUserId();
            String s_code = CommonUtils.getImei(getActivity());
            String type = "1";
            // 开始下载paper文件的任务
            mGetXmlPagerTaskId = DTBTaskEngine.getInstance().doGetXmlPager(prCode, userType, s_code, uid, type,this);

            // 显示下载paper等待（loading）框
            if (mProgressDialog == null) {
                mProgressDialog =
                        DialogManager.showProgressDialog(getActivity(),
                                R.string.dialog_progress_download_paper_wait_please);
            }
            LogTracer.printLogLevelDebug(TAG, "GetXmlPagerTask start.");
        }
    }
    
    /**
     * 显示获取暂存箱项目列表的结果
     * @param resultList 暂存箱项目列表
     */
    protected void handleGetZanCunJsonProjectTaskSuccess(Object resultList) {
        if (resultList instanceof List<?>) {
            // The list is sorted in place before the adapter receives it.
            List<ProjectInfo> list = (ArrayList<ProjectInfo>)resultList;
            // 给data排序
            CommonUtils.orderList(list);
            
            mAdapter.setProjectInfoList(list);
        }
    }

    /**
     * 显示重试界面之后的页面操作，由子类实现
     */
    protected void onShowRetryView() {
    };
    
    @Override
    public void onDTBEngineSucceed(int taskType, int succeedCode, Object resultList) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
        switch (taskType) {
        // 获取暂存和回收项目列表结果
        case 1 :
            if (succeedCode == 0) {
                mGetJsonProjectTaskId = -1;
                handleGetZanCunJsonProjectTaskSuccess(resultList);
                refreshFinished();
            }
            break;
            
        // 下载paper成功，通知答题页可以显示了
        case 6 :
            // The id is reset before the subclass handler runs, so that handler may start another
            // download.
            mGetXmlPagerTaskId = -1;
            handleGetXmlPagerSucceed(resultList);
            dismissDialog();
            break;
            
        default:
            break;
        }
    }

    @Override
    public void onDTBEngineError(int taskType, int errorCode, String msg) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
        switch (taskType) {
        // get list 失败
        case 1:
            mGetJsonProjectTaskId = -1;
            // Error 101 swaps in the retry panel and then calls the subclass hook. Error 3 shows
            // the network message. Otherwise, an empty message shows the server-busy text, and any
            // other message is shown as given.
            if (errorCode == 101) {
                // 显示重试界面
                showRetryView();
                onShowRetryView();
            } else if(errorCode == 3){
                SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
            }else if (TextUtils.isEmpty(msg)) { // 服务器繁忙
                SystemInfo.Toast(getActivity(), R.string.server_busy);
            } else {
                SystemInfo.Toast(getActivity(), msg);
            }
            // The refresh indicator is stopped for every type 1 error, including the retry case.
            refreshFinished();
            break;

        // 下载paper失败：网络没连接，或者服务器繁忙 error
        case 6 :
            mGetXmlPagerTaskId = -1;
            if(errorCode == 3){
                SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
            } else if (TextUtils.isEmpty(msg)) { // 服务器繁忙
                SystemInfo.Toast(getActivity(), R.string.server_busy);
            } else {
                SystemInfo.Toast(getActivity(), msg);
            }
            dismissDialog();
            break;
            
        default:
            break;
        }
    }

    @Override
    public void onDTBEngineInProgress(int taskType, Object data) {
        LogTracer.printLogLevelDebug(TAG, "onDTBEngineInProgress");
    }
 
    /**
     * 显示获取paper成功后的界面
     * @param resultobj
     */
    protected void handleGetXmlPagerSucceed(Object resultobj){}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not an adapter row here, so list positions run one ahead of adapter
        // indices; for example, a tap at position 3 selects adapter item 2.
        if(position != 0){
            mCurrentSelectedBean = mAdapter.getItem(position-1);
            //条转标记 初始化
            DaTiBaApplication.editor.putInt("zhenbie",100).commit();
            DaTiBaApplication.editor.putInt("pcimg",100).commit();
            DaTiBaApplication.editor.putInt("pcimg_m",100).commit();
            startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());
        }
    }

    /**
     * Can be called when no dialog exists. Nulling the field lets startGetXmlPagerTask create a
     * new dialog next time.
     */
    protected void dismissDialog(){
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
