/*
 * Returns a random UUID as 32 hex characters by removing its four hyphens.
 */
package com.chinamobile.ots.eventlogger.utils;

import java.util.UUID;

public class UUIDUtil {

	//生成UUID
    public static String getUUIDCode() {
        String uuidStr = UUID.randomUUID().toString().replace("-","");
        return uuidStr;
    }
    
}
