package com.cmcc.framework.http;

/**
 * Called synchronously on the thread that sent the request.
 */
public interface HttpEventListener {
	
	/**
	 * Called with the outcome of an HTTP request, either success or failure.
	 * @param event the result of the request
	 */
	public void handleHttpEvent(HttpEvent event);
}
