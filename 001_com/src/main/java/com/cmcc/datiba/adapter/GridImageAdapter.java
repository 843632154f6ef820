/*
 * Builds the cells of a picture grid from a list of path strings, where "camera_default" stands
 * for the choose-picture button. Each cell is a new 80dp square ImageView that starts with the
 * choose-picture background. When the entry holds a real picture, the cell is passed to the shared
 * ImageLoader. The stored "pcimg" preference selects between two ways of turning an entry into a
 * loadable path.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.ImageLoader;
import com.cmcc.datiba.utils.ImageUtils;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.paper.PictureQuestion;
import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<String> mDataList;
	private static final String TAG = GridImageAdapter.class.getSimpleName();
	
	public GridImageAdapter(Context c, ArrayList<String> dataList){
		mContext = c;
		mDataList = dataList;
	}
	
	public void setDataList(ArrayList<String> list){
		if(list == null){
			LogTracer.printLogLevelDebug(TAG, "setDataList got null list!");
			return;
		}
		
		mDataList = list;
		// An empty list becomes a one-entry list holding the placeholder, so the grid always shows
		// at least the choose button; the caller's list object is changed in place, because
		// mDataList refers to it.
		if(mDataList.size() == 0){
			//如果上一步回来集合为空，则增加一张默认图片
			mDataList.add("camera_default");
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call allocates a new view.
		ImageView imageView = new ImageView(mContext);					// 新建一个图片View
		// 80dp转为对应的设备像素
		int imgSize = ImageUtils.dp2px(mContext, 80);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(imgSize, imgSize);	// 为ImageView设置布局参数
		imageView.setLayoutParams(params);
		imageView.setAdjustViewBounds(true);					// 设置视图边界自动调整
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 将图片向中心方向缩小到合适大小
		
		String path;
		// Positions past the end of the list fall back to the placeholder instead of throwing.
		if(mDataList != null && position < mDataList.size()){
			path = mDataList.get(position);
		}else{
			path = "camera_default";
		}
		
		imageView.setImageResource(R.drawable.btn_choose_picture_background_selector);		// 默认显示选择图片的背景
		int pcimg = DaTiBaApplication.preference.getInt("pcimg", 0);
		// With pcimg at 100, an entry with special characters is loaded from PIC_DOWNLOAD.
		// Otherwise the matching entry of PictureQuestion.dataList is split on "!", and each
		// odd-indexed part that is not the placeholder triggers the strip-and-load below, so that
		// list needs an entry at this position.
		if(pcimg == 100){
			if(path.equals("camera_default")){
				//默认项采用选择图片的背景图片
				imageView.setImageResource(R.drawable.btn_choose_picture_background_selector);
			}else {
				boolean as = CommonUtils.isHasSpecialCharacter(path);		// 判断返回的图片是否包含特殊字符
				if (as) {
					addPicture2ImageView(SerUrlS.PIC_DOWNLOAD + path, imageView);
				} else {
					String[] s = PictureQuestion.dataList.get(position).split("!");
					for (int j = 1; j < s.length; j += 2) {
						if (!s[j].equals("camera_default")) {
							//如果imageView中回显图片不是默认的，则去掉特殊字符只保留URL,并且加入到ImageView中
							int index = path.indexOf("!");
							path = path.substring(index + 1).replaceAll("@", "/");
							LogTracer.printLogLevelDebug("adapter", "回显图片的路径, pcimg = 100 ==" + SerUrlS.PIC_DOWNLOAD + path);
							addPicture2ImageView(path, imageView);
						}
					}
				}
			}
		}else {
			//回显图片
			if(path.equals("camera_default")){
				//默认项采用选择图片的背景图片
				imageView.setImageResource(R.drawable.btn_choose_picture_background_selector);
			}else {
				boolean as = CommonUtils.isHasSpecialCharacter(path);		// 判断返回的图片是否包含特殊字符
				// Without pcimg at 100, an entry with special characters is loaded as given, with
				// no PIC_DOWNLOAD prefix.
				if (as) {
					addPicture2ImageView(path, imageView);
				} else {
					//去掉特殊字符只保留URL,并且加入到ImageView中
					int index = path.indexOf("!");
					path = path.substring(index + 1).replaceAll("@", "/");
					LogTracer.printLogLevelDebug("adapter", "回显图片的路径==" + SerUrlS.PIC_DOWNLOAD + path);
					addPicture2ImageView(path, imageView);
				}
			}
		}
		return imageView;
	}
	
	private void addPicture2ImageView(String url, ImageView imageView) {
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, imageView);
	}
}
