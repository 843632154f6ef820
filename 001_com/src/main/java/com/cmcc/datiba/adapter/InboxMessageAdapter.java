/*
 * Feeds a list of inbox messages to a list view, with one recycled row per InboxMessageBean
 * showing its content and its creation time. The list can be swapped at any time with
 * setMessageList, which also refreshes the view.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.datiba.bean.InboxMessageBean;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;

public class InboxMessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<InboxMessageBean> mInboxMessageBeenList;

    public InboxMessageAdapter(Context context) {
        // Starting from an empty list keeps getCount at zero until setMessageList supplies data.
        this(context, new ArrayList<InboxMessageBean>() );
    }

    public InboxMessageAdapter(Context context, List<InboxMessageBean> assess_list) {
        this.mContext = context;
        this.mInboxMessageBeenList = assess_list;
    }

    /**
     * 设置信箱列表
     * @param assess_list   列表
     */
    public void setMessageList(List<InboxMessageBean> assess_list) {
        // The list is stored by reference, so later changes made to it appear only after another
        // notifyDataSetChanged.
        this.mInboxMessageBeenList = assess_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInboxMessageBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInboxMessageBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_message, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.inbox_text);
            holder.tvCreateDate = (TextView) convertView.findViewById(R.id.inbox_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InboxMessageBean bean = mInboxMessageBeenList.get(position);
        holder.tvContent.setText(bean.getContent()); // 信箱内容
        String dtime = bean.getCreateDate();// 创建时间
        // Drops the last two characters of the creation time, so "abcdef" is shown as "abcd"; the
        // value must be non-null and at least two characters long.
        String datatime = dtime.substring(0, dtime.length() -2);
        holder.tvCreateDate.setText(datatime);
        return convertView;
    }

    class ViewHolder {
        TextView tvContent;        // 信箱内容
        TextView tvCreateDate;     // 创建时间
    }
}
