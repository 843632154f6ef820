/*
 * Carries the outcome of one request from the HTTP engine to its listeners: success or failure, an
 * error code, the status code, the response headers and the body bytes. Events built with the
 * two-argument constructor have status 0 and null headers and data. The other short constructors
 * set HTTP_ERROR_UNSPECIFICED as the error code. Package-private setters let the engine adjust an
 * event after construction.
 */
package com.cmcc.framework.http;

import java.util.Map;

public class HttpEvent {
	

	public enum HttpErrorCode{
		HTTP_ERROR_TIMEOUT,
		HTTP_ERROR_RESP_CODE_FAIL,
		HTTP_ERROR_CONNECT_FAIL,
		HTTP_ERROR_GENERAL,
		HTTP_ERROR_UNSPECIFICED
		
	}
	
	public enum HttpEventType{
		HTTP_EVENT_SUCCESS,
		HTTP_EVENT_FAILED,
	}
	
	
	private HttpEventType mType;
	private HttpErrorCode mErrorCode;
	private byte[] mHttpData;
	private int mHttpRespCode;
	private Map<String, String> mHttpRespHeader;
	
	public HttpEvent(HttpEventType type, HttpErrorCode errorCode){
		this(type, 0, null, null, errorCode);
	}
	
	public HttpEvent(HttpEventType type, int respCode, Map<String, String> header){
		this(type, respCode, header, null, HttpErrorCode.HTTP_ERROR_UNSPECIFICED);
	}
	
	public HttpEvent(HttpEventType type, int respCode, Map<String, String> header, byte[] data){
		this(type, respCode, header, data, HttpErrorCode.HTTP_ERROR_UNSPECIFICED);
	}
	
   /**
    * Every other constructor delegates here. Header map and data array are stored by reference,
    * not copied.
    */
   public HttpEvent(HttpEventType type, int respCode, Map<String, String> header, byte[] data, HttpErrorCode errorCode){
		
		this.mType = type;
		this.mHttpRespCode = respCode;
		this.mHttpRespHeader = header;
		this.mHttpData = data;
		this.mErrorCode = errorCode;
	}
	
	public HttpEventType getType() {
		return mType;
	}

	public HttpErrorCode getErrorCode() {
		return mErrorCode;
	}

	public int getHttpRespCode() {
		return mHttpRespCode;
	}

	public byte[] getHttpData() {
		return mHttpData;
	}
	
	public Map<String, String> getHttpRespHeader(){
		return mHttpRespHeader;
	}
	
	/**
	 * handleResponse uses this to record a non-200 status on a failure event, whose constructor
	 * left the code at 0.
	 */
	void setHttpRespCode(int code){
		mHttpRespCode = code;
	}
	
	void setErrorCode(HttpErrorCode code){
		mErrorCode = code;
	}
	
	void setHttpData(byte[] data){
		mHttpData = data;
	}
}
