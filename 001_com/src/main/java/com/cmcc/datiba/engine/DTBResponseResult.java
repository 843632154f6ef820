/*
 * Holds one response error code, 101, which DTBTaskResult.GET_JSON_PROJECT_FAILED also uses.
 */
package com.cmcc.datiba.engine;

public class DTBResponseResult {

	public final static int TRAFFIC_HTTP_RESPONSE_CODE_ERROR = 101;
}
