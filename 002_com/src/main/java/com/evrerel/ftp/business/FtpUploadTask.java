/*
 * Uploads a temporary file of fileSize bytes to the FTP address through the native libcurl
 * binding, either once per test (testType 0) or over and over until durationTime runs out
 * (testType 1). Each upload attempt is tracked by a TaskInfo that TaskDataCollector returns for a
 * timestamp key; the same key is passed to doFtpUpload and is then used to read back the result.
 * Results 7 and 23 are retried up to reconnectCount times; any other result ends the retry
 * sequence. Every finished attempt is reported through fm. The temporary file is deleted at the
 * end, whether or not it could be created.
 */
package com.evrerel.ftp.business;

import com.chinamobile.ots.nativemethod.LibcurlNativeMethod;
import com.evrerel.ftp.dao.TaskDataCollector;
import com.evrerel.ftp.domain.FtpConfiguration;
import com.evrerel.ftp.domain.TaskInfo;
import com.evrerel.ftp.ifunction.FtpRunnable;
import com.evrerel.ftp.util.DoubleParse;
import com.evrerel.ftp.util.FileUtils;
import com.evrerel.ftp.util.OTSLog;
import com.evrerel.ftp.util.TimeUtils;

import java.io.File;

public class FtpUploadTask extends FtpRunnable {

	private static final String TAG = "FtpUploadTask";
	
	
	
	public FtpUploadTask(FtpConfiguration cfg, int testNumber,String taskPath,LibcurlNativeMethod nativeObj, long fileSize) {
		super(cfg,testNumber,taskPath, nativeObj, fileSize);
	}

	

