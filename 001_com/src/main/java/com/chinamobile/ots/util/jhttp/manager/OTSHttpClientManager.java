package com.chinamobile.ots.util.jhttp.manager;

/**
 * 通过内置两个类，分别进行相关的静态对象单例创建和实现
 *
 */
public class OTSHttpClientManager {
	
	/**
	 * The holder is initialized on the first getter call, so the asynchronous instance is created
	 * lazily and only once, as the JVM guarantees for class initialization.
	 */
	private static class AsyncHttpClientContainer{
		private static OTSASyncHttpClient instance = new OTSASyncHttpClient();
	}
	
	/**
	 * Get default asynchronous HTTP client instance.
	 * @return
	 */
	public static OTSASyncHttpClient getAsyncHttpClient() {
		return AsyncHttpClientContainer.instance;
	}
	
	/**
	 * Get asynchronous HTTP client instance with certain timeout.
	 * The timeout is applied to both connection and data retrieval.
	 * @param timeout
	 * @return
	 */
	public static OTSASyncHttpClient getAsyncHttpClient(int timeout) {
		// The timeout is set on the shared instance, so it stays in effect for every later caller,
		// including those using the no-argument getter.
		AsyncHttpClientContainer.instance.setConnectionTimeout(timeout);
		AsyncHttpClientContainer.instance.setDataRetrievalTimeout(timeout);
		
		return AsyncHttpClientContainer.instance;
	}
	
	/**
	 * Get a new synchronous HTTP client instance: it keeps the last request's result and headers,
	 * so each caller needs its own.
	 * 获取同步HTTP客户端实例
	 * @return
	 */
	public static OTSSyncHttpClient getSyncHttpClient() {
		return new OTSSyncHttpClient();
	}
	
	/**
	 * Get synchronous HTTP client instance with certain timeout. 
	 * The timeout is applied to both connection and data retrieval.
	 * @param timeout
	 * @return
	 */
	public static OTSSyncHttpClient getSyncHttpClient(int timeout) {
		OTSSyncHttpClient client = new OTSSyncHttpClient();
		client.setConnectionTimeout(timeout);
		client.setDataRetrievalTimeout(timeout);
		return client;
	}	
	
}
