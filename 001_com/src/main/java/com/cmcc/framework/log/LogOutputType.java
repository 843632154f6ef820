/*
 * Integer constants that identify the console, file and custom log output kinds.
 */
package com.cmcc.framework.log;

public class LogOutputType {
    public static final int CONSOLE_LOG_OUTPUT = 0x0001;
    public static final int FILE_LOG_OUTPUT = 0x0002;
    public static final int CUSTOMER_LOG_OUTPUT = 0x0064;
}
