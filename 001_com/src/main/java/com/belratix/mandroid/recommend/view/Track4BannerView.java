/*
 * Shows recommendations as banner images that rotate inside a DispSwitcher, with a 500 ms fade in
 * and out. The constructor hides the switcher and parses a "WxH" size string into width and
 * height. onLoadedAdList adds one ImageView per Recom, taking cached bytes from the offline store
 * (keyed by an MD5 of the image URL) or loading them asynchronously. It also records a show event,
 * notifies Track.observers and restarts a Timer. Each timer tick calls refreshAd, which normally
 * replays the list into onNeedRefreshAd, and that advances the switcher by one image. The timer is
 * cancelled on detach and restarted on attach when images exist.
 */
package com.belratix.mandroid.recommend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.ImgLoaderCallback;
import com.belratix.mandroid.handle.ImgOnclick;
import com.belratix.mandroid.itf.ADNotifyInterface;
import com.belratix.mandroid.recommend.handle.OnRecomResultCallback;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.thread.ImgLoaderThread;
import com.belratix.mandroid.tools.Md5;
import com.belratix.mandroid.tools.TLog;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片广告视图，继承自AdDispView 
 * 实现了相关方法
 *
 */
public class Track4BannerView extends AdDispView {
	
	
	/**
	 * Size strings in "WxH" form, parsed by _initViewSize.
	 */
	public static final String VIEW_SIZE_320X50 = "320x50";
	public static final String VIEW_SIZE_728X90 = "728x90";
	public static final String VIEW_SIZE_300X250 = "300x250";
	public static final String VIEW_SIZE_600X500 = "600x500";
	public static final String VIEW_SIZE_600X94 = "600x94";
	protected String view_size;
	protected int showAdIdx = 0;
	/**
	 * Replaced rather than reused in intevalToSwitch, because a cancelled Timer cannot schedule
	 * new tasks.
	 */
	Timer timer = new Timer();
	
	/**
	 * Goes through AdDispView(Context), which leaves context and the listeners unset.
	 */
	private Track4BannerView(Context context) {
		super(context);
	}

	protected String recom_tag;
	protected DispSwitcher myBannerSwitcher;
	/**
	 * Period in seconds between timer ticks after the first 10 s delay.
	 */
	protected int adswitchSeconds = 10;
	private Track4BannerView(Context context, String recom_tag, String size_view, AttributeSet attrs) {
		
		super(context, recom_tag,attrs);
		try {
			this.recom_tag = recom_tag;
			myBannerSwitcher = new DispSwitcher(context);
			AlphaAnimation rinA = new AlphaAnimation(0.1f, 1.0f);
			rinA.setDuration(500);
			AlphaAnimation routA = new AlphaAnimation(1.0f, 0.1f);
			routA.setDuration(500);
			myBannerSwitcher.setInAnimation(rinA);
			myBannerSwitcher.setOutAnimation(routA);
			myBannerSwitcher.setVisibility(View.GONE);
			this.addView(myBannerSwitcher);
			_initViewSize(size_view);
		} catch (Throwable t) {
			System.out.println("banner广告推荐出现异常"+t);
		}
	}

	/**
	 * AdView
	 * @param context 上下文
	 * @param recomTag 推荐片ID
	 * @param viewSize 推荐片尺寸
	 */
	public Track4BannerView(Context context, String recomTag, String viewSize) {
		this(context, recomTag, viewSize,null);
	}
	
	/**
	 * 根据构造函数给的广告尺寸设置宽高值
	 * @param vs
	 */
	private void _initViewSize(String vs) {
		int w = 320;
		int h = 50;
		if (vs == null) {
			vs = VIEW_SIZE_320X50;
		}
		// Example: "728x90" gives w=728, h=90; "big" splits into one part and falls back to
		// 320x50. A non-numeric part such as "axb" throws in parseInt, which the constructor
		// catches.
		String[] strarray = vs.split("x");
		if (strarray.length != 2) {
			strarray = VIEW_SIZE_320X50.split("x");
		}
		for (int i = 0; i < 1; i++) {
			w = Integer.parseInt(strarray[0]);
			h = Integer.parseInt(strarray[1]);
		}
		this.width = w;
		this.height = h;
	}

