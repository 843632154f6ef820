/*
 * Fetches recommendations with RecomHelperV2.sendRequestRecom and posts the list to the Handler
 * given at construction. The Message carries what 0 with the list in obj, or what -1 if the call
 * throws.
 */
package com.belratix.mandroid.recommend.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.tools.TLog;

import java.util.List;

//http请求推荐结果
public class ReqRecomThread implements Runnable 
{
	private Context ctx = null;							//当前程序运行上下文
	private Handler handle = null;
	private String acct = null;			//访问台标
	private String recomReqKey = null;	//访问tag标签

	public ReqRecomThread(Context _ctx ,String _acct , String _recomReqKey, Handler onFinishHandler)
	{
		ctx = _ctx;
		acct = _acct;
		recomReqKey = _recomReqKey;
		handle = onFinishHandler;
	}
	
	@Override
	public void run() {
		// 使用message对象，用它将数据传递过去
		Message msg = new Message(); 
		msg.what = -1;
		try{
			List<Recom> reclist = RecomHelperV2.sendRequestRecom(ctx , acct , recomReqKey ); //发送HTTP请求获取推荐结果
			msg.obj = reclist;
			msg.what = 0;
		}catch(Throwable e){
			TLog.log(e.toString() + "ReqRecomThread出现异常...");
		}
		// The message is posted in every case, and the Handler's thread handles the result, not
		// this thread.
		handle.sendMessage(msg);
	}		
}
