/*
 * Task result codes; zero means success and custom codes start at 100.
 */
package com.cmcc.framework.task;

public class TaskResultCode {

    public static final int SUCCESS = 0x0000;

    public static final int UNKNOWN_EXCEPTION = 0x0001;

    public static final int GENERAL_ERROR = 0x0002;

    public static final int NETWORK_CONNECT_ERROR = 0x0003;

    public static final int CUSTOME_RESULT_CODE = 0x0064;
}
