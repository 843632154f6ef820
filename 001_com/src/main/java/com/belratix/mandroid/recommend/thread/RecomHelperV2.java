/*
 * Fetches recommendations for a request key and returns them directly to the caller instead of
 * through a Handler. It checks the cache, falls back to an HTTP GET, caches the reply and parses
 * the JSON into Recom objects in the same way as RecomHelper.sendRequestRecom. The only parsing
 * difference is the image URL, which falls back to the thumb field when imageurl is empty.
 * ReqRecomThread calls it on a background thread.
 */
package com.belratix.mandroid.recommend.thread;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.OfflineDataHandle;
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
public class RecomHelperV2 {


	/**
	 * This call blocks on network I/O, so call it off the main thread. It returns null on a
	 * non-200 status, a declared zero length, an empty body, an HTTP error or an element that is
	 * not an object. A JSON parse error leaves the items parsed so far.
	 */
	public static List<Recom> sendRequestRecom( Context ctx , String acct , String recomReqKey )
	{
		List<Recom> recomList = null;
		try {
			recomList = new ArrayList<Recom>();	
			OfflineDataHandle offhd = OfflineDataHandle.getInstance( ctx );
			String json = offhd.loadWhenCachedRecomResultValid(recomReqKey,5/*从缓存读取缓存文件，若是未过期，就读取*/);
			// Cached text shorter than 10 characters counts as a miss.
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
					// A length of -1 means the length is unknown, and the body is still read; only
					// an explicit 0 returns null.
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

					// The cache is written only for network replies, and a failed write does not
					// stop parsing.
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
							TLog.log(e.toString());
						}
					}
				}
			}
			try{

				JSONArray ja = new JSONArray(json);
				for(int i= 0; i<ja.length(); i++){
					Recom r = new Recom();
					JSONObject jo = ja.optJSONObject(i);
					// A single element that is not an object discards the whole result.
					if( jo == null ){
						return null;
					}

					//优先取imageurl，为空时取thumb
					String imgUrl = "";
					// optString returns "" for a missing key, so an item with neither field gets
					// an empty image url. For example, {"thumb":"a.jpg"} yields a.jpg.
					if(jo.optString("imageurl")!=null&&!jo.optString("imageurl").toString().equals(""))
					{
						imgUrl = jo.optString("imageurl").toString();
					}else if(jo.optString("thumb")!=null&&!jo.optString("thumb").toString().equals(""))
					{
						imgUrl = jo.optString("thumb").toString();
					}
					r.setImageurl(imgUrl);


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
			TLog.log(e.toString() + "V2出现异常");
		}
		return recomList;
	}

	private static String _getRequestString(String acct , String recomReqKey)
	{
		StringBuilder recom_url = null;
		recom_url = new StringBuilder(Track.getROOT_URL() + "recom/appsugg.php");
		if(recom_url != null)
		{
			recom_url.append("?uuid=");
			recom_url.append(Track.getUuid());
			recom_url.append("&uid=");
			recom_url.append(Track.getUserid());
			recom_url.append("&ideatag=");
			// The key is appended without encoding and must already be URL-safe.
			recom_url.append(recomReqKey);
			recom_url.append("&code=");
			recom_url.append("utf-8");
			recom_url.append("&rend=");
			recom_url.append("json");
		}

		return recom_url.toString();
	}
}
