/*
 * Fills questionnaire list rows with a project's name, end time and reward from a list of
 * ProjectInfo. getView reads each row's data and hands the reward string to setRewardLevel, which
 * maps the number to a background tier and shows or hides the reward labels. The list is held by
 * reference: setProjectInfoList replaces it, and clearData empties it in place. A stored
 * preference can switch every row to a blank name and end time. Subclasses can reach the context,
 * the list and setRewardLevel, since all three are protected.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireListAdapter extends BaseAdapter {

    /**
     * A project's reward is shown only when its getInspireWith value equals this code; any other
     * value shows 0.
     */
    private static final String DISPLAY_REWARD = "2";

    protected Context mContext;

    protected List<ProjectInfo> mProjectList;

    public QuestionnaireListAdapter(Context context) {
        this(context, new ArrayList<ProjectInfo>());
    }

    /**
     * The given list is stored, not copied, so clearData and later edits by the caller act on the
     * same list.
     */
    public QuestionnaireListAdapter(Context context, List<ProjectInfo> projectInfoList) {
        mContext = context;
        mProjectList = projectInfoList;
    }

    public void setProjectInfoList(List<ProjectInfo> projectInfoList) {
        mProjectList = projectInfoList;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list in place, so a list the caller passed in is emptied too.
     */
    public void clearData() {
        mProjectList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mProjectList.size();
    }

    @Override
    public ProjectInfo getItem(int position) {
        return mProjectList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_questionnaire, null);
            holder.txProjectName = (TextView) convertView.findViewById(R.id.text_view_project_name);
            holder.txProjectEndTime = (TextView) convertView.findViewById(R.id.text_view_project_end_time);
            holder.txProjectReward = (TextView) convertView.findViewById(R.id.text_view_project_reward);
            holder.pbSampleCountLeft = (ProgressBar) convertView.findViewById(R.id.progressBar_sample_count_left);
            holder.vRewardLevel = convertView.findViewById(R.id.linearLayout_reward_level);
            holder.vCanEarnScore = convertView.findViewById(R.id.textView_label_can_earn_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the int stored under "hastask" equals 100, only the name and end time are blanked;
        // the reward views keep whatever the recycled row showed before.
        if (DaTiBaApplication.preference.getInt("hastask", 0) == 100) {
            holder.txProjectEndTime.setText("");
            holder.txProjectName.setText("");
        } else {
            ProjectInfo bean = mProjectList.get(position);
            // 设置项目名称
            holder.txProjectName.setText(bean.getPr_Name());
            // A missing end time can come as an empty string or as the literal text "null", and
            // both show the "no end time" label.
            if (TextUtils.isEmpty(bean.getPr_EndTime()) || bean.getPr_EndTime().equals("null")) {
                holder.txProjectEndTime.setText(R.string.label_no_end_time);
            } else {
                String endTime = mContext.getString(R.string.end_time) + bean.getPr_EndTime();
                holder.txProjectEndTime.setText(endTime);//结束时间
            }
            if (DISPLAY_REWARD.equals(bean.getInspireWith())) {
                String reward = bean.getInspireContent();
                holder.txProjectReward.setText(reward);
                // The same reward string that is displayed picks the background tier, so the shown
                // number and its colour always come from one value.
                setRewardLevel(holder.vRewardLevel, holder.vCanEarnScore, holder.txProjectReward, reward);
            } else {
                holder.txProjectReward.setText("0");
                setRewardLevel(holder.vRewardLevel, holder.vCanEarnScore, holder.txProjectReward, "0");
            }
        }

        return convertView;
    }

    @SuppressWarnings({
            "deprecation", "unused"
    })
    protected void setRewardLevel(View background, View viewLabel, TextView textViewReward, String reward) {
        try {
            int rewardValue = Integer.parseInt(reward);
            if (rewardValue == 0) {
                viewLabel.setVisibility(View.INVISIBLE);
                textViewReward.setVisibility(View.INVISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.reward_bg_low_zero);
                // View.setBackground only exists from API 16, so older devices set the same
                // drawable by resource id.
                if (Build.VERSION.SDK_INT >= 16) {
                    background.setBackground(drawable);
                } else {
                    background.setBackgroundResource(R.drawable.reward_bg_low_zero);
                }
            } else if (rewardValue > 0 && rewardValue < 500) {
                viewLabel.setVisibility(View.VISIBLE);
                textViewReward.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.reward_bg_low);
                if (Build.VERSION.SDK_INT >= 16) {
                    background.setBackground(drawable);
                } else {
                    background.setBackgroundResource(R.drawable.reward_bg_low);
                }
            } else if (rewardValue >= 500 && rewardValue <= 1000) {
                viewLabel.setVisibility(View.VISIBLE);
                textViewReward.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.reward_bg_middle);
                if (Build.VERSION.SDK_INT >= 16) {
                    background.setBackground(drawable);
                } else {
                    background.setBackgroundResource(R.drawable.reward_bg_middle);
                }
            } else if (rewardValue > 1000) {
                viewLabel.setVisibility(View.VISIBLE);
                textViewReward.setVisibility(View.VISIBLE);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.reward_bg_high);
                if (Build.VERSION.SDK_INT >= 16) {
                    background.setBackground(drawable);
                } else {
                    background.setBackgroundResource(R.drawable.reward_bg_high);
                }
            }
        } catch (Exception e) {
            LogTracer.printException(e);
        }
    }

    /**
     * Holds a row's child views, found once at inflation and stored in the row's tag, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        // 项目名称
        TextView txProjectName;

        // 项目结束时间
        TextView txProjectEndTime;

        // 奖励
        TextView txProjectReward;

        /** 剩余样本量 */
        ProgressBar pbSampleCountLeft;

        /** 奖励等级 */
        View vRewardLevel;

        /** 可获得积分 */
        View vCanEarnScore;

    }
}
