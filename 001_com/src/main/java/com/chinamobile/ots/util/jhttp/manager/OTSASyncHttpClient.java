/*
 * Moves each HttpClient request onto a cached thread pool, so request calls return at once and
 * handler callbacks run on pool threads.
 */
package com.chinamobile.ots.util.jhttp.manager;

import com.chinamobile.ots.util.jhttp.HttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步HTTP客户端：请求在后台线程中执行，处理器也在该后台线程中被回调
 */
public class OTSASyncHttpClient extends HttpClient {

	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	protected void execute(Runnable request) {
		threadPool.execute(request);
	}
}
