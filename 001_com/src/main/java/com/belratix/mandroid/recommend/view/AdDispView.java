/*
 * Fetches a list of recommendations for one tag on a background thread and hands it to subclasses
 * to display. Gaining window focus or an orientation change calls refreshAd. If a load is due,
 * refreshAd starts a ReqRecomThread, but only while the view is focused and visible; otherwise it
 * replays the cached list through onNeedRefreshAd. The thread's result comes back through a
 * main-looper Handler whose callback is this view. handleMessage keeps a non-empty list, passes it
 * to onLoadedAdList, notifies the retrieval listener and then calls refreshAd again.
 */
package com.belratix.mandroid.recommend.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.OfflineDataHandle;
import com.belratix.mandroid.recommend.event.OnAdBehaviorListener;
import com.belratix.mandroid.recommend.event.OnRetriveAdListener;
import com.belratix.mandroid.recommend.itf.OnAdBehaviorListenerInterface;
import com.belratix.mandroid.recommend.itf.OnRetriveAdListenerInterface;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.recommend.thread.ReqRecomThread;
import com.belratix.mandroid.tools.TLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AdDispView extends RelativeLayout implements Handler.Callback{

	/**
	 * Set only by the tag constructors, so it stays null with the one- or two-argument
	 * constructors. refreshAd casts it to Activity, so it must be one.
	 */
	protected Context context;       // 上下文
	/**
	 * Filled in by subclasses; Track4BannerView uses height as the pixel height of its switcher.
	 */
	protected int height;
	protected int width;
	protected boolean hasWindowFocus = false;
	private String recomTag = "";
	/**
	 * True only while the window visibility is VISIBLE; together with hasWindowFocus it gates
	 * network requests.
	 */
	protected boolean visiable = false; 
	// 是否正请求推荐
	protected boolean isRequestingAd=false;
	// 广告点击事件监听器
	protected OnAdBehaviorListener innerAdBehLsner = null;
	
	
	// 广告获取监听
	protected OnRetriveAdListener innerAdRetriveLsner=null;
	protected OnAdBehaviorListenerInterface adbehUserListener;
	protected OnRetriveAdListener adretriveUserListener;
	
	// 离线下载的实例
	protected OfflineDataHandle offhd=null;
	
	// 配置信息处理
	protected ConfigHandle cfgh=null;
	
	// 上次加载推荐的时间
	protected long lastLoadTime=0l;
	
	/**
	 * Last non-empty list received; refreshAd replays it while the last load is under ten minutes
	 * old.
	 */
	List<Recom> reclist = new ArrayList<Recom>();
	protected AdDispView(Context context) {
		super(context);
	}

	/** AdView
	 * @param context 上下文
	 * @param attrs 
	 */
	public AdDispView(Context context,  AttributeSet attrs){
		super(context, attrs);
	}
	/**AdView
	 * @param context 上下文
	 * @param rtag 推荐片ID
	 * @param attrs 
	 */
	public AdDispView(Context context, String rtag,AttributeSet attrs) {
		super(context, attrs);
		this.recomTag = rtag;
		// Track must already be initialized before a tag-based view is built.
		Track.assertInitialized();
		this.context = context;
		System.out.println(this.context+"  this.context");
		innerAdBehLsner = new OnAdBehaviorListener(context);
		innerAdRetriveLsner = new OnRetriveAdListener(context);
		offhd = OfflineDataHandle.getInstance(context);
	}
	/**
	 * AdView
	 * @param context 上下文
	 * @param rtag 推荐片ID
	 */
	public AdDispView(Context context, String rtag) {
		this(context,rtag,null);
	}

	/**
	 * 设置广告事件监听器
	 * @param eventListener
	 */
	public void setAdEventListener(OnAdBehaviorListenerInterface eventListener){
		// innerAdBehLsner is created only by the tag constructors, so this needs one of them to
		// have run.
		innerAdBehLsner.setAdBehUserLsner(eventListener);
	}
	/**
	 * 设置广告获取监听器
	 * @param adListener
	 */
	public void setAdRetriveListener(OnRetriveAdListenerInterface adListener){
		innerAdRetriveLsner.setAdRetriveUserLsner(adListener);
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}

	/**
	 * 对View的焦点改变做出处理
	 * 具体为：窗口有焦点:切换显示and请求广告
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		this.hasWindowFocus = hasWindowFocus;
		
		// Only gaining focus refreshes; losing it just records the flag.
		if(hasWindowFocus){
			refreshAd();
		}
	}
	
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		this.visiable = (visibility == View.VISIBLE);
	}
	
	/**
	 * 横竖向切换时触发刷新广告
	 */
	public void orientationChanged(){
		refreshAd();
	}
	
	/**
	 * 请求推荐内容
	 */
	private void requestAd() {
		cfgh = ConfigHandle.getInstance(context);
		
		//设置本程序正在请求广告
		isRequestingAd = true;
		
		String acct = cfgh.getCfgByKey("MANA_APPKEY");
		// 结果在主线程处理，调用方可能是没有Looper的定时器线程
		new Thread(new ReqRecomThread(context, acct, recomTag, new Handler(Looper.getMainLooper(), this))).start();
		
		// The time is taken when the request starts, not when it returns, so a slow or empty
		// answer still holds off the next request for ten minutes unless forceReq is set.
		this.lastLoadTime = (new Date()).getTime();
	}
	/**
	 * 刷新广告
	 */
	public void refreshAd() {
		refreshAd(false);
	}
	
	/**
	 * 广告刷新 强制请求
	 * @param forceReq
	 */
	public void refreshAd(boolean forceReq) {
		long curtm = (new Date()).getTime();
		// The threshold is 10*6*10000 = 600000 ms, i.e. ten minutes. Example: loaded at t; a
		// refresh at t+5 min replays reclist, and one at t+11 min requests again, but only if
		// focused and visible. A stale refresh while hidden does nothing, not even a replay.
		if(forceReq||lastLoadTime==0|| curtm-lastLoadTime>10*6*10000){
			if(hasWindowFocus&&visiable){
				requestAd();
			}
		}else{
			if(reclist.size()!=0){
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onNeedRefreshAd(reclist);
					}
				});
			}
			
		}
	}
	
	/**
	 * 对内容请求返回做出处理
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		try{
			Object data = msg.obj;
			// Null, non-List and empty results keep the previous reclist; the finally block still
			// runs.
			if (data == null) {
				return false;
			} else if (!(data instanceof List)) {
				return false;
			}
			List<Recom> lst = (List<Recom>) data;
			if (lst.size() == 0) {
				return false;
			}
			reclist = lst;
			onLoadedAdList(lst);
			// The retrieval callback always goes through the inner listener, which forwards to the
			// user listener set in setAdRetriveListener.
			adretriveUserListener = innerAdRetriveLsner;
			adretriveUserListener.onReceivedFreshAd(this);
			
			return true;
		}catch(Exception e){
			TLog.log(e.toString()+"handleMessage出现异常...");
			return true;
		}finally{
			// Runs on every outcome. Because lastLoadTime was set when the request started,
			// refreshAd takes the replay branch and posts onNeedRefreshAd with the list just
			// stored, or with the old list if this one was rejected.
			isRequestingAd = false;
			refreshAd();
		}
	}
	/**
	 * 对获得的推荐实体链表做出处理
	 * @param alos 解析后的推荐实体链表
	 */
    public abstract void onLoadedAdList(List<Recom> alos);
    
    /**
     * 获得alos(推荐实体链表)做出相应操作
     * @param alos 
     */
    public abstract void onNeedRefreshAd(List<Recom> alos);

    public String getRecomTag() {
    	return this.recomTag;
    }
}