	@Override
	public void run() {
		// reCount counts the retries left for the current attempt sequence; the outer loop runs
		// while it is positive, so every branch that finishes a sequence sets it to 0.
		int reCount = reconnectCount;//重连次数
		//临时文件路径
		String absPath = cfg.getUploadFileDir()+File.separator+temp_fileName;
		int count = 1;//与重连次数无关,该文件第几次上传
		// Uploading only happens if the temporary file is created. On failure, the else branch
		// reports the error and no upload is tried.
		if(FileUtils.createTargetFile(absPath,fileSize))
		{
			OTSLog.d(TAG,TimeUtils.getTime()+",创建临时文件成功,文件大小:"+DoubleParse.parseFlux(fileSize)+";文件路径: "+absPath);
		while (reCount > 0) {
			switch (testType) {
			case 0:
				// reconnectFlag is true only at the start of a new sequence. A retry leaves it
				// false, so the same flag_common key and start time are reused and reCount keeps
				// counting down.
				if (reconnectFlag) {

					flag_common = System.currentTimeMillis();
					TaskDataCollector.getInstance().getTaskInfo(flag_common + "").setStartTime(flag_common);

					// Reset here so a new sequence does not inherit the count left by an earlier
					// one.
					reCount = reconnectCount;//从头开始，否则上次重连次数会叠加
					fm.addUiInfo(TimeUtils.getTime(), "\"开始上传...,ftp地址:" + taskPath + "\"");
					OTSLog.d(TAG, "常规模式,开始时间" + TimeUtils.getTime() + ",开始上传...,ftp地址:" + taskPath);
				}
				nativeObj.doFtpUpload(this.url, this.timeOut, absPath, flag_common + "",	//执行上传
						cfg.getDexClassLoader());
				TaskInfo common = TaskDataCollector.getInstance().getTaskInfo(flag_common + "");
				OTSLog.d(TAG, "libcurl返回结果:" + common.getResult());
				TaskDataCollector.getInstance().updateTargetInfo(common, cfg.getInterval());
				// A forced stop overrides whatever libcurl returned. This happens before the
				// result checks below, which look for -2.
				if (stopFlag) { //强制停止
					common.setResult("-2:强制停止");
					OTSLog.d(TAG, "强制停止任务");
				}
				// The start time is not reset on retries, so the time covers every attempt in the
				// sequence, not only the last one.
				long time = System.currentTimeMillis() - common.getStartTime();
				common.setDuration(time);
				if (common.getResult() == 0) {// 成功
					fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传成功,第" + testNumber + "次测试,任务耗时(ms):" + time + "\"");
					OTSLog.d(TAG, "上传成功" + ",任务编号:" + common.getTaskID() + ",结果编号:" + common.getResult());
					reconnectFlag = true;
					reCount = 0;
				} else if (common.getResult() == 7 || common.getResult() == 23) { // CURLE_COULDNT_CONNECT(7:无法连接到FTP服务器)或者       CURLE_WRITE_ERROR(写本地文件错误)
					reconnectFlag = false;
					--reCount;
					if (reCount > 0) {
						fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败,第" + testNumber + "次测试,连接次数:" + (reconnectCount - reCount) + ",正在重新连接...\"");
						OTSLog.d(TAG, "上传失败" + ",任务编号:" + common.getTaskID() + ",结果编号:" + common.getResult());
						// This goes back to the outer while loop, which re-enters case 0 with
						// reconnectFlag still false.
						continue;
					} else {
						reconnectFlag = true;

						fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败,第" + testNumber + "次测试,连接次数:" + (reconnectCount - reCount) + ",终止本次任务,任务耗时(ms):" + time + "\"");
						OTSLog.d(TAG, "上传失败,任务编号:" + common.getTaskID() + ",结果编号:" + common.getResult());
					}
				} else if (common.getResult() == -2) { // 强制停止
					reCount = 0;
					fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败,第" + testNumber + "次测试,任务耗时(ms):" + time + "\"");
					OTSLog.d(TAG, "上传失败" + ",任务编号:" + common.getTaskID() + ",结果编号:" + common.getResult());
				} else {
					// For any other code, success is decided by isUploadFinish instead of the
					// return value, and no retry is made.
					reconnectFlag = true;
					reCount = 0;	//其他结果不再重连
					// 根据是否上传完毕判断结果
					if (common.isUploadFinish()) {
						common.setResult("0:success");
						fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传成功,第" + testNumber + "次测试,任务耗时(ms):" + time + "\"");
						OTSLog.d(TAG, "上传成功" + ",任务编号:" + common.getTaskID() + ",结果编号:" + common.getResult());
					} else {
						fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败,第" + testNumber + "次测试,任务耗时(ms):" + time + "\"");
						OTSLog.d(TAG, "上传失败" + ",任务编号:" + common.getTaskID() + ",结果编号:" + common.getResult());
					}
				}
				// Only the retry path skips this, so each sequence is recorded once, with its
				// final result.
				fm.addTaskInfo(common);
				break;
			case 1:
				long startTime = System.currentTimeMillis();
				while (true) {
					// The time limit is checked only between uploads, so an upload in progress
					// runs to completion past durationTime.
					if (System.currentTimeMillis() - startTime >= durationTime) {
						reCount = 0;
						break;
					}
					if (reconnectFlag) {

						// Each new upload in duration mode gets a fresh timestamp key, and so a
						// separate TaskInfo.
						flag_duration = System.currentTimeMillis();		//获取新的标记
						TaskInfo ti = TaskDataCollector.getInstance().getTaskInfo(flag_duration + "");
						ti.setStartTime(System.currentTimeMillis());	//设置新起始时间

						reCount = reconnectCount;//从头开始，否则上次重连次数会叠加
						fm.addUiInfo(TimeUtils.getTime(), "\"开始上传...,ftp地址:" + taskPath + "\"");
						OTSLog.d(TAG, "长保模式,开始时间:" + TimeUtils.getTime() + "开始上传...,ftp地址:" + taskPath + "第" + testNumber + "次测试");
					}

					nativeObj.doFtpUpload(url, timeOut, absPath, flag_duration + "",	//上传文件
							cfg.getDexClassLoader());
					TaskInfo duration = TaskDataCollector.getInstance().getTaskInfo(flag_duration + "");
					OTSLog.d(TAG, "libcurl返回结果:" + duration.getResult());
					TaskDataCollector.getInstance().updateTargetInfo(duration, cfg.getInterval());

					long dtime = System.currentTimeMillis() - duration.getStartTime();//本次上传耗时
					if (stopFlag) {//强制停止
						duration.setResult("-2:强制停止");
						duration.setDuration(dtime);
						fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败,第" + testNumber + "次测试,任务耗时(ms):" + dtime + "\"");
						OTSLog.d(TAG, "强制停止,上传失败,任务编号:" + duration.getTaskID() + ",结果编号:" + duration.getResult());
						fm.addTaskInfo(duration);
						reCount = 0;
						break;
					} else if (duration.getResult() == 0) {// 成功
						fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传成功, 测试描述:该文件第" + count + "次上传,任务耗时(ms):" + dtime + "\"");
						OTSLog.d(TAG, "上传成功" + ",任务编号:" + duration.getTaskID() + ",结果编号:" + duration.getResult());
						// This does not leave the inner loop; setting reconnectFlag starts the
						// next upload of the same file with a new key.
						reconnectFlag = true;
						reCount = 0;
						duration.setDuration(dtime);
					} else if (duration.getResult() == 7 || duration.getResult() == 23) {{// CURLE_COULDNT_CONNECT(7:无法连接到FTP服务器)或者CURLE_WRITE_ERROR(写本地文件错误)
						reconnectFlag = false;
						--reCount;
						if (reCount > 0) {
							fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败, 测试描述:该文件第" + count + "次上传,连接次数:" + (reconnectCount - reCount) + ",正在重新连接...\"");
							OTSLog.d(TAG, "上传失败" + ",任务编号:" + duration.getTaskID() + ",结果编号:" + duration.getResult());
							// Goes back to the top of the inner loop and retries with the same
							// flag_duration, within the same time window.
							continue;
						} else {
							// Once retries are used up, reCount is 0, so breaking out of the inner
							// loop also ends the outer loop.
							reconnectFlag = true;
							fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败, 测试描述:该文件第" + count + "次上传,连接次数:" + (reconnectCount - reCount) + ",终止本次任务,任务耗时(ms):" + dtime + "\"");
							OTSLog.d(TAG, "上传失败,任务编号:" + duration.getTaskID() + ",结果编号:" + duration.getResult());
							fm.addTaskInfo(duration);
							duration.setDuration(dtime);
							break;
						}
					}
					} else {
						reconnectFlag = true;
						reCount = 0;
						duration.setDuration(dtime);
						try {//暂停1秒
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						//此处的上传完毕指正常上传完毕
						if (duration.isUploadFinish()) {
							duration.setResult("0:success");
							fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传成功,测试描述:该文件第" + count + "次上传,任务耗时(ms):" + dtime + "\"");
							OTSLog.d(TAG, "上传成功" + ",任务编号:" + duration.getTaskID() + ",结果编号:" + duration.getResult());
						} else {
							fm.addUiInfo(TimeUtils.getTime(), "\" 结果:上传失败,测试描述:该文件第" + count + "次上传,任务耗时(ms)" + dtime + "\"");
							OTSLog.d(TAG, "上传失败" + ",任务编号:" + duration.getTaskID() + ",结果编号:" + duration.getResult());
						}
					}
					fm.addTaskInfo(duration);
					// count numbers the uploads of this file in the messages. Retries skip this
					// line through continue, so they do not advance it.
					count++;
				}
				break;
			default:
				break;
			}
		}
	}else
	{
		OTSLog.e(TAG,"创建临时文件失败");
		fm.addUiInfo(TimeUtils.getTime(), "\"无法创建临时上传文件,任务失败\"");
	}
	// This runs after both the upload path and the file-creation failure path.
	File f = new File(absPath);
	if(f.exists())
	{
		f.delete();
		OTSLog.d(TAG, TimeUtils.getTime() + ", 成功删除临时文件:" + absPath);
	}
	}

}
