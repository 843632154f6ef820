/*
 * Static entry points for recommendations: showing one as a floating image through RecomHelper,
 * fetching the raw list synchronously through PreciseRecom, and registering a result callback.
 * Every method first calls Track.assertInitialized and catches any Throwable, logging it instead
 * of passing it to the caller.
 */
package com.belratix.mandroid.recommend;

import android.content.Context;

import com.belratix.mandroid.TObject;
import com.belratix.mandroid.Track;
import com.belratix.mandroid.recommend.handle.OnRecomResultCallback;
import com.belratix.mandroid.recommend.handle.PreciseRecom;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.recommend.thread.RecomHelper;
import com.belratix.mandroid.tools.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告后端接口
 */

public class Track4Recommend extends TObject{
	/**
	 * The private constructor leaves only the static methods usable.
	 */
	private Track4Recommend(){};
	
	/**
	 * 
	 * @Description: 弹出推荐图片
	 * @param context 
	 * @param _recomReqKey 由前端调用时分配
	 * @param height 推荐图高度
	 * @param centerOrfill 拉伸或者居中
	 * @param topOrbottom 顶部或者底部
	 * @param vMargin
	 */
	public static void showRecommends(Context context,String _recomReqKey, int height,
			String centerOrfill,String topOrbottom,int vMargin){
		try{
			Track.assertInitialized();
			// 处理空指针的问题
			if(context == null
					|| _recomReqKey == null
					|| centerOrfill == null
					|| topOrbottom == null)
			{
				// A null argument ends the call silently instead of throwing.
				return;
			}
			
			RecomHelper of = new RecomHelper(context, height, centerOrfill, topOrbottom, vMargin, _recomReqKey);
			// The helper already holds the layout settings; the request passes an empty first
			// argument and the caller's key.
			of.requestRecom("", _recomReqKey);
		} catch (Throwable e) {
			TLog.log("直接显示推荐：" + e);
		}
	}
	
	
	/**
	 * 
	 * @Description: 直接获取推荐返回的list数据
	 * @param @param context
	 * @param @param _recomReqKey 由前端调用时分配
	 * @return List<Recom>
	 */
	public static List<Recom> getRecommends(Context context,String _recomReqKey){
		List<Recom> dataList = null;
		try{
			// The list is created before the initialization check. So when the check or the
			// request throws, an empty list is returned, and null comes back only if
			// sendRequestRecom itself returns null.
			dataList = new ArrayList<Recom>();
			Track.assertInitialized();
			String reqData = PreciseRecom._getRequestString(_recomReqKey);
			dataList = PreciseRecom.sendRequestRecom(reqData); 
		}catch(Throwable e){
			TLog.log(e + "getRecommends异常");
		}
		return dataList;
	}
	
	/**
	 * 
	 * @Description: 取得推荐后的回调
	 * @param @param otocb 调用者定义的接口
	 */
	public static void setOnRecomResultGotCallback(OnRecomResultCallback otocb){
		try{
			Track.assertInitialized();
			// 空指针检测
			if(otocb == null){
				return;
			}
			RecomHelper.setOnRecomResultGotCallback(otocb);
		}catch (Throwable e) {
			TLog.log("setOnRecomResultGotCallback出现异常：" + e);
		}
	}
	
}
