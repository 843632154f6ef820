/*
 * Two string constants holding IPv4 addresses, with no methods or state.
 */
package com.chinamobile.ots.jcommon.conf;

public class GlobalConfCommon
{
    public static final String defaultIP = "203.0.113.178";
    public static final String encryptIP = "203.0.113.188";    
}
