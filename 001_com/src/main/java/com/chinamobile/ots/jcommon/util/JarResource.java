/*
 * Copies a resource bundled on the classpath to a file path.
 */
package com.chinamobile.ots.jcommon.util;

import com.chinamobile.ots.util.common.FileUtils;

import java.io.InputStream;

/**
 * @Description 跟jar资源相关的工具类
 */

public class JarResource {
    /**
     * 从jar包里copy资源文件
     *
     * @param srcPathInJar
     * @param destPath
     */
    public void copyResourceFromJar(String srcPathInJar, String destPath) {
        // The path is resolved relative to this class's package unless it starts with "/". A
        // missing resource yields null here.
        InputStream is = this.getClass().getResourceAsStream(srcPathInJar);
        FileUtils.copyFile(is, destPath);
    }
}
