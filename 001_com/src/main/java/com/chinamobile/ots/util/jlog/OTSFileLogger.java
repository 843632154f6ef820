/*
 * Appends timestamped lines to a log file in a given directory. setup must run first: it creates
 * the directory if needed and sets the path to "ots-log-" plus the time formatted as
 * yyyy_MM_dd_HH_mm_ss, so each setup starts a new file. Each write opens the file in append mode,
 * writes, flushes and closes it.
 */
package com.chinamobile.ots.util.jlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 将日志追加写入指定目录下的日志文件
 */
public class OTSFileLogger implements IOTSLogger {
	
	/**
	 * Stays empty when the constructor receives null or an empty string.
	 */
	private String otsLogFileDir = "";
	/**
	 * Empty until setup succeeds; writing before then makes FileWriter throw, and the IOException
	 * is printed and the message dropped.
	 */
	private String otsLogFilePath = "";
	private String otsLogFileName = "ots-log";
	
	private SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	private BufferedWriter otsWriter = null;
	public OTSFileLogger(String fileDir) {
		if(fileDir != null && !fileDir.equals("")){
			otsLogFileDir = fileDir;
		}
	}

	@Override
	public void logPringln(String tag, String msg) {
		String time = formater.format(System.currentTimeMillis()); 
		String logMsg = time + " [V] + : " + tag + ": " + msg +"\n"; 
		
		write2Logfile(logMsg);
	}

	@Override
	public void setup() {
		File fileDir = new File(otsLogFileDir);
		if (fileDir.exists() || fileDir.mkdirs()) {
			otsLogFilePath = otsLogFileDir + File.separator + otsLogFileName + "-" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(System.currentTimeMillis());
		}
	}

	@Override
	public void teardown() {
		try{
			if(otsWriter != null){
				otsWriter.flush();
				otsWriter.close();
				otsWriter = null;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized so concurrent callers don't share otsWriter; the finally block closes and
	 * clears it, so teardown normally finds it null.
	 */
	private synchronized void write2Logfile(String msg){
		File fileDir = new File(otsLogFileDir);
		
		if (fileDir.exists() || fileDir.mkdirs()) {
            try { 
                otsWriter = new BufferedWriter(new FileWriter(otsLogFilePath,true),3072);  
                otsWriter.write(msg);
                otsWriter.flush();
            } catch (IOException e) {  
            	e.printStackTrace();
            	return;
            }finally{
            	if(otsWriter != null){
            		try{
            			otsWriter.flush();
            			otsWriter.close();
            		}catch(IOException e){
            			
            		}
            		otsWriter = null;
            	}
            }
        }
	}
}
