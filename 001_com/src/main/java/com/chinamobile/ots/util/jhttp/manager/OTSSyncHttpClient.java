/*
 * Wraps the inherited HttpClient calls so each one returns a String. Every public method passes a
 * private handler whose callbacks store the status in responseCode and store the body, the status
 * as text or an error message in result; the method then returns result. The handler constructors
 * reset both fields, so each request starts from code 0 and an empty result. Both fields live on
 * the instance, so each request overwrites the previous outcome.
 */
package com.chinamobile.ots.util.jhttp.manager;

import android.content.Context;

import com.chinamobile.ots.util.jhttp.FileHttpResponseHandler;
import com.chinamobile.ots.util.jhttp.HttpClient;
import com.chinamobile.ots.util.jhttp.RequestParams;
import com.chinamobile.ots.util.jhttp.StringHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过类继承操作，实现相应的处理返回
 *
 */
public class OTSSyncHttpClient extends HttpClient{
	/**
	 * Status of the latest request; it stays 0 when the request ended through
	 * onFailure(Throwable), which sets no code.
	 */
	private int responseCode;
	/**
	 * Written only by the handler callbacks and by the IOException catch in the entity post.
	 */
	protected String result;
	
	public String delete(String url){
		
		// The handler is built here, which clears result before the inherited call; result is read
		// after that call returns.
		this.delete(url,new MyStringHandler());
		return this.result;
	}
	
	public String delete(String url, Map<String, String> headers,RequestParams params){
		
		this.setHeader(headers);
		this.delete(url, params, new MyStringHandler());
		return this.result;
	}
	
	public String download(String url,String filePath,RequestParams params){
		// For downloads, result is the status code as text, for example "200", not the content;
		// filePath only becomes the handler's target File.
		this.download(url,params,new MyFileHandler(filePath));
		return this.result;
	}
	
	public String download(String url,String filePath,Map<String, String> headers,RequestParams params){
		this.download(url,headers,params,new MyFileHandler(filePath));
		return this.result;
	}
	
	public String download(String url,String filePath){
		this.download(url, new MyFileHandler(filePath));
		return this.result;
	}
	
	public String get(String url){
		this.get(url, new MyStringHandler());
		return this.result;
	}
	
	public String get(String url, RequestParams params){
		this.get(url,params, new MyStringHandler());
		return this.result;
	}
	
	public String get(String url, Map<String, String> headers,RequestParams params){
		
		this.setHeader(headers);
		// This resolves to this class's get(String, RequestParams), which builds its own handler;
		// the headers set just above go with it.
		this.get(url, params);
		return this.result;
	}
	
	public String post(String url, Map<String, String> headers,String contentType){
		RequestParams params=new RequestParams();
		// The content type is added to a fresh RequestParams, and the request goes through
		// post(url, headers, params).
		params.put(contentType);
		this.post(url, headers, params);
		return this.result;
	}
	
	public String post(String url, Map<String, String> headers,RequestParams params){
		this.post(url, headers, params, new MyStringHandler());
		return this.result;
	}

	/**
	 * Posts the entity's text; a Content-Type among the headers wins over contentType.
	 */
	public String post(Context context, String url, Header[] headers, StringEntity entity, String contentType){
		// Content-Type is put first, so a header of the same name in headers replaces it.
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("Content-Type", contentType);
		for (Header header : headers) {
			headerMap.put(header.getName(), header.getValue());
		}
		try {
			// EntityUtils.toString is evaluated before the handler is constructed, so if reading
			// the entity throws, result becomes the exception message and responseCode keeps its
			// earlier value.
			this.post(url, headerMap, EntityUtils.toString(entity), new MyStringHandler());
		} catch (IOException e) {
			result = e.getMessage();
		}
		return this.result;
	}

	public String post(String url){
		
		this.post(url, new MyStringHandler());
		return this.result;
	}
	
	public String post(String url, RequestParams params){
		
		this.post(url, params, new MyStringHandler());
		return this.result;
	}
	
	public String post(String url, String contentType){
		RequestParams params=new RequestParams();
		params.put(contentType);
		this.post(url, params);
		return this.result;
	}
	
	public String put(String url, RequestParams params){
		this.put(url, params, new MyStringHandler());
		return this.result;
	}
	
	public String put(String url){
		this.put(url, new MyStringHandler());
		return this.result;
	}
	
	public int getResponseCode(){
		return this.responseCode;
	}
	
	/**
	 * Reports status only: on success or HTTP failure result becomes the code as text, and on an
	 * exception it becomes the message.
	 */
	private class MyFileHandler extends FileHttpResponseHandler{

		@Override
		public void onProgressChanged(long recvBytes, long totalBytes) {
			super.onProgressChanged(recvBytes, totalBytes);
		}
		

		public MyFileHandler(String filePath) {
			super(new File(filePath));
			responseCode=0;
			result="";
		}

		@Override
		public void onSuccess(int statusCode, Map<String, List<String>> headerMap, File file) {
			responseCode=statusCode;
			result=statusCode+"";
		}

		@Override
		public void onFailure(Throwable error) {
			result=error.getMessage();
		}
		
		@Override
		public void onFailure(int statusCode, Map<String, List<String>> headers, File response) {
			responseCode=statusCode;
			result=statusCode+"";
		}
		
		
	}
	
	/**
	 * Stores the body in result for both success and HTTP failure, so only getResponseCode tells
	 * them apart.
	 */
	private class MyStringHandler extends StringHttpResponseHandler{

		public MyStringHandler() {
			responseCode=0;
			result="";
		}

		@Override
		public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
			responseCode=statusCode;
			result=response;
		}

		@Override
		public void onFailure(Throwable error) {
			result=error.getMessage();
		}
		
		@Override
		public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
			responseCode=statusCode;
			result=response;
		}
		
		
	}
}
