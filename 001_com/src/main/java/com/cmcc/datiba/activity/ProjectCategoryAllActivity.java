/*
 * Shows every questionnaire label in a grid and opens the questionnaire list for the one tapped.
 * Callers build the starting intent with newInstance, which packs the project list and the label
 * list as parcelable extras. onCreate reads both back before findViews hands the labels to the
 * adapter. A tap takes the tapped item's project name and passes it, with the whole project list,
 * to QuestionnaireActivity.
 */
package com.cmcc.datiba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.datiba.adapter.ProjectCategoryAllAdapter;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.QuestionnaireLabelInfo;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectCategoryAllActivity extends BaseActivity {

    /**
     * Extra keys shared by newInstance and onCreate; the two must use the same ones.
     */
    private static final String KEY_PROJECT_CATEGORY_LIST = "key_project_category_list";
    private static final String KEY_PROJECT_LIST = "key_project_list";

    private List<ProjectInfo> mProjectList;
    private List<QuestionnaireLabelInfo> mLabelInfoList;
    private ProjectCategoryAllAdapter mAdapter;
    private OnGridViewItemClickListener mOnGridViewItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_category_all);
        Intent intent = getIntent();
        // Read before findViews, which gives the label list to the adapter; either list is null if
        // its extra is missing.
        mLabelInfoList = intent.getParcelableArrayListExtra(KEY_PROJECT_CATEGORY_LIST);
        mProjectList = intent.getParcelableArrayListExtra(KEY_PROJECT_LIST);
        findViews();
    }

    /**
     * Builds the intent this screen expects, with both lists carried as parcelable extras.
     */
    public static Intent newInstance(Context ctx, ArrayList<ProjectInfo> projectList, ArrayList<QuestionnaireLabelInfo> labelList) {
        Intent intent = new Intent(ctx, ProjectCategoryAllActivity.class);
        intent.putParcelableArrayListExtra(KEY_PROJECT_LIST, projectList);
        intent.putParcelableArrayListExtra(KEY_PROJECT_CATEGORY_LIST, labelList);
        return intent;
    }

    private void findViews() {

        setTitleText();

        View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new ProjectCategoryAllAdapter(ProjectCategoryAllActivity.this);
        mAdapter.setLabelList(mLabelInfoList);
        GridView gridView = (GridView)findViewById(R.id.gridView_project_category_all);
        gridView.setAdapter(mAdapter);

        gridView.setOnItemClickListener(getOnGridViewItemClickListener());
    }

    private OnGridViewItemClickListener getOnGridViewItemClickListener() {
        // Creates the listener on first use and reuses it afterwards.
        if (mOnGridViewItemClickListener == null) {
            mOnGridViewItemClickListener = new OnGridViewItemClickListener();
        }
        return mOnGridViewItemClickListener;
    }

    private void setTitleText() {
        TextView textViewTitle = (TextView) findViewById(R.id.text_view_title_bar);
        textViewTitle.setText(R.string.title_activity_project_category_all);
    }

    private class OnGridViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogTracer.printLogLevelDebug(TAG, "OnGridViewItemClickListener");
            // The tapped item's getProjectName value is what gets passed on as the label.
            String label = mAdapter.getItem(position).getProjectName();
            // The list came from getParcelableArrayListExtra, which returns an ArrayList, so the
            // cast holds.
            Intent intent = QuestionnaireActivity.newInstance(
                    ProjectCategoryAllActivity.this, (ArrayList<ProjectInfo>) mProjectList, label);
            startActivity(intent);
        }
    }

}
