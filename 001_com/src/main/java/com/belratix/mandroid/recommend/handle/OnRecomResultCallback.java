/*
 * Handler callback that receives a list of Recom results, picks one at random and shows its image
 * as a full-width floating strip added through WindowManager at the top or bottom of the screen.
 * The image comes from the SD-card cache or is loaded on a background thread. Shown strips are
 * tracked per context string in a static map, so a new ad replaces the previous one for that
 * context. Each display is reported to the statistics endpoint and to Track.observers.
 */
package com.belratix.mandroid.recommend.handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.ImgLoaderCallback;
import com.belratix.mandroid.handle.ImgOnclick;
import com.belratix.mandroid.handle.OfflineDataHandle;
import com.belratix.mandroid.itf.ADNotifyInterface;
import com.belratix.mandroid.recommend.RecomConst;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.recommend.thread.SendRecomDispThread;
import com.belratix.mandroid.thread.ImgLoaderThread;
import com.belratix.mandroid.tools.Md5;
import com.belratix.mandroid.tools.TLog;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 取得推荐结果后的回调
 */

public class OnRecomResultCallback implements Handler.Callback {

	// 广告条的高度
	protected int adHeight = 70;
	// 广告宽度
	protected String adWidth = "";
	// 设置居中或拉伸
	protected String centerOrFill = "fill";
	// 设置顶部或底部显示
	protected String topOrBottom = "bottom";
	
	/**
	 * Because this field is static, every instance shares the context of the callback constructed
	 * most recently.
	 */
	protected static Context ctx;
	protected WindowManager windowManager = null; 
	protected int vMargin = 0;
	// 内存ad存放的容器
	protected static Map<String,WmViewMap> actAdViewMap = new ConcurrentHashMap<String, WmViewMap>();
	// 离线读图片的处理
	protected OfflineDataHandle offhd = null;
	
	// 记录事件标题
	protected String _recomReqKey = "";
	
	/**
	 * Chooses which result to show; nextInt(size) keeps the index in range, for example 0 to 2 for
	 * three results.
	 */
	private Random random = new Random();
	
	/**
	 * 构造推荐的回调类
	 * @param ctx
	 * @param height
	 * @param centerOrfill
	 * @param topOrbottom
	 * @param vMargin
	 * @param _recomReqKey 事件
	 */
	public OnRecomResultCallback(Context ctx, int height,
			String centerOrfill,String topOrbottom,int vMargin, String _recomReqKey){
		this.ctx = ctx;
		this._recomReqKey = _recomReqKey;
		
		adHeight = height;
		this.vMargin = vMargin;
		
		// Any value other than exactly center becomes fill, and any value other than exactly top
		// becomes bottom; a null string throws from equals.
		if(centerOrfill.equals("center")){
			centerOrFill = "center";
		}else{
			centerOrFill = "fill";
		}
		
		if(topOrbottom.equals("top")){
			topOrBottom = "top";
		}else{
			topOrBottom = "bottom";
		}
		offhd = OfflineDataHandle.getInstance(ctx);
	}
	
	/**
	 * 构造推荐的回调类
	 * @param ctx
	 * @param height
	 * @param width
	 * @param _recomReqKey 事件
	 */
	public OnRecomResultCallback(Context ctx, String height, String width,String _recomReqKey){
		this.ctx = ctx;
		// Integer.parseInt throws NumberFormatException for a non-numeric height such as 70px.
		// This constructor keeps the defaults fill and bottom and leaves vMargin at 0.
		adHeight = Integer.parseInt(height);
		adWidth = width;
		this._recomReqKey = _recomReqKey;
		offhd = OfflineDataHandle.getInstance(ctx);
	}
	
