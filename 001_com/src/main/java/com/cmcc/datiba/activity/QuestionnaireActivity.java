/*
 * Shows the surveys of one category and, when one is tapped, downloads its paper and opens it. The
 * full project list arrives in the intent built by newInstance; initView filters it by category,
 * orders it and binds it behind an empty header row. A click checks the repeat flag and the answer
 * quota, then either runs a server check through DTBTaskEngine first or goes straight to the
 * delayed paper download. The task ids and the pending runnable are shared state that stop
 * duplicate starts, and onDestroy cancels whatever is still pending. The engine callbacks free the
 * matching id, show errors, close the wait dialog and launch the next screen.
 */
package com.cmcc.datiba.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.datiba.adapter.QuestionnaireListAdapter;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @Title: QuestionnaireActivity.java
 * @Package com.cmcc.datiba.activity
 * @Description: 问卷显示列表
 */
public class QuestionnaireActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, DTBEngineListener {
	/**
	 * 判断是否可以再次获取此题标识值
	 */
	private static final String CAN_NOT_ANSWER_AGAIN = "0";
	/**
	 * A repeat flag of "0" sends a click through the server check first; "1" or an empty flag
	 * skips the check.
	 */
	private static final String CAN_ANSWER_AGAIN = "1";
	/**
	 * 试卷显示列表
	 */
	private List<ProjectInfo> mProjectList;
	/**
	 * ListView对象
	 */
	private ListView mListView;
	/**
	 * 列表适配器
	 */
	private QuestionnaireListAdapter mAdapter;
	/**
	 * 当前选中子项对象
	 */
	private ProjectInfo mCurrentSelectedBean;
	/**
	 * Intent传递的key值
	 */
	private static final String KEY_PROJECT_LIST = "key_project_list";
	private static final String KEY_PROJECT_CATEGORY = "key_project_category";
	/**
	 * 是否可以重复答题标识
	 */
	private int mIsAgainAnswerTaskId = -1;
	/**
	 * 获取试卷标识
	 */
	private int mGetXmlPagerTaskId = -1;
	/**
	 * 等待提示框
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * 延迟启动获取试卷任务
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Non-null only between posting and running. A second click inside the 1000 ms window
	 * therefore does not queue another download.
	 */
	private Runnable mGetXmlPagerRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnair);
		initView();
	}

	/**
	 * @Title: newInstance
	 * @Description: 显示列表信息
	 * 
	 * @param ctx
	 *            上下文环境
	 * @param list
	 *            填充列表数据信息
	 * @param projectName
	 *            问卷类别
	 * @return Intent 返回对象Intent
	 */
	public static Intent newInstance(Context ctx, ArrayList<ProjectInfo> list,
			String projectName) {
		// The whole list and the category name are packed together; initView filters the list down
		// to that category.
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra(KEY_PROJECT_LIST, list);
		intent.setClass(ctx, QuestionnaireActivity.class);
		intent.putExtra(KEY_PROJECT_CATEGORY, projectName);
		return intent;
	}

	/**
	 * @Title: initView
	 * @Description: 界面初始化数据
	 * @return void 返回类型
	 */
	private void initView() {
		Intent intent = getIntent();
		String category = intent.getStringExtra(KEY_PROJECT_CATEGORY);
		TextView title = (TextView) findViewById(R.id.text_view_title_bar);
		if (TextUtils.isEmpty(category)) {
			title.setText(R.string.no_category_questionnaire);
		} else {
			title.setText(category);
		}
		// The no-category title string, or an empty extra, maps to "" for filtering. For example,
		// a null category shows the no-category title and keeps only projects whose category is
		// "".
		if (TextUtils.isEmpty(category)
				|| category.equals(getString(R.string.no_category_questionnaire))) {
			category = "";
		}
		ArrayList<ProjectInfo> projectList = intent
				.getParcelableArrayListExtra(KEY_PROJECT_LIST);
		// Filtering and ordering finish before the adapter is built, so row positions match
		// mProjectList indexes offset by the header.
		mProjectList = getTargetProject(projectList, category);
		CommonUtils.orderList(mProjectList);
		mAdapter = new QuestionnaireListAdapter(this, mProjectList);
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(this);
		// This empty header takes position 0, which is why onItemClick subtracts one.
		View view = new View(this);
		mListView.addHeaderView(view);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @Title: getTargetProject
	 * @Description: 获得填充的数据
	 * @param list
	 *            列表传递的对象
	 * @param category
	 *            问卷类别
	 * @return ArrayList<ProjectInfo> 返回类型
	 */
	private ArrayList<ProjectInfo> getTargetProject(
			ArrayList<ProjectInfo> list, String category) {
		ArrayList<ProjectInfo> result = new ArrayList<ProjectInfo>();
		// The match is exact and keeps input order; sorting happens afterwards in initView.
		for (ProjectInfo info : list) {
			if (info.getPr_Category().equals(category)) {
				result.add(info);
			}
		}

		return result;
	}

	/**
	 * @Title: onItemClick 项目点击
	 * @param view
	 *            点击控件
	 * @param position
	 *            点击控件位置
	 **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 第0项为列表头部视图
		if (position == 0) {
			return;
		}
		// Position 3, for example, maps to index 2 of mProjectList.
		int positions = position - 1;
		mCurrentSelectedBean = mProjectList.get(positions);
		// The fixed values 100, 50 and 50 are written under these keys on every click, and each
		// write is committed separately.
		DaTiBaApplication.editor.putInt("zhenbie", 100).commit();
		DaTiBaApplication.editor.putInt("pcimg", 50).commit();// 图片属性
		DaTiBaApplication.editor.putInt("pcimg_m", 50).commit();

		// The IMEI stands in for an empty user id only for the repeat check; the download reads
		// the user id itself.
		String uid = DaTiBaApplication.getUserInfo().getUserId();
		String prCode = mCurrentSelectedBean.getPr_Code();
		MATrackHelper.onGetXmlPaperStart(this);
		BaiduDataStatisticsHelper.getInstance(this).onGetXmlPaperStart(this);
		// 此题只能答一次，判断是否已答
		if (CAN_NOT_ANSWER_AGAIN.equals(mCurrentSelectedBean.getIschongfudati())) {
			if (TextUtils.isEmpty(uid)) {
				uid = CommonUtils.getImei(this);
			}
			startIsAgainAnswerTask(mCurrentSelectedBean.getPr_Code(), uid);
			DaTiBaApplication.editor.putInt("zhenbie", 100).commit();
		} else if (CAN_ANSWER_AGAIN.equals(mCurrentSelectedBean
				.getIschongfudati())
				|| mCurrentSelectedBean.getIschongfudati().equals("")) {
			// Both strings must parse as integers. A max count of 0 skips the quota check.
			// Otherwise max 20 with 20 answers gives 0, and the click ends with the quota-full
			// toast.
			int MaxCount = Integer.parseInt(mCurrentSelectedBean.getMaxcnt());
			int answerCount = Integer.parseInt(mCurrentSelectedBean
					.getPr_AnswerCount());

			if (MaxCount != 0) {
				int isFull = MaxCount - answerCount;
				if (isFull <= 0) {
					SystemInfo.Toast(QuestionnaireActivity.this, "配额已满，您不能再答此题了");
					return;
				}
			}
			startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());
		}
	}

	/**
	 * @Title: startIsAgainAnswerTask
	 * @Description: 开始此题是否具有重复回答的权限任务
	 * 
	 * @param prCode
	 *            唯一标识项目编号
	 * @param uid
	 *            唯一标识用户编号
	 * @return void
	 */
	private void startIsAgainAnswerTask(String prCode, String uid) {
		// A click while a check is pending is ignored; the engine callbacks reset the id.
		if (mIsAgainAnswerTaskId == -1) {
			mIsAgainAnswerTaskId = DTBTaskEngine.getInstance()
					.doIsAggainAnswerTask(prCode, uid, this);
			LogTracer.printLogLevelDebug(TAG, "IsAggainAnswerTask Task Started!");
		}
	}

	/**
	 * @Title: startGetXmlPagerTask
	 * @Description: 请求响应试卷的任务
	 * 
	 * @param prCode
	 *            界面传递唯一标识值
	 * @return void
	 */
	private void startGetXmlPagerTask(final String prCode) {
		// A posted-but-not-run runnable or a running task blocks a new start.
		if (mGetXmlPagerTaskId == -1 && mGetXmlPagerRunnable == null) {
			final String userType = DaTiBaApplication.getUserInfo().getUserType();
			final String uid = DaTiBaApplication.getUserInfo().getUserId();
			final String imei = CommonUtils.getImei(this);
			// A dialog left open by the repeat-check step is kept rather than stacked.
			if (mProgressDialog == null) {
				mProgressDialog = DialogManager
						.showProgressDialog(this,
								R.string.dialog_progress_download_paper_wait_please);
			}
			mGetXmlPagerRunnable = new Runnable() {
				
				@Override
				public void run() {
					// The field is cleared before the task starts, so afterwards the guard rests
					// on the task id alone.
					mGetXmlPagerRunnable = null;
					mGetXmlPagerTaskId = DTBTaskEngine.getInstance()
							.doGetXmlPager(prCode, userType, imei, uid, "0",
									QuestionnaireActivity.this);
				}
			};
			// The engine call waits 1000 ms on the main-thread handler. onDestroy removes it if
			// the activity closes first.
			mHandler.postDelayed(mGetXmlPagerRunnable, 1000);
			LogTracer.printLogLevelDebug(TAG, "GetXmlPagerTask start.");
		}
	}

	/**
	 * @Title: dismissDialog
	 * @Description: 取消等待提示
	 * @return void 返回类型
	 */
	private void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * @Title: onDTBEngineSucceed
	 * @Description: 任务请求成功回调函数
	 * @param taskType
	 *            任务成功的类型值
	 * @param succeedCode
	 *            任务成功代码
	 * @param extraData
	 *            成功附带数据项
	 * @return void
	 */
	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode,
			Object extraData) {
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
		// Type 4 results come from startIsAgainAnswerTask and type 6 from the delayed download;
		// other types are ignored.
		if (taskType == 4) {
			// 重复答题任务请求成功
			if (succeedCode == 0) {
				// Only a zero succeed code frees the check slot and continues. A JSON parse
				// failure shows the server-busy toast.
				mIsAgainAnswerTaskId = -1;
				try {
					handleIsAgainAnswer(extraData);
				} catch (JSONException e) {
					e.printStackTrace();
					SystemInfo.Toast(QuestionnaireActivity.this,
							R.string.server_busy);
				}
			}
		} else if (taskType == 6) {
			// The id is freed, the paper screen is opened, the dialog is closed, and then both
			// trackers record the end of the download.
			mGetXmlPagerTaskId = -1;
			handleGetXmlPagerSucceed(extraData);
			dismissDialog();
			MATrackHelper.onGetXmlPaperEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onGetXmlPaperEnd(this);
		}
	}

	/**
	 * @Title: onDTBEngineError
	 * @Description: 任务请求失败回调函数
	 * @param taskType
	 *            失败任务的类型
	 * @param errorCode
	 *            失败代码
	 * @param errorMsg
	 *            错误描述值
	 * @return void
	 */
	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
		LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
		if (taskType == 4) {
			mIsAgainAnswerTaskId = -1;
			// Error code 3 shows the network message. Any other code shows the server-busy
			// message, except that downloads show the server's own message when one is given.
			if (errorCode == 3) {
				SystemInfo.Toast(QuestionnaireActivity.this,
						R.string.network_connect_failed);
			} else {
				SystemInfo.Toast(QuestionnaireActivity.this,
						R.string.server_busy);
			}
			dismissDialog();
		} else if (taskType == 6) {
			mGetXmlPagerTaskId = -1;
			if (errorCode == 3) {
				SystemInfo.Toast(QuestionnaireActivity.this,
						R.string.network_connect_failed);

			} else {
				if (TextUtils.isEmpty(errorMsg)) {
					SystemInfo
							.Toast(QuestionnaireActivity.this, R.string.server_busy);
				} else {
					SystemInfo.Toast(QuestionnaireActivity.this, errorMsg);
				}
			}
			dismissDialog();
			MATrackHelper.onGetXmlPaperEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onGetXmlPaperEnd(this);
		}
	}

	/**
	 * @Title: onDTBEngineInProgress
	 * @Description: 任务处理中回调函数
	 * @param taskType
	 *            任务处理类型值
	 * @param extraData
	 *            处理附带参数
	 * @return void
	 */
	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData) {
		// do nothing.
	}

	/**
	 * @Title: handleIsAgainAnswer
	 * @Description: 处理是否重复答题情况
	 * @param extraData
	 * @throws JSONException
	 *             Json转换过程抛出异常
	 * @return void
	 */
	private void handleIsAgainAnswer(Object extraData) throws JSONException {
		// Null or empty data counts as allowed and goes straight to the download. Otherwise the
		// JSON "result" field decides: "0" or empty downloads, and any other value shows the
		// already-answered toast.
		if (extraData != null && !extraData.equals("")) {
			String object = extraData.toString();
			JSONObject obj = new JSONObject(object);
			String isAnswerAgain = obj.optString("result");
			if (isAnswerAgain.equals(CAN_NOT_ANSWER_AGAIN)
					|| isAnswerAgain.equals("") || isAnswerAgain == null) {
				startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());
			} else {
				dismissDialog();
				SystemInfo.Toast(QuestionnaireActivity.this,
						R.string.you_have_answered_this_question);
			}
		} else {
			startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());
		}

	}

	/**
	 * @Title: handleGetXmlPagerSucceed
	 * @Description: 处理获取试卷任务处理成功
	 * @param extraData
	 *            处理成功附加参数
	 * @return void
	 */
	private void handleGetXmlPagerSucceed(Object extraData) {
		// Data that is not a String opens nothing; the caller still closes the dialog.
		if (extraData instanceof String) {
			String xmlPagerStr = (String) extraData;
			// Restores escaped markup; &quot; becomes a single quote. For example, "&lt;q
			// a=&quot;1&quot;&gt;" becomes "<q a='1'>".
			xmlPagerStr = xmlPagerStr.toString().replace("&lt;", "<")
					.replace("&gt;", ">").replace("&quot;", "'");
			Intent intent = generateIntent(xmlPagerStr);
			startActivity(intent);
			dismissDialog();
		}
	}

	/**
	 * @Title: generateIntent
	 * @Description: 获取通用Intent
	 * 
	 * @param xmlPagerStr
	 *            Xml编码文件
	 * @return Intent 返回类型
	 */
	private Intent generateIntent(String xmlPagerStr) {
		Intent intent = new Intent();
		intent.putExtra("intent_extra_name_xml_pager", xmlPagerStr);
		intent.putExtra("intent_extra_name_project_info", mCurrentSelectedBean);
		// Projects with opening words go to BeginWordsActivity first, and others go straight to
		// QuestionActivity. Both receive the unescaped paper and the selected project.
		if (!TextUtils.isEmpty(mCurrentSelectedBean.getPr_BeginWords())) {
			intent.setClass(QuestionnaireActivity.this, BeginWordsActivity.class);
		} else {
			intent.setClass(QuestionnaireActivity.this, QuestionActivity.class);
		}

		return intent;
	}

	/**
	 * (非 Javadoc)
	 * 
	 * @Title: onDestroy
	 * @Description: 注销任务
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued callbacks are dropped first, so the delayed download cannot start after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		mGetXmlPagerRunnable = null;
		dismissDialog();
		cancelTask(mIsAgainAnswerTaskId);
		cancelTask(mGetXmlPagerTaskId);
	}

	/**
	 * @Title: cancelTask
	 * @Description: 任务取消
	 * @param taskId
	 *            取消任务Id
	 * @return void 返回类型
	 */

	private void cancelTask(int taskId) {
		// -1 means the task was never started or has already finished, so there is nothing to
		// cancel.
		if (taskId != -1) {
			DTBTaskEngine.getInstance().cancelTask(taskId);
		}
	}
}
