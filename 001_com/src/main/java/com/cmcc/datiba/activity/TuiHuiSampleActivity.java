/*
 * Lists returned samples for one project. It does this by filling the BaseSampleActivity hooks:
 * initData reads the project code and name from the launching intent and the user id from
 * settings. startRefreshTask requests the list with the code "9", and a row tap loads that sample
 * again.
 */
package com.cmcc.datiba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cmcc.datiba.bean.AccessSampleInfo;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.utils.AppSettingManager;
import com.example.datiba.paper.PictureQuestion;
import com.example.datiba.servey.R;

/**
 * @Description 退回访问
 * 
 */
public class TuiHuiSampleActivity extends BaseSampleActivity {

	protected String TAG;

	private String user_id;

	private String mPrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is set only after super.onCreate returns, so it is still null for anything the base
		// class runs during that call.
		TAG = this.getClass().getSimpleName();
	}

	@Override
	protected void initData() {
		// The launching intent must carry a ProjectInfo under this key, or the next line throws a
		// NullPointerException.
		ProjectInfo projectInfo = this.getIntent().getParcelableExtra("intent_extra_name_project_info");
		mPrCode = projectInfo.getPr_Code();
		user_id = AppSettingManager.readUserId(this);
		mProjectName = projectInfo.getPr_Name();
	}

	@Override
	protected void initView() {
		TextView tvTitle = (TextView) this.findViewById(R.id.text_view_title_bar);
		tvTitle.setText(R.string.reject_sample_info);

		View back = this.findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 返回按钮
				finish();
			}

		});
	}

	@Override
	protected void initListView() {

		mSampleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) {// 去掉表头的起始位置
					// The list offset is one because of the header: position 1 maps to mSampleList
					// index 0.
					AccessSampleInfo bean = (AccessSampleInfo) mSampleList.get(position - 1);
					// The shared static PictureQuestion.dataList is emptied before the next sample
					// loads.
					PictureQuestion.dataList.clear();

					DaTiBaApplication.editor.putInt("pcimg", 100).commit();

					//重新获取样本详细数据
					initSampleInfo(mPrCode, bean.getS_Code());
					
				}
			}
		});
	}

	@Override
	protected void startRefreshTask() {
		// The refresh reuses the project code and user id from initData, so initData must have run
		// first.
		startTask(mPrCode, user_id, "9");

	}

}
