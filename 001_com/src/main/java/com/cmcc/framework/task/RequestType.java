/*
 * Request type ids; custom types start at the base, 100 above HTTP.
 */
package com.cmcc.framework.task;

public class RequestType {

    public static final int HTTP_REQUEST_TYPE = 0x0000;

    public static final int CUSTOME_REQUEST_TYPE_BASE = HTTP_REQUEST_TYPE + 0x64;

}