	/**
	 * 请求获得推荐队列后的方法
	 * 具体为：先创建图片视图ImageView
	 * 			为ImageView设置相关属性：
	 * 			点击监听，焦点，长图换行，图片布局
	 * 			有缓存则直接显示缓存图片，否则异步加载图片
	 * 			发送图片展示消息
	 * 			记录图片数据
	 * 循环完毕后设置切换时间
	 * @param alos 推荐列表
	 */
	public void onLoadedAdList(List<Recom> alos) {
		// A null list counts as empty, but the timer is still cancelled and restarted below.
		int size = 0;
		if (alos == null) {
			size = 0;
		} else {
			size = alos.size();
		}
		try {
			for (int i = 0; i < size; i++) {
				Recom r = alos.get(i);
				ImageView iv = new ImageView(context);
				ImgOnclick io = new ImgOnclick(r.getUrl(), context, r.getM_id(),recom_tag);
				iv.setOnClickListener(io);
				iv.setFocusable(true);
				iv.setFocusableInTouchMode(true);
				iv.setAdjustViewBounds(true);// 长图换行
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// The MD5 of the image URL is the cache file name. A NoSuchAlgorithmException
				// skips the rest of the list and the timer restart, while images already added
				// stay.
				String cachedImgFn = Md5.md5(r.getImageurl());
				byte[] imgData = offhd.loadWhenImgCacheInSDCard(cachedImgFn);
				if (imgData != null) {
					Bitmap bm = BitmapFactory.decodeByteArray(imgData, 0,imgData.length);
					iv.setImageBitmap(bm);
				}else {
					// The Handler binds to the calling thread's looper. Here that is the main
					// thread, since handleMessage calls this method, so ImgLoaderCallback sets the
					// bitmap on the UI thread.
					new Thread(new ImgLoaderThread(context, r.getImageurl(),new Handler(new ImgLoaderCallback(iv)))).start();
				}
				// onNeedRefreshAd reads the Recom back from the current view's tag.
				iv.setTag(r);
				
				//图片展现
				OnRecomResultCallback._onShowImg(recom_tag, r.getUrl(), String.valueOf(r.getDs_id()));
				
				// 调用方法 请求成功之后，通知显示
				if (Track.observers != null && Track.observers.size() > 0) {
					// Each observer is told once per image, with the tag and the Recom's m_id.
					for (ADNotifyInterface ni : Track.observers) {
						if (recom_tag == "" || recom_tag == null) {
							recom_tag = "";
						}
						if (r.getItemid() == "" || r.getItemid() == null) {
							r.setItemid("");
						}
						// 调用方法 通知显示
						ni.OnDisplayNotify(recom_tag, r.getM_id());
					}
				}
				// Images are appended, never cleared here; onNeedRefreshAd trims the oldest ones.
				myBannerSwitcher.addView(iv);
			}
			
			// Cancelling first keeps a single timer running per view.
			timer.cancel();
			
			intevalToSwitch();
		} catch (NoSuchAlgorithmException e) {
			TLog.log(e.toString()+"onLoadedAdList异常...");
		}
	}
	
	@Override
	public void onNeedRefreshAd(List<Recom> alos) {
		if (myBannerSwitcher.getLayoutParams() != null) {
			// Width fills the parent; height is the parsed height in pixels, e.g. 50 for "320x50".
			myBannerSwitcher.getLayoutParams().width = LayoutParams.FILL_PARENT;
			myBannerSwitcher.getLayoutParams().height = this.height;
		} else {

			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, //
					this.height);
			myBannerSwitcher.setLayoutParams(lp);
		}
		myBannerSwitcher.setVisibility(View.VISIBLE);
		// The switcher starts GONE, and the first replay makes it visible before stepping.
		myBannerSwitcher.showNext();
		
		int childNum = myBannerSwitcher.getChildCount();
		// Keeps the newest 10 images. Example: with 13 children, index 0 is removed three times,
		// dropping the three oldest.
		if(childNum>10){
			for(int i=0;i<childNum-10;i++){
				myBannerSwitcher.removeViewAt(0);
			}
		}
		Recom tag = (Recom) myBannerSwitcher.getCurrentView().getTag();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (myBannerSwitcher != null && myBannerSwitcher.getChildCount() > 0) {
			timer.cancel();
			intevalToSwitch();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling before detaching stops ticks that would otherwise keep calling refreshAd on
		// an off-screen view.
		timer.cancel();
		super.onDetachedFromWindow();
	}

	/**
	 * 10秒切换一次显示广告
	 */
	private void intevalToSwitch(){
		// The first tick comes after 10000 ms and later ones every adswitchSeconds*1000 = 10000
		// ms. Ticks run on the Timer's thread, not the UI thread.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				refreshAd();
			}
		}, 10000, adswitchSeconds*1000);
	}
}
