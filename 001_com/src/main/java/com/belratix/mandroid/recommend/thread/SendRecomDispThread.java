/*
 * Reports a shown recommendation list with a single HTTP GET to the given URL, reads and discards
 * the reply, and logs the outcome. It runs on whichever thread starts it and gives the caller no
 * result.
 */
package com.belratix.mandroid.recommend.thread;

import com.belratix.mandroid.tools.TLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

//http发送推荐列表展示成功
public class SendRecomDispThread implements Runnable 
{
	private String url= null;	//展示上报地址

	public SendRecomDispThread(String _url)
	{
		url = _url;
	}
	
	@Override
	public void run() {
		URL u = null;
		HttpURLConnection conn = null;
		int responseCode = -1;
		try{
			// A null or malformed URL throws here and is only logged.
			u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			responseCode = conn.getResponseCode();
			if( responseCode != HttpURLConnection.HTTP_OK ){
				TLog.log("SendRecomDispThread -- http response is not 200 -- [" + responseCode + "]");
			}
			int contentLength = conn.getContentLength();
			TLog.log("contentLength::::::" + contentLength);
			if( contentLength == 0 ){
				TLog.log("SendRecomDispThread -- http response content length is 0");
			}
			// The body is read even on a non-200 status. For error codes getInputStream throws,
			// and the catch logs it.
			InputStream inputStream = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader in = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;
			// This loop drains the body; its content is not used.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			if( responseCode == HttpURLConnection.HTTP_OK ){
				TLog.log("send success." + responseCode + ":::" + u);
			}
		}catch(Throwable e){
			TLog.log("sendRequestRecom send http req error" ,e);
		}finally{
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
}
