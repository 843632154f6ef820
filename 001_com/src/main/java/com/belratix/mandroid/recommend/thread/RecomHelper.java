/*
 * Loads recommendation lists for a request key and parses the JSON array into Recom objects. It
 * reads from the offline cache when there is a usable entry, and otherwise makes an HTTP GET.
 * requestRecom runs the static sendRequestRecom on a new thread and posts the list in a Message to
 * the instance's Handler. Each constructor form builds its static callback only the first time it
 * is used. Every later instance wraps that same callback, so later constructor arguments are
 * ignored unless setOnRecomResultGotCallback has replaced it.
 */
package com.belratix.mandroid.recommend.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.OfflineDataHandle;
import com.belratix.mandroid.recommend.handle.OnRecomResultCallback;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.tools.TLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//http请求推荐结果
public class RecomHelper {
	private Context ctx = null;					//当前程序运行上下文
	private Handler reqResultHandler = null;	//获取到推荐结果.请求返回时的结果处理
	private static Handler.Callback onRecomResultGotCallback = null;
	private static Handler.Callback onRecomResultGotCallbackByWh = null;


	/**
	 * Handler(Callback) binds to the calling thread's Looper, so construct this on a thread that
	 * has a Looper, such as the main thread; the callback then runs on that thread.
	 */
	public RecomHelper(Context _ctx , int height , String centerOrfill , String topOrbottom , int vMargin , String _recomReqKey )
	{
		ctx = _ctx;
		if(onRecomResultGotCallback == null)
		{
			onRecomResultGotCallback = new OnRecomResultCallback(ctx , height , centerOrfill , topOrbottom , vMargin , _recomReqKey);
		}
		reqResultHandler = new Handler(onRecomResultGotCallback);
	}
	
	public RecomHelper(Context _ctx , String height , String width , String _recomReqKey )
	{
		ctx = _ctx;
		if(onRecomResultGotCallbackByWh == null)
		{
			onRecomResultGotCallbackByWh = new OnRecomResultCallback(ctx , height , width , _recomReqKey);
		}
		reqResultHandler = new Handler(onRecomResultGotCallbackByWh);
	}

	/**
	 * Handlers that already exist keep their old callback; only instances created after this call
	 * use the new one.
	 */
	public static void setOnRecomResultGotCallback(Handler.Callback cb)
	{
		onRecomResultGotCallback = cb;
	}
	
	private class ReqRecomThread implements Runnable 
	{
		private String acct = null;			//访问台标
		private String recomReqKey = null;	//访问tag标签

		public ReqRecomThread(String _acct , String _recomReqKey)
		{
			acct = _acct;
			recomReqKey = _recomReqKey;
		}
		
		@Override
		public void run() {
			// 使用message对象，用它将数据传递过去
			Message msg = new Message(); 
			// The value -1 survives only if the call throws. sendRequestRecom catches its own
			// errors, so a failed fetch usually arrives as what 0 with obj set to null or to an
			// empty list.
			msg.what = -1;
			try{
				List<Recom> reclist = sendRequestRecom(ctx , acct , recomReqKey ); //发送HTTP请求获取推荐结果
				msg.obj = reclist;
				msg.what = 0;
			}catch(Throwable e){
				TLog.log(e.toString() + "ReqRecomThread出现异常");
			}
			reqResultHandler.sendMessage(msg);
		}		
	}
	
	
	public void requestRecom(String acct , String recomReqKey)
	{
		new Thread(new ReqRecomThread(acct ,recomReqKey )).start();
	}

