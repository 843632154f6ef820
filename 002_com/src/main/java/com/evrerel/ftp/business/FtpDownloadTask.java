/*
 * Runs one FTP download test through the native libcurl binding in one of two modes chosen by
 * testType: mode 0 performs a single download with reconnect attempts, and mode 1 repeats
 * downloads until durationTime milliseconds have elapsed. Each download is keyed by a millisecond
 * timestamp string. The start time is stamped on the TaskInfo for that key before doFtpDownload,
 * and the same TaskInfo is read back afterwards for its result. Results 7 and 23 trigger a retry
 * under the same key while reCount lasts, and other outcomes finish the attempt. Finished attempts
 * are handed to fm both as UI text and as TaskInfo records.
 */
package com.evrerel.ftp.business;

import android.text.TextUtils;

import com.chinamobile.ots.nativemethod.LibcurlNativeMethod;
import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.ifunction.FtpRunnable;
import com.evrerel.ftp.util.OTSLog;
import com.evrerel.ftp.util.TimeUtils;

import java.io.File;

public class FtpDownloadTask extends FtpRunnable{
	private static final String TAG = "FtpDownloadTask";
	
	/**
	 * Local file the native call writes to; it is empty when the config does not ask to save files
	 * or when no file name can be taken from taskPath.
	 */
	private String savePath;
	public FtpDownloadTask(FtpConfiguration cfg, int testNumber,
			String taskPath, LibcurlNativeMethod nativeObj, double fileSize) {
		super(cfg, testNumber, taskPath, nativeObj, (long)0);
	}
	@Override
	public void run() {
		// Download ordinal shown in messages; only mode 1 advances it, once per finished attempt.
		int count = 1;
		int reCount = reconnectCount;
		long startTime = 0L;
		TaskInfo ti = null;
		long time = 0;
		// A duration run retries within its own window and ends the outer loop when that window ends
		while (reCount > 0) {
		// The outer loop ends only when reCount reaches 0. A type 1 run sets it to 0 when its
		// duration window ends.
		switch (testType) {
		case 0:
			while (reCount > 0) {
				if (reconnectFlag) {
					// A fresh timestamp key is made only when reconnectFlag is set; a retry keeps
					// the old key, so the native call updates the same TaskInfo and keeps its
					// start time.
					flag_common = System.currentTimeMillis();
					TaskDataCollector.getInstance().getTaskInfo(flag_common+"").setStartTime(System.currentTimeMillis());
					if(cfg.getShouldSavefile() == 1){
						String _fileName = "";
						if(taskPath.indexOf(File.separator) != -1){
							// Takes the last path segment, so taskPath /pub/a.bin with key 12345
							// gives tempDir/12345_a.bin; a path ending in a separator yields an
							// empty name.
							_fileName = taskPath.substring(taskPath.lastIndexOf(File.separator)+1, taskPath.length());
						}else if(taskPath.indexOf("/") != -1){
							_fileName = taskPath.substring(taskPath.lastIndexOf("/")+1, taskPath.length());
						}
						if(TextUtils.isEmpty(_fileName)){
							OTSLog.e(TAG, "无法解析出任务名称:"+_fileName);
							savePath = "";
						}else{
							savePath = cfg.getTempDir()+File.separator+flag_common+"_"+_fileName;
						}
					}else{
						savePath = "";
					}
					// Restores the full retry budget for each new download.
					reCount = reconnectCount;
					
					TaskDataCollector.getInstance().getTaskInfo(flag_common+"").setStartTime(System.currentTimeMillis());
					//更新UI
					fm.addUiInfo(TimeUtils.getTime(),
							"\"开始下载... , ftp地址" + taskPath+",当前是第"+count+"次下载"+"\"");
				}
				nativeObj.doFtpDownload(url, timeOut, savePath, flag_common+"", cfg.getDexClassLoader());
				
				ti = TaskDataCollector.getInstance().getTaskInfo(flag_common+"");
				TaskDataCollector.getInstance().updateTargetInfo(ti, cfg.getInterval());
				
				if(stopFlag){
					ti.setResult("-2:强制停止");
				}
				// Measured from the stamped start time, which a retry does not reset, so the time
				// of a reconnected download includes its failed attempts.
				time = System.currentTimeMillis()-ti.getStartTime();
				ti.setDuration(time);
				if(ti.getResult() == 0){
					fm.addUiInfo(
							TimeUtils.getTime(),
							"\" 结果:下载成功,第" + testNumber + "次测试,任务耗时(ms):"
									+ time + "\"");
					OTSLog.d(TAG, "任务编号:"
							+ ti.getTaskID() + ",结果编号:"
							+ ti.getResult());
					reCount = 0;
				}else if( ti.getResult() == 7
						|| ti.getResult() == 23){
					// 重连
					--reCount;
					// With reconnectCount 3, three consecutive 7 or 23 results report connection
					// counts 1, 2 and 3, and the third ends the task with reCount 0.
					if (reCount > 0) {
						reconnectFlag = false;
						fm.addUiInfo(TimeUtils.getTime(), "\"结果:下载失败,第" + testNumber
								+ "次测试,连接次数:" + (reconnectCount - reCount)
								+ ",正在重新连接...\"");
						OTSLog.d(TAG, "任务编号:"
								+ ti.getTaskID() + ",结果编号:"
								+ ti.getResult());
						// Skips addTaskInfo, so an attempt that will be retried is not recorded.
						continue;
					} else {
						reconnectFlag = true;
						fm.addUiInfo(
								TimeUtils.getTime(),
								"\" 结果:下载失败,第" + testNumber + "次测试,连接次数:"
										+ (reconnectCount - reCount)
										+ ",终止本次任务,任务耗时(ms):"
										+ time + "\"");
						OTSLog.d(TAG, "任务编号:"
								+ ti.getTaskID() + ",结果编号:"
								+ ti.getResult());
					}
				}else if(ti.getResult() == -2){
					reCount = 0;
					fm.addUiInfo(
							TimeUtils.getTime(),
							"\" 结果:下载失败,第" + testNumber + "次测试,失败原因:" + ti.getReason()
									+ ",任务耗时(ms):" + time + "\"");
					OTSLog.d(TAG, "任务编号:"
							+ ti.getTaskID() + ",结果编号:"
							+ ti.getResult());
				}else{
					reconnectFlag = true;
					fm.addUiInfo(TimeUtils.getTime(),
							"\" 结果:下载失败,第" + testNumber + "次测试,任务耗时(ms):"+time+"\"");
					reCount = 0;
					OTSLog.d(TAG, "任务编号:"
							+ ti.getTaskID() + ",结果编号:"
							+ ti.getResult());
				}
				// Reached once per finished download; every branch above leaves reCount at 0, so
				// mode 0 exits after this call.
				fm.addTaskInfo(ti);
			}
			break;
		case 1:
			startTime = System.currentTimeMillis();
			// The window is checked only before each attempt, not while doFtpDownload runs.
			while(System.currentTimeMillis() - startTime < durationTime){
				if(reconnectFlag){
					flag_duration = System.currentTimeMillis();
					TaskDataCollector.getInstance().getTaskInfo(flag_duration+"").setStartTime(System.currentTimeMillis());
					reCount = reconnectCount;
					if(cfg.getShouldSavefile() == 1){
						String _fileName = "";
						if(taskPath.indexOf(File.separator) != -1){
							_fileName = taskPath.substring(taskPath.lastIndexOf(File.separator)+1, taskPath.length());
						}else if(taskPath.indexOf("/") != -1){
							_fileName = taskPath.substring(taskPath.lastIndexOf("/")+1, taskPath.length());
						}
						if(TextUtils.isEmpty(_fileName)){
							OTSLog.e(TAG, "无法解析出任务名称:"+_fileName);
							savePath = "";
						}else{
							savePath = cfg.getTempDir()+File.separator+flag_duration+"_"+_fileName;
						}
					}else{
						savePath = "";
					}
					fm.addUiInfo(TimeUtils.getTime(),
							"\"开始下载...ftp地址:"+taskPath+",当前是第"+count+"次下载"+"\"");
				}
				nativeObj.doFtpDownload(url, timeOut, savePath, flag_duration+"", cfg.getDexClassLoader());
				
				ti = TaskDataCollector.getInstance().getTaskInfo(flag_duration+"");
				TaskDataCollector.getInstance().updateTargetInfo(ti, cfg.getInterval());
				
				
				// Time is taken before the stop check so that a stopped attempt also records its
				// duration.
				time = System.currentTimeMillis()-ti.getStartTime();
				if(stopFlag){
					ti.setResult("-2:强制停止");
					ti.setDuration(time);
					fm.addUiInfo(TimeUtils.getTime(),
							"\" 结果:下载失败,第" + testNumber + "次测试,任务耗时(ms):"
									+ time + "\"");
					OTSLog.d(TAG, "任务编号:"
							+ ti.getTaskID() + ",结果编号:"
							+ ti.getResult());
					fm.addTaskInfo(ti);
					reCount = 0;
					// Leaves the duration loop; reCount 0 then ends the outer loop too.
					break;
				}//stopFlag
				if(ti.getResult() == 0){
					fm.addUiInfo(TimeUtils.getTime(),
							"\" 结果:"+taskPath+"下载成功, 测试描述:该文件第"+count+"次下载,任务耗时(ms):"+time+"\"");
					OTSLog.d(TAG, "任务编号:"
							+ ti.getTaskID() + ",结果编号:"
							+ ti.getResult());
					reCount = 0;
					// The next iteration starts a new download under a new timestamp key.
					reconnectFlag = true;
					ti.setDuration(time);
				}else{
					if(ti.getResult() == 7
							|| ti.getResult() == 23){
						// 重连
						--reCount;
						if (reCount > 0) {
							reconnectFlag = false;
							fm.addUiInfo(TimeUtils.getTime(),
									"\" 结果:下载失败, 测试描述:该文件第"+count+"次下载"+
											",连接次数:" + (reconnectCount - reCount)
											+ ",正在重新连接...\"");
							OTSLog.d(TAG, "任务编号:"
									+ ti.getTaskID() + ",结果编号:"
									+ ti.getResult());
							// Retries the same download within the current duration window.
							continue;
						} else {
							reconnectFlag = true;
							fm.addUiInfo(TimeUtils.getTime(),
									"\" 结果:下载失败, 测试描述:该文件第"+count+"次下载"+
											",连接次数:" + (reconnectCount - reCount)
											+ ",终止本次任务,任务耗时(ms):" + time + "\"");
									
							fm.addTaskInfo(ti);
							ti.setDuration(time);
							OTSLog.d(TAG, "任务编号:"+ ti.getTaskID() + ",结果编号:"+ ti.getResult());
							// An exhausted retry budget ends the whole duration run even if time
							// remains; the record was already added here, so this skips the
							// addTaskInfo below.
							break;
						}
					}else{
						// Other failures do not end the run; the next iteration starts a fresh
						// download.
						reconnectFlag = true;
						fm.addUiInfo(TimeUtils.getTime(),
								"\" 结果:下载失败, 测试描述:该文件第"+count+"次下载"+",任务耗时(ms):"+time+"\"");
						OTSLog.d(TAG, "任务编号:"
								+ ti.getTaskID() + ",结果编号:"
								+ ti.getResult());
						reCount = 0;
						ti.setDuration(time);
					}
				}//if,else
				fm.addTaskInfo(ti);  //每次单独测试结果也添加到列表中 
				// Retries skip this line, so count advances only for finished downloads.
				count++;
			}
			reCount = 0;
			break;
		}
		}
	}

}
