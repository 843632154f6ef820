package com.chinamobile.ots.util.jhttp.manager;

/**
 * 通过内置两个类，分别进行相关的静态对象单例创建和实现
 *
 */
public class OTSHttpClientManager {
	
	/**
	 * The holder is initialized on the first getter call, so the instance is created lazily and
	 * only once, as the JVM guarantees for class initialization.
	 */
	private static class AsyncHttpClientContainer{
		private static OTSASyncHttpClient instance = new OTSASyncHttpClient();
	}
	
	private static class SyncHttpClientContainer{
		private static OTSSyncHttpClient instance = new OTSSyncHttpClient();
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
	 * Get default synchronous HTTP client instance. 
	 * 获取默认同步HTTP客户端实例
	 * @return
	 */
	public static OTSSyncHttpClient getSyncHttpClient() {
		return SyncHttpClientContainer.instance;
	}
	
	/**
	 * Get synchronous HTTP client instance with certain timeout. 
	 * The timeout is applied to both connection and data retrieval.
	 * @param timeout
	 * @return
	 */
	public static OTSSyncHttpClient getSyncHttpClient(int timeout) {
		// As with the asynchronous variant, this changes the shared instance.
		SyncHttpClientContainer.instance.setConnectionTimeout(timeout);
		SyncHttpClientContainer.instance.setDataRetrievalTimeout(timeout);
		return SyncHttpClientContainer.instance;
	}	
	
}
