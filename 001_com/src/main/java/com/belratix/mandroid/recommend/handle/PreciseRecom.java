/*
 * Builds a recommendation URL from the server root, device uuid, user id and request key. It then
 * fetches that URL synchronously through CommuHandle and maps the JSON array answer to Recom
 * objects, with no cache involved.
 */
package com.belratix.mandroid.recommend.handle;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.CommuHandle;
import com.belratix.mandroid.recommend.pojo.Recom;
import com.belratix.mandroid.tools.TLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接请求推荐（不读缓存），在调用线程上完成
 */
public class PreciseRecom {

	/**
	 * 推荐请求地址，同RecomHelper，参数值经过URL编码；没有用户时uid为空
	 */
	public static String _getRequestString(String recomReqKey) throws UnsupportedEncodingException {
		String uid = Track.getUserid();
		// Every value is URL-encoded, so a key "a b" becomes ideatag=a+b. String.valueOf turns a
		// null uuid into the text null.
		return Track.getROOT_URL() + "recom/appsugg.php"
				+ "?uuid=" + URLEncoder.encode(String.valueOf(Track.getUuid()), "UTF-8")
				+ "&uid=" + (uid == null ? "" : URLEncoder.encode(uid, "UTF-8"))
				+ "&ideatag=" + URLEncoder.encode(recomReqKey, "UTF-8")
				+ "&code=utf-8&rend=json";
	}

	/**
	 * Same contract as RecomHelper.sendRequestRecom: null when the request fails or an entry is not
	 * an object, an empty list when the answer is not a JSON array.
	 */
	public static List<Recom> sendRequestRecom(String reqUrl) {
		String json = CommuHandle.sendRequest(reqUrl);
		// A failed request and an empty body both give null.
		if (json == null || json.length() == 0) {
			return null;
		}
		List<Recom> recomList = new ArrayList<Recom>();
		try {
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				if (jo == null) {
					// One non-object entry discards the whole list.
					return null;
				}
				Recom r = new Recom();
				// imageurl优先，为空时取thumb
				String img = jo.optString("imageurl");
				r.setImageurl(img.length() > 0 ? img : jo.optString("thumb"));
				// Missing fields come back from the opt getters as 0 for numbers and empty text
				// for strings.
				r.setNum(jo.optInt("num"));
				r.setTitle(jo.optString("title"));
				r.setHeight(jo.optInt("height"));
				r.setWidth(jo.optInt("width"));
				r.setScore(jo.optInt("score"));
				r.setDs_id(jo.optInt("ds_id"));
				r.setM_id(jo.optInt("m_id"));
				r.setM_type(jo.optInt("m_type"));
				r.setUrl(jo.optString("url"));
				r.setRawurl(jo.optString("rawurl"));
				r.setFlashurl(jo.optString("flashurl"));
				r.setItemid(jo.optString("itemid"));
				recomList.add(r);
			}
		} catch (JSONException e) {
			// After a parse error, the entries built so far are returned; a body that is not an
			// array gives an empty list.
			TLog.log(e);
		}
		return recomList;
	}
}
