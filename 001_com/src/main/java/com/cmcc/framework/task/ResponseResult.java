/*
 * Result codes set by responses: zero means success, 1 to 4 are built-in failures, and custom
 * codes start at 100.
 */
package com.cmcc.framework.task;

public class ResponseResult {

    public static final int RESPONSE_SUCCEED = 0x0000;

    public static final int RESPONSE_FAIL_UNKNOWN_ERROR = 0x0001;

    public static final int HTTP_RESPONSE_FAIL_TIMEOUT = 0x0002;

    public static final int HTTP_RESPONSE_FAIL_STATUS_CODE = 0x0003;

    public static final int HTTP_RESPONSE_FAIL_CONNECT = 0x0004;

    public static final int RESPONSE_CUSTOM_CODE = 0x0064;
}
