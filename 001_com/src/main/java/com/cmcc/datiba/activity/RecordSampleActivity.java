/*
 * Lists one project's answer records of a chosen kind. initData reads the project and a record tag
 * from the intent, and initView titles the screen with the project name. startRefreshTask maps the
 * tag to the code passed, with the project code and current user id, to BaseSampleActivity's
 * startTask.
 */
package com.cmcc.datiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.datiba.bean.ProjectInfo;
import com.example.datiba.servey.R;

/***
 * 答卷记录列表
 * @Title: RecordSampleActivity.java
 * @Package com.cmcc.datiba.activity
 */
public class RecordSampleActivity extends BaseSampleActivity {
	/**答卷记录列表显示标识**回答成功**/
	private static final String SUCCESS = "success";
	/**答卷记录列表显示标识**回答失败**/
	private static final String FAILED = "fail";
	/**答卷记录列表显示标识**正在提交审核中**/
	private static final String AUDITING = "auditing";
	/**项目编码**/
	private String mPrCode;
	/**答卷记录列表显示标识**/
	private String mTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG takes this class's simple name for its log lines.
		TAG = getClass().getSimpleName();
	}

	/**
	 * (非 Javadoc)
	 * @Title: initData
	 * @Description: 初始化数据
	 * @see #com.cmcc.datiba.activity.BaseSampleActivity#initData()
	 */
	@Override
	protected void initData() {
		ProjectInfo projectInfo = (ProjectInfo) getIntent().getParcelableExtra(
				"intent_extra_name_project_info");
		// The project extra must be present. mProjectName is filled for use by the base class.
		mPrCode = projectInfo.getPr_Code();
		mTag = getIntent().getStringExtra("intent_extra_name_record_tag");
		mProjectName = projectInfo.getPr_Name();
	}

	/**
	 * (非 Javadoc)
	 * @Title: initView
	 * @Description: 初始化标题栏视图
	 * @return: void
	 * @see #com.cmcc.datiba.activity.BaseSampleActivity#initView()
	 */
	@Override
	protected void initView() {
		TextView success_samples_title = ((TextView) findViewById(R.id.text_view_title_bar));
		ProjectInfo projectInfo = (ProjectInfo) getIntent().getParcelableExtra(
				"intent_extra_name_project_info");
		success_samples_title.setText(projectInfo.getPr_Name());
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
	 * (非 Javadoc)
	 * 
	 * @Title: initListView
	 * @Description: 空实现
	 * @see #com.cmcc.datiba.activity.BaseSampleActivity#initListView()
	 */
	@Override
	protected void initListView() {
		
	}

	/**(非 Javadoc)
	 * @Title: startRefreshTask
	 * @Description: 根据传递不同数值获取不同试卷记录列表信息
	 * @see #com.cmcc.datiba.activity.BaseSampleActivity#startRefreshTask()
	 */
	@Override
	protected void startRefreshTask() {
		// 成功答卷列表
		if (SUCCESS.equals(mTag)) {
			// Tag "success" sends "4", "fail" sends "5" and "auditing" sends "2". A missing or
			// different tag starts no task, so no records are loaded.
			startTask(mPrCode, DaTiBaApplication.getUserInfo()
					.getUserId(), "4");
		} else if (FAILED.equals(mTag)) {
			// 失败答卷列表
			startTask(mPrCode, DaTiBaApplication.getUserInfo()
					.getUserId(), "5");
		} else if (AUDITING.equals(mTag)) {
			//正在提交列表信息
			startTask(mPrCode, DaTiBaApplication.getUserInfo()
					.getUserId(), "2");
		}
	}

}
