/*
 * Fills a grid with every questionnaire category label, each cell showing the label name and a
 * picture loaded by Volley's NetworkImageView. The special "all" label, recognised by its text,
 * gets a local icon instead of a network image. One ImageLoader, built over the task engine's
 * request queue and the app bitmap cache, serves all cells.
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
import com.cmcc.datiba.bean.QuestionnaireLabelInfo;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.List;

public class ProjectCategoryAllAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so the grid can be shown before setLabelList is called.
	 */
	private List<QuestionnaireLabelInfo> mLabelList = new ArrayList<>();
	private ImageLoader mImageLoader;

	public ProjectCategoryAllAdapter(Context ctx) {
		// A null context is rejected at once, because inflation and string lookups in getView need
		// it.
		if (ctx == null) {
			throw new IllegalArgumentException("null params!");
		}
		mContext = ctx;
		mImageLoader = new ImageLoader(
				DTBTaskEngine.getInstance().getVolleyRequestQueue(),
				DaTiBaApplication.getInstance().getAppBitmapCache());
	}

	public void setLabelList(List<QuestionnaireLabelInfo> labelList) {
		mLabelList = labelList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLabelList.size();
	}

	@Override
	public QuestionnaireLabelInfo getItem(int position) {
		return mLabelList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_view_item_project_category_all, null);
			holder.imgLabelPicture = (NetworkImageView) convertView.findViewById(R.id.image_view_questionnaire_label_image);
			holder.tvProjectTitle = (TextView) convertView.findViewById(R.id.text_view_questionnaire_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QuestionnaireLabelInfo qli = mLabelList.get(position);
		String projectName = qli.getProjectName();
		holder.tvProjectTitle.setText(projectName);
		if (mContext.getString(R.string.label_main_page_all_activity).equals(projectName)) {
			holder.imgLabelPicture.setDefaultImageResId(R.drawable.icon_all_activity);
			// Clearing the URL first stops a load left from a recycled cell from replacing the
			// local icon set next.
			holder.imgLabelPicture.setImageUrl(null, mImageLoader);
			holder.imgLabelPicture.setImageResource(R.drawable.icon_all_activity);
		} else {
			String url = qli.getPictureUrl();
			// Label URLs are prefixed with SERVER_URL5, and the placeholder picture shows both
			// while loading and when the load fails.
			url = SerUrlS.SERVER_URL5 + url;
			holder.imgLabelPicture.setDefaultImageResId(R.drawable.icon_questionnaire_label_default_pic);
			holder.imgLabelPicture.setErrorImageResId(R.drawable.icon_questionnaire_label_default_pic);
			holder.imgLabelPicture.setImageUrl(url, mImageLoader);
		}

		return convertView;
	}

	private static class ViewHolder {
		NetworkImageView imgLabelPicture;
		TextView tvProjectTitle;
	}
}
