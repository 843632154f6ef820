/*
 * Shows reward items that can be exchanged for points, each with a picture, a title, its point
 * value and an exchange button. Pages of items come in through addRewardExchangeInfoList, which
 * skips items already held and refreshes the list once. getView loads the picture with Volley and
 * attaches a listener to the button, and the listener sends that row's item to the hosting
 * RewardExchangeActivity through doCommitChange. The context must therefore be that activity,
 * because getView casts it.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.RewardExchangeActivity;
import com.cmcc.datiba.bean.RewardExchangeInfo;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class RewardExchangeListAdapter extends BaseAdapter {

    private static final String TAG = RewardExchangeListAdapter.class.getSimpleName();

    private List<RewardExchangeInfo> mInfoList;

    private Context mContext;

    public RewardExchangeListAdapter(Context ctx) {
        super();

        if (ctx == null) {
            throw new IllegalArgumentException("RewardExchangeListAdapter, get null context!");
        }

        mContext = ctx;
        mInfoList = new ArrayList<RewardExchangeInfo>();
    }

    public void clearDataList() {
        mInfoList.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is only logged; nothing is added and no refresh happens.
     */
    public void addRewardExchangeInfoList(List<RewardExchangeInfo> list) {
        if (list == null) {
            LogTracer.printLogLevelDebug(TAG, "addRewardExchangeInfoList, get null list!");
        } else {

            for (RewardExchangeInfo info : list) {
                addItem(info);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Items already held are dropped, using RewardExchangeInfo's equals through contains; each
     * check scans the whole list, so adding n items costs up to n times the list size in
     * comparisons.
     */
    private void addItem(RewardExchangeInfo info) {
        if (!mInfoList.contains(info)) {
            mInfoList.add(info);
        }
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public RewardExchangeInfo getItem(int position) {
        return mInfoList.get(position);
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

            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_reward_exchange, null);

            holder.networkImageViewIcon = (NetworkImageView) convertView
                    .findViewById(R.id.networkImageView_reward_pic);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.textView_reward_exchange_title);
            holder.textViewValue = (TextView) convertView.findViewById(R.id.textView_value);
            holder.textViewExchange = (TextView) convertView.findViewById(R.id.textView_exchange);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RewardExchangeInfo info = mInfoList.get(position);
        holder.textViewTitle.setText(info.getInfo());
        // The point value is shown with the localized reward word joined straight after it.
        holder.textViewValue.setText(info.getIntegral() + mContext.getString(R.string.reward));
        String url = info.getUrl();
        // A new ImageLoader is built on every bind, but each one shares the engine's request queue
        // and the application's bitmap cache, so a picture already cached is not fetched again.
        ImageLoader loader = new ImageLoader(DTBTaskEngine.getInstance().getVolleyRequestQueue(),
                DaTiBaApplication.getInstance().getAppBitmapCache());
        holder.networkImageViewIcon.setImageUrl(url, loader);
        holder.networkImageViewIcon.setDefaultImageResId(R.drawable.icon_questionnaire_label_default_pic);
        // The URL goes into the image view's own tag; the row view's tag still holds the
        // ViewHolder.
        holder.networkImageViewIcon.setTag(url);
        // A new listener is made on every bind, so a recycled row's button always acts on the item
        // it now shows. The cast throws ClassCastException if the adapter was built with any other
        // context.
        holder.textViewExchange.setOnClickListener(new ExchangeListener((RewardExchangeActivity) mContext, info));
        return convertView;
    }

    private static class ViewHolder {

        NetworkImageView networkImageViewIcon;

        TextView textViewTitle;

        TextView textViewValue;

        TextView textViewExchange;
    }

    /**
     * Keeps the activity and the item from bind time and passes the item to the activity's
     * doCommitChange on click.
     */
    private class ExchangeListener implements View.OnClickListener {

        private RewardExchangeInfo eRewardExchangeInfo;

        private RewardExchangeActivity eActivity;

        public ExchangeListener(RewardExchangeActivity activity, RewardExchangeInfo info) {
            eRewardExchangeInfo = info;
            eActivity = activity;
        }

        @Override
        public void onClick(View v) {
            eActivity.doCommitChange(eRewardExchangeInfo);
        }

    }
}
