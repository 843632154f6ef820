package com.chinamobile.ots.util.jhttp;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * What HttpClient hands a response or a failure to: the string and the file handlers.
 */
interface ResponseHandler {

	void sendResponse(HttpURLConnection conn) throws IOException;

	void onFailure(Throwable error);
}
