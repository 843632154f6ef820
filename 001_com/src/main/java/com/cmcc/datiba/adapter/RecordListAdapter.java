/*
 * Lists participation records, each showing a project name, a review state and a count. getView
 * fills a row from a RecordProjectInfo, and getStateDescription turns the record's tag string into
 * localized text and also sets the matching text colour on the state view. The record list is held
 * by reference and replaced through setRecordList, which refreshes the list.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.datiba.bean.RecordProjectInfo;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class RecordListAdapter extends BaseAdapter {

    /**
     * The three state codes below are matched exactly, with case, against
     * RecordProjectInfo.getTag.
     */
    private static final String SUCCESS = "success";

    private static final String FAILED = "fail";

    private static final String AUDITING = "auditing";

    private Context mContext;

    private List<RecordProjectInfo> mRecordProjectInfoList;

    public RecordListAdapter(Context ctx) {
        this(ctx, new ArrayList<RecordProjectInfo>());
    }
    public RecordListAdapter(Context ctx, List<RecordProjectInfo> participationProjects) {
        super();
        mContext = ctx;
        mRecordProjectInfoList = participationProjects;
    }

    public void setRecordList(List<RecordProjectInfo> participationProjects) {
        mRecordProjectInfoList = participationProjects;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mRecordProjectInfoList.size();
    }

    @Override
    public RecordProjectInfo getItem(int index) {
        return mRecordProjectInfoList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_record_item, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.text_view_project_name);
            holder.mTvState = (TextView) convertView.findViewById(R.id.text_view_project_state);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.text_view_project_count);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordProjectInfo pp = mRecordProjectInfoList.get(position);

        String state = pp.getTag();
        // Every record must carry a ProjectInfo, because its name is read with no null check.
        holder.mTvName.setText(pp.getProjectInfo().getPr_Name());

        holder.mTvState.setText(getStateDescription(state, holder.mTvState));

        holder.mTvCount.setText(mContext.getString(R.string.participation_fragment_count) + pp.getCount());


        return convertView;
    }

    /**
     * Returns the text for the state and, as a side effect, recolours the given view. A null or
     * unknown state returns an empty string and leaves the colour as it was, so a recycled row
     * keeps the colour of the state it showed before.
     */
    private CharSequence getStateDescription(String state, TextView textView) {

        String string = "";
        if (SUCCESS.equals(state)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.participation_text_color_complete));
            string = mContext.getString(R.string.participation_text_complete);
        } else if (FAILED.equals(state)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.participation_text_color_failed));
            string = mContext.getString(R.string.participation_text_failed);
        } else if (AUDITING.equals(state)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.participation_text_color_auditing));
            string = mContext.getString(R.string.participation_text_auditing);
        }
        return string;
    }
    
    /**
     * Holds a row's child views, found once at inflation and stored in the row's tag, so recycled
     * rows skip findViewById.
     */
    private static class ViewHolder {
        TextView mTvName;

        TextView mTvState;

        TextView mTvCount;
    }
}