	/**
	 * Returns null on a non-200 status, a declared zero length, an empty body, an HTTP error or an
	 * array element that is not an object. After a JSON parse error or another exception it
	 * returns whatever was parsed so far, which may be empty.
	 */
	public static List<Recom> sendRequestRecom( Context ctx , String acct , String recomReqKey )
	{
		List<Recom> recomList = null;
		try {
			recomList = new ArrayList<Recom>();	
			OfflineDataHandle offhd = OfflineDataHandle.getInstance( ctx );
			String json = offhd.loadWhenCachedRecomResultValid(recomReqKey,5/*从缓存读取缓存文件，若是未过期，就读取*/);
			// A cached value shorter than 10 characters, such as "[]", counts as a miss and is
			// fetched again.
			if( json.equals("") || json.length()<10 ){
				String urltxt = _getRequestString(acct , recomReqKey);
				URL url = new URL(urltxt);
				HttpURLConnection conn = null;
				try{
					TLog.log("URL::::::"+urltxt);
					TLog.log("URL::::::"+url);

					conn = (HttpURLConnection) url.openConnection();
					TLog.log("sendRequestRecom -- HttpURLConnection getDoInput(" + conn.getDoInput() + ")" );
					TLog.log("sendRequestRecom -- HttpURLConnection getDoOutput(" + conn.getDoOutput() + ")" );
					int responseCode = conn.getResponseCode();
					if( responseCode != HttpURLConnection.HTTP_OK ){
						TLog.log("sendRequestRecom -- http response is not 200 -- [" + responseCode + "]");
						return null;
					}
					int contentLength = conn.getContentLength();
					TLog.log("contentLength::::::" + contentLength);
					// getContentLength returns -1 when the length is unknown, for example on a
					// chunked reply. Only an explicit 0 stops here; -1 goes on to read the body.
					if( contentLength == 0 ){
						TLog.log("sendRequestRecom -- http response content length is 0");
						return null;
					}

					InputStream inputStream = conn.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader in = new BufferedReader(inputStreamReader);
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
					if( sb.length() == 0 ){
						return null;
					}
					json = sb.toString();

					// Only network replies are written to the cache. A failed write is only
					// logged, and the fresh json is still parsed.
					boolean bsucc = offhd.cacheRecomResult( recomReqKey,json);
					TLog.log("cache recom result " + (bsucc?"succ":"failed") );
				}catch(Throwable e){
					TLog.log("sendRequestRecom send http req error" ,e);
					return null;
				}finally {
					if( conn != null )
					{
						try{
							conn.disconnect();   
						}catch(Throwable e){
							TLog.log(e.toString() + "sendRequestRecom出现异常");
						}
					}
				}
			}
			try{
				JSONArray ja = new JSONArray(json);
				for(int i= 0; i<ja.length(); i++){
					Recom r = new Recom();
					JSONObject jo = ja.optJSONObject(i);
					// One element that is not an object discards the whole list, including the
					// items already parsed.
					if( jo == null ){
						return null;
					}
					r.setImageurl(jo.optString("imageurl").toString());
					r.setNum(jo.optInt("num"));
					r.setTitle(jo.optString("title").toString());
					r.setHeight(jo.optInt("height"));
					r.setWidth(jo.optInt("width"));
					r.setScore(jo.optInt("score"));
					r.setDs_id(jo.optInt("ds_id"));
					r.setM_id(jo.optInt("m_id"));
					r.setM_type(jo.optInt("m_type"));
					r.setUrl(jo.optString("url").toString());
					r.setRawurl(jo.optString("rawurl").toString());
					r.setFlashurl(jo.optString("flashurl").toString());
					r.setItemid(jo.optString("itemid").toString());
					recomList.add(r);
				}
			}catch(JSONException e){
				TLog.log(e);
			}
		}catch(MalformedURLException e){
			TLog.log(e);
		}catch(Throwable e){
			TLog.log(e.toString() + "sendRequestRecom2异常");
		}
		return recomList;
	}

	private static String _getRequestString(String acct , String recomReqKey)
	{
		StringBuilder recom_url = null;
		recom_url = new StringBuilder(Track.getROOT_URL() + "recom/appsugg.php");
		if(recom_url != null)
		{
			// recomReqKey is appended as is, so it must already be URL-safe.
			recom_url.append("?uuid=");
			recom_url.append(Track.getUuid());
			recom_url.append("&uid=");
			recom_url.append(Track.getUserid());
			recom_url.append("&ideatag=");
			recom_url.append(recomReqKey);
			recom_url.append("&code=");
			recom_url.append("utf-8");
			recom_url.append("&rend=");
			recom_url.append("json");
		}

		return recom_url.toString();
	}
}
