/*
 * Runs an auto-advancing image banner in a ViewPager, with a row of dot indicators.
 * setBannerInfoList builds one NetworkImageView per BannerInfoBean; each loads through Volley with
 * the app bitmap cache and opens its bean's URL in WebViewActivity when tapped. It then installs
 * the views in a reused BannerAdapter and restarts the timer. Every three seconds a Timer thread
 * posts IT_TIME_TO_CHANGE_PAGE to mHandler, which advances mCurrentPagerIndex and wraps to 0 after
 * the last page. onPageScrolled keeps the index and the highlighted dot in step with manual
 * swipes. release() stops the timer.
 */
package com.cmcc.datiba.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.WebViewActivity;
import com.cmcc.datiba.adapter.BannerAdapter;
import com.cmcc.datiba.bean.BannerInfoBean;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * banner 显示管理
 */
public class BannerHelper implements ViewPager.OnPageChangeListener {
	private static final String TAG=BannerHelper.class.getSimpleName();
	private Context mContext;
	private ViewGroup mRootView;
	private ViewPager mViewPager;
	private List<View> mViewList;
	private List<BannerInfoBean> mInfoList;
	private List<ImageView> mIndicatorList;
	private BannerAdapter mPagerAdapter;
	private LinearLayout mIndicatorContainer;
	private Timer mTimer;

	/**
	 * Shared by the handler and the page listener. It is kept across calls to setBannerInfoList,
	 * so a new list starts at the position shown before.
	 */
	private int mCurrentPagerIndex = 0;
	private static final int IT_TIME_TO_CHANGE_PAGE = 0x2694;

	public BannerHelper(Context context, ViewGroup root) {
		if(context==null){
			throw new IllegalArgumentException("RecommendedBanner param, context is null!");
		}
		
		this.mContext=context;
		this.mRootView=root;
		// Inflating with a non-null root attaches the layout to root and returns root, so the
		// lookups below search inside root.
		View viewContent=LayoutInflater.from(context).inflate(R.layout.view_banner_recommend, root);
		this.mViewPager=(ViewPager) viewContent.findViewById(R.id.viewPager_banner);
		this.mIndicatorContainer=(LinearLayout) viewContent.findViewById(R.id.indicator_container);
		this.mViewList=new ArrayList<View>();
	}
	
	public ViewGroup getRootView(){
		return this.mRootView;
	}
	
	public void setBannerInfoList(List<BannerInfoBean> infoList){
		// Stops the old timer before the list is replaced. A cancelled Timer cannot be scheduled
		// again, so a new one is created at the end.
		cancelTimer();
		
		mInfoList=infoList;
		mViewList.clear();
		
		for (int i = 0; i < mInfoList.size(); i++) {
			final BannerInfoBean info=mInfoList.get(i);
			
			NetworkImageView nImgView=new NetworkImageView(mContext);
			ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			nImgView.setLayoutParams(params);
			nImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Each image gets its own ImageLoader, but all of them share the engine's Volley queue
			// and the application's bitmap cache.
			ImageLoader imageLoader=new ImageLoader(DTBTaskEngine.getInstance().getVolleyRequestQueue(),
					DaTiBaApplication.getInstance().getAppBitmapCache());
			nImgView.setDefaultImageResId(R.drawable.banner_image_loading);
			nImgView.setErrorImageResId(R.drawable.banner_image_load_failed);
			String url=info.getImageName();
			nImgView.setImageUrl(url,imageLoader);
			mViewList.add(nImgView);
			
			// The listener captures that iteration's final info, so each image opens its own
			// bean's URL.
			nImgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String title=mContext.getString(R.string.title_activity_promotion);
					String url=info.getUrl();
					
					Intent intent=WebViewActivity.generateParamIntent(mContext, url, title);
					mContext.startActivity(intent);
				}
			});
		}
		
		// One dot per banner entry; for an empty list the helper returns null without building
		// dots.
		mIndicatorList=initIndicatorView(mContext, mInfoList.size());
		BannerAdapter pagerAdapter=getPagerAdapter();
		pagerAdapter.setViewList(this.mViewList);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		mViewPager.setCurrentItem(mCurrentPagerIndex, true);
		setIndicator(mCurrentPagerIndex);
		mTimer = new Timer();
		// The first page change comes 3000 ms after the list is set, then one every 3000 ms.
		mTimer.schedule(new AutoChangeTask(), 3000, 3000);
	}
	
	private BannerAdapter getPagerAdapter(){
		if(mPagerAdapter==null){
			mPagerAdapter=new BannerAdapter();
		}
		
		return mPagerAdapter;
	}
	
	private List<ImageView> initIndicatorView(Context context,int viewSize){
		List<ImageView> viewList=null;
		
		if(viewSize<=0){
			return viewList;
		}
		
		mIndicatorContainer.removeAllViews();
		viewList=new ArrayList<ImageView>();
		// Padding is in raw pixels, not dp, so the dot spacing varies with screen density.
		int margin = 5;
		
		for (int index = 0; index <viewSize; index++) {
			ImageView imageView=new ImageView(context);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin=15;
			imageView.setLayoutParams(layoutParams);
			imageView.setPadding(margin, margin, margin, margin);
			imageView.setImageResource(R.drawable.banner_indicator_normal);
			mIndicatorContainer.addView(imageView);
			viewList.add(imageView);
		}
		
		return viewList;
	}

	private void setIndicator(int index) {
		if(mIndicatorContainer==null){
			LogTracer.printLogLevelDebug(TAG, "mIndicatorContainer is null!");
			return;
		}
		
		// Walks the container's children rather than mIndicatorList. With index 2 of 4 dots, the
		// third dot is selected and the rest are normal; an index out of range leaves every dot
		// normal.
		for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
			ImageView imageView = (ImageView) mIndicatorContainer.getChildAt(i);
			if (i == index) {
				imageView.setImageResource(R.drawable.banner_indicator_selected);
			} else {
				imageView.setImageResource(R.drawable.banner_indicator_normal);
			}
		}
	}

	private void cancelTimer(){
		if(mTimer!=null){
			mTimer.cancel();
		}
	}
	/**
	 * 广告栏自动切换
	 */
	private class AutoChangeTask extends TimerTask {

		@Override
		public void run() {
			// run() executes on the Timer's background thread, so it only posts a message; the
			// ViewPager is changed in mHandler on the thread that created this helper.
			Message m = mHandler.obtainMessage(IT_TIME_TO_CHANGE_PAGE);
			mHandler.sendMessage(m);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// onPageScrolled fires many times during one drag; the check limits indicator updates to
		// moments when the position has changed.
		if (mCurrentPagerIndex != position) {
			setIndicator(position);
			mCurrentPagerIndex = position;
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 广告栏切换位置
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case IT_TIME_TO_CHANGE_PAGE:
				// With 3 views the index goes 0→1→2→0. With an empty list size()-1 is -1, so the
				// index is set to 0.
				if (mCurrentPagerIndex < (mViewList.size() - 1)) {
					mCurrentPagerIndex++;
				} else {
					mCurrentPagerIndex = 0;
				}
				mViewPager.setCurrentItem(mCurrentPagerIndex, true);
				break;
			}
		}
	};

	public void release(){
		// Must be called when the banner's host goes away, or the Timer thread keeps posting a
		// message every three seconds.
		cancelTimer();
	}
}
