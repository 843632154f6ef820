/*
 * Reads a whole text file into one string, joining lines with "\n\r" and adding nothing after the
 * last line. A missing file, or any read error (whose stack trace is printed), gives null.
 */
package com.evrerel.ots.plugin.traceroute.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileUtil {


	public static String ReadFile(File f) {
		try {

			String temp = "";
			String fileContent = "";

			if (f.exists()) {

			}
			else {
				return null;
			}

			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			try {

			while ((temp = br.readLine()) != null) {
				String paddingChar = "";
				if (fileContent.equals(""))
					paddingChar = "";
				else
					paddingChar = "\n\r";

				fileContent += paddingChar + temp;
			}
				return fileContent;
			} finally {
				// Closes the reader even when a read fails.
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
