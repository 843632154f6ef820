/*
 * Shows each project a user took part in as a list row with its name, its description and a sample
 * count. The adapter keeps the list by reference; setProjectInfoList swaps it and refreshes the
 * list. getView inflates a row or reuses a recycled one, then fills it from the ProjectInfo at
 * that position.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.datiba.bean.ProjectInfo;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireParticipantAdapter extends BaseAdapter {

    private Context mContext;

    private List<ProjectInfo> mList;

    public QuestionnaireParticipantAdapter(Context context) {
        this(context, new ArrayList<ProjectInfo>());
    }

    /**
     * The list is stored without copying, so later changes by the caller show up once the list
     * view refreshes.
     */
    public QuestionnaireParticipantAdapter(Context context, List<ProjectInfo> projectInfoList) {
        mContext = context;
        mList = projectInfoList;
    }

    public void setProjectInfoList(List<ProjectInfo> projectInfoList) {
        mList = projectInfoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // 复用过的view就不用重新生成布局
        if (convertView == null) {
            holder = new ViewHolder();
            // 通过布局文件生成
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_questionnaire_participant,
                    null);
            holder.txProjectName = (TextView) convertView.findViewById(R.id.textView_project_name);
            holder.txProjectDescription = (TextView) convertView.findViewById(R.id.textView_description);
            holder.txSampleCount = (TextView) convertView.findViewById(R.id.textView_sample_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProjectInfo bean = mList.get(position);
        // 设置项目名称
        holder.txProjectName.setText(bean.getPr_Name());
        holder.txProjectDescription.setText(bean.getPr_Description());
        String labelSampleCount = mContext.getString(R.string.label_sample_count);
        // The count is joined to the end of the localized label, so the label text should end with
        // its own separator.
        holder.txSampleCount.setText(labelSampleCount + bean.getPr_AnswerCount());

        return convertView;
    }

    /**
     * Holds a row's child views, found once at inflation and stored in the row's tag, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        // 项目名称
        TextView txProjectName;

        // 描述
        TextView txProjectDescription;

        // 样本量
        TextView txSampleCount;

    }
}
