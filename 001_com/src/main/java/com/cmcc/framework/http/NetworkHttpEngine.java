/*
 * Sends blocking GET and POST requests through one shared client and delivers each outcome as an
 * HttpEvent to registered listeners instead of returning it. sendGet and sendPost build the
 * request, attach the cached cookie, execute it on the calling thread, and turn the response into
 * an event through handleResponse. Thrown exceptions are mapped to failure events instead.
 * notifyListener then hands the event to every live listener. Listeners are held through weak
 * references in a list guarded by its own monitor.
 */
package com.cmcc.framework.http;

import com.cmcc.framework.http.HttpEvent.HttpErrorCode;
import com.cmcc.framework.log.LogTracer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkHttpEngine{

	
	private DefaultHttpClient mHttpClient;
	/**
	 * Weak references mean registration alone does not keep a listener alive, so the caller must
	 * hold a strong reference for as long as it wants events.
	 */
	private List<WeakReference<HttpEventListener>> mListenerList;
	/**
	 * 20000 ms, i.e. 20 seconds, used for both connect and socket read timeouts by the public
	 * constructor.
	 */
	private static final int DEFAULT_CONN_TIMEOUT = 20000;
	private static final int DEFAULT_SOCKET_TIMEOUT = 20000;
	
	
	
	public NetworkHttpEngine(){
		this(DEFAULT_CONN_TIMEOUT, DEFAULT_SOCKET_TIMEOUT, true);
	}
	
	/**
	 * Create an Http Engine object using a thread-safe connection manager for plain HTTP.
	 * @param connTimeOut
	 * 					The connection timeout in milliseconds.
	 * @param socketTimeout
	 * 					The socket timeout in milliseconds.
	 * @param followRedirect
	 * 					Whether redirects are followed.
	 */
	private NetworkHttpEngine(int connTimeOut, int socketTimeout, boolean followRedirect){
		HttpParams httpParams = new BasicHttpParams();
	    HttpConnectionParams.setConnectionTimeout(httpParams, connTimeOut);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        HttpClientParams.setRedirecting(httpParams, followRedirect);
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// A thread-safe pooled manager, so several threads may call sendGet or sendPost on one
		// engine at the same time.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				httpParams, schReg);
		mHttpClient = new DefaultHttpClient(conMgr, httpParams);
        
        mListenerList = new LinkedList<WeakReference<HttpEventListener>>();
	}
	
	/**
	 * Changes the connect timeout in the client's shared params, so it applies to every later
	 * request on this engine. The socket read timeout stays unchanged.
	 */
	public void setConnectionTimeOut(int timeOut){
 
        HttpParams httpParams = mHttpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
        
	}
	
	public void sendGet(final String url, Map<String, String> headParams) {

		// A null URL throws to the caller, and no event is sent to listeners.
		if (null == url) {
			throw new IllegalArgumentException("URL is invalid.");
		}

		HttpEvent event = null;

		try {

			HttpGet request = createGetRequest(url, headParams);

			CookieCache.getInstance().loadCookies(request);
			HttpResponse response = mHttpClient.execute(request);
			event = handleResponse(response);
			
		} catch (ClientProtocolException e) {
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_GENERAL);
			LogTracer.printException(e);
		} catch (ConnectTimeoutException e) {
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_TIMEOUT);
			LogTracer.printException(e);
		} catch (IOException e) {
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_GENERAL);
			LogTracer.printException(e);
		} catch(Exception e) {
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_GENERAL);
			LogTracer.printException(e);
		}

		 // Every path above leaves event non-null, because handleResponse never returns null. So
		 // each call notifies listeners exactly once, on the calling thread.
		 notifyListener(event);
	}

	public void sendPost(final String url, byte[] data, Map<String, String> formParams, Map<String, String> headParams) {

		if (null == url) {
			throw new IllegalArgumentException("URL is invalid.");
		}

		HttpEvent event = null;
		try {
			HttpPost request = createPostRequest(url, data, formParams,
					headParams);

			CookieCache.getInstance().loadCookies(request);
			HttpResponse response = mHttpClient.execute(request);
			event = handleResponse(response);

		} catch (ConnectTimeoutException e) {
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_TIMEOUT);
			LogTracer.printException(e);
		} catch (ClientProtocolException e) {
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_GENERAL);
			LogTracer.printException(e);
		} catch (IOException e) {
			// Here any other IOException, including a socket read timeout, is reported as
			// CONNECT_FAIL.
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_CONNECT_FAIL);
			LogTracer.printException(e);
		} catch(Exception e){
			event = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_GENERAL);
			LogTracer.printException(e);
		}

        notifyListener(event);
	}

	private HttpGet createGetRequest(String url, Map<String, String> headParams) {
		HttpGet result = new HttpGet(url);
		addHead(result, headParams);

		return result;
	}
	/**
	 * Reads to end of stream and leaves it open; the whole content is decoded at once with the
	 * platform default charset.
	 */
	public String inputStream2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads up to 4096 bytes per pass until read returns -1.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toString();
	}

	/**
	 * Parse the response and create an HTTP event object for success or invalid.
	 */
	private HttpEvent handleResponse(HttpResponse response) {

		HttpEvent result = null;

		if (null != response) {
			StatusLine statusLine = response.getStatusLine();
			if (null != statusLine) {
				// Only exactly 200 counts as success. A 204 or any other 2xx code takes the
				// failure branch with RESP_CODE_FAIL.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					
					// Cookies are captured only from 200 responses.
					CookieCache.getInstance().saveCookies(response);
					HttpEntity entity = response.getEntity();
					
					try {
	
						// A missing entity gives null data and an empty body gives an empty array.
						// Either way a success event is built. If the read throws, result stays
						// null and the fallback below turns it into a failure.
						byte[] content = readData(entity);
						if (null == content || content.length <= 0) {
							result = new HttpEvent(
									HttpEvent.HttpEventType.HTTP_EVENT_SUCCESS,
									HttpStatus.SC_OK,
									parseHeaders(response),
									content);
						} else {
							result = new HttpEvent(
									HttpEvent.HttpEventType.HTTP_EVENT_SUCCESS,
									HttpStatus.SC_OK,
									parseHeaders(response),
									content);
						}
	
					} catch (Exception e) {
						LogTracer.printLogLevelCritical(NetworkHttpEngine.class.getSimpleName(), "handleResponse");
						LogTracer.printException(e);
					}
				} else{
					LogTracer.printLogLevelRelease(NetworkHttpEngine.class.getSimpleName(), "Http status code error: " + statusLine.getStatusCode());
					result = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_RESP_CODE_FAIL);
					// For example, a 404 response yields HTTP_EVENT_FAILED, RESP_CODE_FAIL and
					// status 404.
					result.setHttpRespCode(statusLine.getStatusCode());
					HttpEntity errorEntity = response.getEntity();
					if (null != errorEntity) {
						try {
							// Draining the error body lets the pooled connection be released for
							// reuse.
							errorEntity.consumeContent();
						} catch (IOException e) {
							LogTracer.printException(e);
						}
					}
					
				}
	
			}
		}
		
		// Reached with null when the response or its status line is null, or when reading a 200
		// body failed.
		if (null == result) {
			LogTracer.printLogLevelRelease("HttpResponse",
					"Http Faild response=null");
			result = new HttpEvent(HttpEvent.HttpEventType.HTTP_EVENT_FAILED, HttpErrorCode.HTTP_ERROR_GENERAL);
		}

		return result;

	}

	/**
	 * Returns null only if the response reports no header array. Repeated header names, such as
	 * several Set-Cookie lines, keep only the last value, because put overwrites earlier ones.
	 */
	private HashMap<String, String> parseHeaders(HttpResponse response) {

		HashMap<String, String> result = null;
		Header[] headers = response.getAllHeaders();
		if (null != headers) {
			result = new HashMap<String, String>();
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				result.put(header.getName(), header.getValue());
			}

		}
		return result;
	}



	private byte[] readData(HttpEntity entity) {

		byte[] result = null;
		if (null != entity) {
			try {
				// A read error is logged and rethrown, so handleResponse reports a GENERAL
				// failure.
				result = EntityUtils.toByteArray(entity);
			} catch (Exception e) {
				LogTracer.printException(e);
				throw new RuntimeException(e);
			}

		}

		return result;
	}

	private HttpPost createPostRequest(String url, byte[] data,
			Map<String, String> formParams, Map<String, String> headParams) {

		HttpPost result = new HttpPost(url);
		if (null != formParams && !formParams.isEmpty()) {
			try {
				UrlEncodedFormEntity urlEntity = createUrlEncodedFormEntity(
						formParams, HTTP.UTF_8);
				result.setEntity(urlEntity);
			} catch (UnsupportedEncodingException e) {
				LogTracer.printException(e);
			}
		}
		
		
		// When both form parameters and raw data are given, this later setEntity replaces the form
		// entity, so only the data is sent.
		if(data != null && data.length > 0){
			ByteArrayEntity entity = new ByteArrayEntity(data);
			result.setEntity(entity); 
		}
		

		addHead(result, headParams);

		return result;
	}

	private void addHead(HttpUriRequest request,
			Map<String, String> headParams) {

		// addHeader appends rather than replaces, so a header already on the request stays
		// alongside one with the same name.
		if (null != headParams && !headParams.isEmpty()) {
			for (Iterator<Map.Entry<String, String>> iterator = headParams
					.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, String> entry = iterator.next();

				request.addHeader(entry.getKey(), entry.getValue());
			}

		}
	}

	private UrlEncodedFormEntity createUrlEncodedFormEntity(
			Map<String, String> formParams, String encode)
			throws UnsupportedEncodingException {

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (Iterator<Map.Entry<String, String>> iterator = formParams
				.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, String> entry = iterator.next();
			nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		return new UrlEncodedFormEntity(nvps, encode);

	}
	
    
    public void addHttpListener(HttpEventListener listener){
        if(null != listener){
            synchronized(mListenerList){
            // A listener already registered, matched by identity, is not added a second time.
            if(null == findListener(listener)){
                mListenerList.add(new WeakReference<HttpEventListener>(listener));
               
            }
            }
            
        }
    }
    
    public void removeHttpListener(HttpEventListener listener){
        if(null != listener){
            synchronized(mListenerList){
            WeakReference<HttpEventListener> ref = findListener(listener);
            if(null != ref){
                mListenerList.remove(ref);
            }
            }
        }
    }
    
    /**
     * Listeners are notified from a copy of the list, so a listener added or removed during
     * notification takes effect from the next event. Cleared references are skipped but
     * stay in the list.
     */
    protected void notifyListener(HttpEvent event){
        List<WeakReference<HttpEventListener>> snapshot;
        synchronized(mListenerList){
            snapshot = new ArrayList<WeakReference<HttpEventListener>>(mListenerList);
        }
        for(WeakReference<HttpEventListener> ref:snapshot){
            if(ref != null){
                HttpEventListener listener = ref.get();
                if(null != listener){
                    listener.handleHttpEvent(event);
                }
            }

        }
    }
    /**
     * Matches by reference identity and must be called under the list's lock. Callers never pass
     * null, so cleared references, whose get() returns null, never match and are never removed
     * here.
     */
    private WeakReference<HttpEventListener> findListener(HttpEventListener listener){
        
        if(null != mListenerList){
            Iterator<WeakReference<HttpEventListener>> iterator = mListenerList.iterator();
            
            while(iterator.hasNext()){
                WeakReference<HttpEventListener> ref = iterator.next();
                if(ref.get() == listener){
                    return ref;
                }
            }
        }
        return null;
    }
	
	
    
}