	/**
	 * 随机取一条推荐并以悬浮窗显示
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try{
			windowManager = (WindowManager) ctx.getSystemService("window");
			Object data = msg.obj;
			// When obj is not a List, or the list is empty, false is returned and the message
			// counts as not handled.
			if(null != data && data instanceof List<?>){
				List<Recom> reclist = (List<Recom>) data;
				int reclistSize = reclist.size();
				if(reclistSize == 0){// 无推荐
					return false;
				}
				// 取随机数
				int randomIndex = random.nextInt(reclistSize);
				Recom r = (Recom) reclist.get(randomIndex);
				LinearLayout llayout = new LinearLayout(ctx.getApplicationContext());
				WindowManager.LayoutParams wmLayoutParams = this.initAdLayoutViewStyle(topOrBottom, adHeight);
				ImageView iv = new ImageView(ctx);
				iv.setLayoutParams(this.initAdImageViewStyle(adHeight));
				ImgOnclick io = new ImgOnclick(r.getUrl(), ctx, r.getM_id(),_recomReqKey);// 内容项目标识
				iv.setOnClickListener(io);
				iv.setFocusable(true);
				iv.setFocusableInTouchMode(true);
				iv.setAdjustViewBounds(true);
				if(centerOrFill.equals("center")){
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}else{
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
				}
				// The cache file name is the MD5 of the image url, so the same url always maps to
				// the same cached file.
				String cachedImgFn =Md5.md5(r.getImageurl());
				byte[] imgData = offhd.loadWhenImgCacheInSDCard(cachedImgFn);
				Bitmap bm = null;
				if(imgData != null){
					bm = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
					iv.setImageBitmap(bm);
					
				}else {// 去加载图片
					// On a cache miss the ImageView is shown empty, and ImgLoaderCallback fills it
					// when the loader thread posts back through a Handler bound to this thread.
					new Thread(new ImgLoaderThread(ctx,r.getImageurl(), new Handler(new ImgLoaderCallback(iv)))).start();
				} 
				llayout.addView(iv);// 设置imageview
				// The earlier strip for this context, keyed by ctx.toString(), is removed before
				// the new one is added. A failed removal is only logged, so the new ad still
				// shows.
				WmViewMap prevWvm = actAdViewMap.remove(ctx.toString());
				if(prevWvm != null && prevWvm.oldWm != null && prevWvm.oldV != null){
					try{
						prevWvm.oldWm.removeView(prevWvm.oldV);
					}catch(Throwable e){
						TLog.log(e.toString() + "handleMessage出现异常");
					}
				}
				// If addView throws, the outer catch logs the error and the new strip is never
				// recorded in actAdViewMap.
				windowManager.addView(llayout, wmLayoutParams);
				
				//显示图片
				WmViewMap wvm = new  WmViewMap();
				wvm.oldWm = windowManager;
				wvm.oldV = llayout;
				_onShowImg(_recomReqKey,r.getUrl(),String.valueOf(r.getDs_id()));
				// 添加接口实现
				if(Track.observers != null && Track.observers.size() > 0)
				{
					for (ADNotifyInterface ni : Track.observers) {
						if(this._recomReqKey == "" || this._recomReqKey == null){
							this._recomReqKey = "";
						}
						if(r.getItemid() == "" || r.getItemid() == null){
							r.setItemid("");
						}
						ni.OnDisplayNotify(_recomReqKey, r.getM_id());
		    		}
				}
				actAdViewMap.put(ctx.toString(), wvm);
			}else {
				return false;
			}
		}catch(Throwable e){
			TLog.log(e.toString() + "handleMessage出现异常");
		}
		return true;
	}
	
	/**
	 * 初始化平铺的背景页面的属性
	 * @param @param topOrBottom
	 * @param @param height
	 * @param @return WindowManager.LayoutParams
	 */
	public WindowManager.LayoutParams initAdLayoutViewStyle(String topOrBottom,int height) {
		windowManager = (WindowManager) ctx.getSystemService("window");
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.format = PixelFormat.RGBA_8888; // 默认是OPAQUE,这样背景不会是透明的
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// The width is the display width in pixels. Both branches set y to vMargin, so bottom
		// offsets the strip upward from the bottom edge and top offsets it downward, and only the
		// gravity differs. FLAG_NOT_TOUCH_MODAL with FLAG_NOT_FOCUSABLE lets touches outside the
		// strip reach the windows behind it.
		wmParams.width = windowManager.getDefaultDisplay().getWidth();
		wmParams.height = height;
		if(topOrBottom.equals("bottom")){
			// 弹底边
			wmParams.x = 0;
			wmParams.y = vMargin;
			wmParams.gravity = Gravity.BOTTOM;
		}else{
			// 弹顶部
			wmParams.x = 0;
			wmParams.y = vMargin;
			wmParams.gravity = Gravity.TOP;
		}
		return wmParams;
	} 
	
	/**
	 * 初始化平铺的背景图片的属性
	 * @param @param height
	 * @param @return WindowManager.LayoutParams
	 */
	public WindowManager.LayoutParams initAdImageViewStyle(int height) {
		WindowManager.LayoutParams wmParams = null;
		try{
			windowManager = (WindowManager) ctx.getSystemService("window");
			wmParams = new WindowManager.LayoutParams();

			wmParams.format = PixelFormat.RGBA_8888; // 默认是OPAQUE,这样背景不会是透明的
			wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.width = windowManager.getDefaultDisplay().getWidth();
			wmParams.height = height;
		}catch (Throwable e) {
			TLog.log("OnRecomResultCallback文件出现该异常：" + e);
		}
		return wmParams;
	}
	
	/**
	 * 展示图片后发送统计数据
	 * @param recomReqKey
	 * @param furl
	 * @param dsids
	 */
	public static void _onShowImg(String recomReqKey,String furl ,String dsids){
		// The URL is the root URL plus the display path, with the query parameters ideatag, code,
		// uuid, uid, furl and dsids; only furl is URL-encoded as UTF-8.
		StringBuilder send_url = new StringBuilder(Track.getROOT_URL() + RecomConst.EVN_R_DSP);// 展示统计接口的URL
		try{
			/**
			 * 带参数用？以后的参数用&
			 * code--URL标识
			 * ideatag--事件标识
			 * uuid--设备标识
			 * uid--登录的用户
			 */
			if(send_url != null){
				String tuid = Track.getUserid();
				String uid = "-1";
				if(tuid!=null){
					uid = tuid;
				}
				// randomNum lies in 100..999, so code is the current milliseconds followed by
				// three digits; for example, 1000 and 123 give 1000123.
				int randomNum=(int)(Math.random()*900)+100;
				send_url.append("?ideatag=");
				send_url.append(recomReqKey);// 内容项目标识
				send_url.append("&code=");  
				send_url.append(System.currentTimeMillis() + String.valueOf(randomNum) );// URL标识
				send_url.append("&uuid=");
				send_url.append(Track.getUuid());
				send_url.append("&uid=");
				send_url.append(uid);
				send_url.append("&furl=");
				send_url.append(URLEncoder.encode(furl, "UTF-8"));
				send_url.append("&dsids=");
				send_url.append(dsids);
			}
			// 发送统计数据
			SendRecomDispThread t = new SendRecomDispThread(send_url.toString());
			// The request runs on its own thread so display is not blocked. An encoding failure,
			// such as a null furl, is logged and nothing is sent.
			new Thread(t).start();
		}catch(Exception e){
			TLog.log(e);
		}
	}
	
	/**
	 * 易失内存容器
	 */
	private class WmViewMap{
		/**
		 * Pairs a shown strip with the WindowManager it was added to, so a later call can remove
		 * it.
		 */
		private WindowManager oldWm = null;
		private View oldV = null;
	}
}
