/*
 * Lists the submitted samples of one project, one row per AccessSampleInfo, showing the shared
 * project name, the sample code and the send time. The row layout depends on which activity hosts
 * the adapter, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.datiba.activity.TuiHuiSampleActivity;
import com.cmcc.datiba.activity.ZanCunSampleActivity;
import com.cmcc.datiba.bean.AccessSampleInfo;
import com.example.datiba.servey.R;

import java.util.List;

public class AccessSamplesAdapter extends BaseAdapter{
	/**
	 * Backing list; it must not be null, because getCount and getView read it directly.
	 */
	private List<AccessSampleInfo> mAccessSampleInfoList;
	private Context mContext;
	private String mProjectName;
	
	public AccessSamplesAdapter(Context context, List<AccessSampleInfo> sampleInfoList, String projectName) {
		this.mContext = context;
		this.mAccessSampleInfoList = sampleInfoList;
		this.mProjectName = projectName;
	}
	
	@Override
	public int getCount() {
		return mAccessSampleInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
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

			// The context never changes for this adapter, so every recycled view was inflated with
			// the same layout choice; the clickable layout is used only under the two sample
			// activities.
			if (mContext instanceof TuiHuiSampleActivity
					|| mContext instanceof ZanCunSampleActivity) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_sample_clickble, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_item_sample_unclickble, null);
			}
			holder.access_samples_name = (TextView) convertView.findViewById(R.id.access_samples_name);
			holder.access_samples_num = (TextView) convertView.findViewById(R.id.access_samples_num);
			holder.access_samples_time = (TextView) convertView.findViewById(R.id.access_samples_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccessSampleInfo bean = mAccessSampleInfoList.get(position);
		// Every row gets the same title, the project name passed to the constructor, not a value
		// taken from the sample.
		holder.access_samples_name.setText(mProjectName);
		String code = bean.getS_Code();
		holder.access_samples_num.setText("样本编号 : " + code);
		holder.access_samples_time.setText("提交时间 : " + bean.getSendtime());
		return convertView;
	}

	class ViewHolder {
		TextView access_samples_name;
		TextView access_samples_num;
		TextView access_samples_time;
	}

}
