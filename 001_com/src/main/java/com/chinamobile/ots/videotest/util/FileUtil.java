/*
 * File helpers that read a whole text file into one string, or delete a file or a directory tree.
 */
package com.chinamobile.ots.videotest.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * File tool<p/>
 */
public class FileUtil {
    /**
     * 功能： 读取文件内容出来。
     *
     * @param file File
     * @return String
     */
    public static String ReadFile(File file) {
        BufferedReader reader = null;
        try {
            // Returns null, not an empty string, when the file is missing or reading fails.
            String fileContent = "";
            if (file.exists()) {
                FileReader fr = new FileReader(file);
                reader = new BufferedReader(fr);

                String tempString;
                while ((tempString = reader.readLine()) != null) {
                    // Lines are joined with "\n\r", so lines "a" and "b" give "a\n\rb". Because
                    // the test is on the text built so far, leading empty lines add no separator,
                    // and lines "" then "b" give "b".
                    fileContent = fileContent
                            + (fileContent.equals("") ? "" : "\n\r") + tempString;
                }
                return fileContent;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    // The finally block closes the reader on both the return path and the
                    // exception path.
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File item) {
        // listFiles is null for a plain file, so recursion stops there. Children are deleted first
        // because a directory must be empty before it can be deleted.
        File[] children = item.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        item.delete();
    }
}
