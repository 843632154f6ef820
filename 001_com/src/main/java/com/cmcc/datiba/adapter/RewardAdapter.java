/*
 * Lists reward point history as rows with a detail line, a signed point change and a date. The
 * caller first picks income or expenditure with setRewardType, then feeds pages of
 * RewardDetailInfo through addItemList, which appends them and refreshes once per page. getView
 * uses the reward type to choose the sign and colour of the value, and the entry's type code to
 * choose its detail text. clearDataList empties the list without refreshing, so the old rows stay
 * on screen until the next notify.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.datiba.bean.RewardDetailInfo;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class RewardAdapter extends BaseAdapter {

    /**
     * Event type codes compared with RewardDetailInfo.getType: the first two show no detail text,
     * and the other three show the entry's title.
     */
    private static final String DATA_TYPE_LOGIN = "1001";

    private static final String DATA_TYPE_CHECK = "1002";

    private static final String DATA_TYPE_PAPER = "1003";

    private static final String DATA_TYPE_REDEEM_PRIZE = "1004";

    private static final String DATA_TYPE_LOTTERY_DRAW = "1005";

    /**
     * Public so callers can pass these values to setRewardType; any other value leaves the point
     * value unset in getView.
     */
    public static final String TYPE_EXPENDITURE = "1";

    public static final String TYPE_INCOME = "0";

    private Context mContext;

    private List<RewardDetailInfo> mRewardList;

    private String mRewardType;

    {
        mRewardList = new ArrayList<RewardDetailInfo>();
    }

    public RewardAdapter(Context context) {
        super();
        mContext = context;
    }

    public void setRewardType(String type) {
        mRewardType = type;
    }

    public String getRewardType() {
        return mRewardType;
    }

    /**
     * Appends in the given order with no duplicate check, and notifies once after the whole page;
     * a null list throws.
     */
    public void addItemList(List<RewardDetailInfo> list) {
        for (RewardDetailInfo bean : list) {
            addItem(bean);
        }
        notifyDataSetChanged();
    }

    private void addItem(RewardDetailInfo bean) {
        mRewardList.add(bean);
    }

    /**
     * Does not call notifyDataSetChanged, so the view keeps its old rows until the next
     * addItemList or other refresh.
     */
    public void clearDataList() {
        mRewardList.clear();
    }

    @Override
    public int getCount() {
        return mRewardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRewardList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_reward_detail_income_expenditure, null);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.textView_reward_detail);
            holder.tvValue = (TextView) convertView.findViewById(R.id.textView_reward_change_value);
            holder.tvDate = (TextView) convertView.findViewById(R.id.textView_reward_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RewardDetailInfo bean = mRewardList.get(position);

        holder.tvDate.setText(bean.getDate());

        /**
         * 获取积分变化
         */
        if (TYPE_INCOME.equals(mRewardType)) {
            String score = bean.getScore();
            // The score string is shown with a "+" in front and is not parsed here, so text that
            // is not a number still appears as given.
            holder.tvValue.setText("+" + score);
            int color = getColorByValue(score);
            holder.tvValue.setTextColor(mContext.getResources().getColor(color));
        } else if (TYPE_EXPENDITURE.equals(mRewardType)) {
            holder.tvValue.setText("-" + bean.getScore());
            holder.tvValue.setTextColor(mContext.getResources().getColor(
                    R.color.list_view_item_reward_expenditure_value));
        }

        /**
         * 获取事件类型
         */
        if (DATA_TYPE_LOGIN.equals(bean.getType())) {
            holder.tvDetail.setText("");
        } else if (DATA_TYPE_CHECK.equals(bean.getType())) {
            holder.tvDetail.setText("");
        } else if (DATA_TYPE_PAPER.equals(bean.getType())) {
            holder.tvDetail.setText(bean.getPagerTitle());
        } else if (DATA_TYPE_REDEEM_PRIZE.equals(bean.getType())) {
            holder.tvDetail.setText(bean.getPagerTitle());
        } else if (DATA_TYPE_LOTTERY_DRAW.equals(bean.getType())) {
            holder.tvDetail.setText(bean.getPagerTitle());
        }
        return convertView;
    }

    /**
     * Income colour by amount: below 200, including negative numbers, is low; 200 to 999 is
     * middle; 1000 or more is high. For example "350" gives middle. Text that is not a number is
     * logged and falls back to low.
     */
    private int getColorByValue(String score) {
        int result = R.color.list_view_item_reward_income_value_low;
        try {
            int value = Integer.parseInt(score);
            if (value >= 200 && value < 1000) {
                result = R.color.list_view_item_reward_income_value_middle;
            } else if (value >= 1000) {
                result = R.color.list_view_item_reward_income_value_high;
            }
        } catch (Exception e) {
            LogTracer.printException(e);
        }

        return result;
    }

    /**
     * Holds a row's child views, found once at inflation and stored in the row's tag, so recycled
     * rows skip findViewById.
     */
    class ViewHolder {
        TextView tvDetail;

        TextView tvDate;

        TextView tvValue;
    }
}
