package com.cmcc.datiba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.cmcc.datiba.utils.ImageLoader;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Grid of local pictures for MultiPictureSelectActivity (layout grid_item). Tapping a picture
 * selects or unselects it; the selected paths live in the static {@link #mSelectedImage}, at most
 * {@link #MAX_SELECT_COUNT} of them.
 */
public class MultiPictureSelectAdapter extends BaseAdapter {
	/** A picture question takes at most 8 pictures. */
	public static final int MAX_SELECT_COUNT = 8;

	/** Absolute paths of the selected pictures, in the order chosen. QuestionActivity clears it. */
	public static List<String> mSelectedImage = new LinkedList<String>();

	private static final int SELECTED_SHADE = Color.parseColor("#77000000");

	private final Context mContext;
	private final LayoutInflater mInflater;
	private List<String> mPathList;

	public MultiPictureSelectAdapter(Context context, List<String> pathList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		setPathList(pathList);
	}

	/** Shows another set of pictures (absolute paths); null shows none. */
	public void setPathList(List<String> pathList) {
		mPathList = pathList != null ? pathList : new ArrayList<String>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPathList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.select = (ImageView) convertView.findViewById(R.id.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String path = mPathList.get(position);
		holder.image.setImageResource(R.drawable.pictures_no);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, holder.image);
		showSelectState(holder, mSelectedImage.contains(path));

		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
					showSelectState(holder, false);
				} else if (mSelectedImage.size() >= MAX_SELECT_COUNT) {
					Toast.makeText(mContext, R.string.picture_question_most_choose_eight_times,
							Toast.LENGTH_SHORT).show();
				} else {
					mSelectedImage.add(path);
					showSelectState(holder, true);
				}
			}
		});
		return convertView;
	}

	/** A selected picture is shaded and gets the checked mark. */
	private void showSelectState(ViewHolder holder, boolean selected) {
		if (selected) {
			holder.select.setImageResource(R.drawable.pictures_selected);
			holder.image.setColorFilter(SELECTED_SHADE);
		} else {
			holder.select.setImageResource(R.drawable.picture_unselected);
			holder.image.setColorFilter(null);
		}
	}

	private static class ViewHolder {
		ImageView image;
		ImageView select;
	}
}
