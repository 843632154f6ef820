package com.evrerel.ftp.domain;

import android.text.TextUtils;

import com.evrerel.ftp.config.Constant;
import com.evrerel.ftp.util.ConfigurationUtils;
import com.evrerel.ftp.util.FileUtils;
import com.evrerel.ftp.util.OTSLog;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Settings for one FTP upload or download test. complete() must succeed before tasks holds a
 * usable queue.
 */
public class FtpConfiguration {

	private final static String TAG = "FtpConfiguration";
	//传送到otssdk保存的文档路径
	private String summaryReportPath = Constant.defaultSummaryReportPath;
	private String detailReportPath = Constant.defaultDetailReportPath;
	private String tempDir = Constant.defaultTempDir;
	/**
	 * Starts out as the same default directory as tempDir; it changes only through
	 * setUploadFileDir.
	 */
	private String uploadFileDir= Constant.defaultTempDir;
	//Ip地址列表  ip切换，第⼀一个ip为pingip
	private ArrayList<String> ipLists;
	private int requestType = 0; //0:上传  1:下载
	private boolean isMbps = true; //true：计算网速用Mbps false：计算网速用byte
	/**
	 * 20 * 1000 = 20000.
	 */
	private long timeout = 20*1000;
	/**
	 * Static, so this value is shared by every FtpConfiguration instance rather than kept per
	 * test.
	 */
	public static String allRate = "0";
	/**
	 * Static like allRate, so one value is shared by every instance.
	 */
	public static double delay=0;
	//ots云端服务器的IP地址  由apk决定是否传给客户端
	public String otsCloudServerIP = "203.0.113.10";
	public String otsCloudServerPort = "80";
	// =================全局配置==================
	// 地址(如FTP服务器地址)
	public String ftpAddr = "203.0.113.20";
	public String ftpPort = "21";
	private String ftpUserName = "ftpuser";
	private String ftpPWD = "<FTP_PASSWORD>";
	private String taskItemId = "03002";
	private String taskItemFile = "ftpdownload.txt";
	private int addrType = 0;
	private String taskItemName = Constant.defaultTaskItemName;
	private String addr;
	private int threadNumber = 1;
	// 任务队列
	private ArrayList<String> tasks; //按顺序排序的任务地址，测试的时候是一个个统计，这样方便后面统计丢包率,暂时 还用来放地址
	private int buffersize = 4096;
	private int shouldSavefile = 1;
	private String OTSVersionName;
	private String logVersion = "_10";
	private int runtime = 1; //测量轮次
	private String subType ;
	//用例真实文件路径    /sdcard/Android/OTS/download
	private String taskDir ;
	private long interval = 1000 ;   //采样间隔
	/**
	 * 5 * 60 * 1000 = 300000.
	 */
	private long duration = 5 * 60 * 1000 ;  //测量时长
	private int reconnect = 5 ;  //重连次数
	private int testType = 0 ;   //ftp测试类型
	/**
	 * 5242880 = 5 * 1024 * 1024 bytes.
	 */
	private long uploadSize = 5242880;//5M
	
	/**
	 * @return the summaryReportPath
	 */
	public String getSummaryReportPath() {
		return summaryReportPath;
	}

	public ArrayList<String> getIpLists() {
		return ipLists;
	}

	public void setIpLists(ArrayList<String> ipLists) {
		this.ipLists = ipLists;
	}

	public String getUploadFileDir() {
		return uploadFileDir;
	}

	public void setUploadFileDir(String uploadFileDir) {
		this.uploadFileDir = uploadFileDir;
	}

	public long getUploadSize() {
		return uploadSize;
	}

	public void setUploadSize(long uploadSize) {
		this.uploadSize = uploadSize;
	}

	/**
	 * @param summaryReportPath the summaryReportPath to set
	 */
	public void setSummaryReportPath(String summaryReportPath) {
		this.summaryReportPath = summaryReportPath;
	}

	/**
	 * @return the detailReportPath
	 */
	public String getDetailReportPath() {
		return detailReportPath;
	}

	/**
	 * @param detailReportPath the detailReportPath to set
	 */
	public void setDetailReportPath(String detailReportPath) {
		this.detailReportPath = detailReportPath;
	}

	/**
	 * @return the tempDir
	 */
	public String getTempDir() {
		return tempDir;
	}

	/**
	 * @param tempDir the tempDir to set
	 */
	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}

	/**
	 * @return the requestType
	 */
	public int getRequestType() {
		return requestType;
	}

	/**
	 * @param requestType the requestType to set
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * @return the isMbps
	 */
	public boolean isMbps() {
		return isMbps;
	}

	/**
	 * @param isMbps the isMbps to set
	 */
	public void setMbps(boolean isMbps) {
		this.isMbps = isMbps;
	}

	/**
	 * @return the timeout
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return the otsCloudServerIP
	 */
	public String getOtsCloudServerIP() {
		return otsCloudServerIP;
	}

	/**
	 * @param otsCloudServerIP the otsCloudServerIP to set
	 */
	public void setOtsCloudServerIP(String otsCloudServerIP) {
		this.otsCloudServerIP = otsCloudServerIP;
	}

	/**
	 * @return the otsCloudServerPort
	 */
	public String getOtsCloudServerPort() {
		return otsCloudServerPort;
	}

	/**
	 * @param otsCloudServerPort the otsCloudServerPort to set
	 */
	public void setOtsCloudServerPort(String otsCloudServerPort) {
		this.otsCloudServerPort = otsCloudServerPort;
	}

	public String getFtpAddr() {
		return ftpAddr;
	}

	public void setFtpAddr(String ftpAddr) {
		this.ftpAddr = ftpAddr;
	}

	/**
	 * @return the ftpPort
	 */
	public String getFtpPort() {
		return ftpPort;
	}

	/**
	 * @param ftpPort the ftpPort to set
	 */
	public void setFtpPort(String ftpPort) {
		this.ftpPort = ftpPort;
	}

	/**
	 * @return the ftpUserName
	 */
	public String getFtpUserName() {
		return ftpUserName;
	}

	/**
	 * @param ftpUserName the ftpUserName to set
	 */
	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	/**
	 * @return the ftpPWD
	 */
	public String getFtpPWD() {
		return ftpPWD;
	}

	/**
	 * @param ftpPWD the ftpPWD to set
	 */
	public void setFtpPWD(String ftpPWD) {
		this.ftpPWD = ftpPWD;
	}

	/**
	 * @return the taskItemId
	 */
	public String getTaskItemId() {
		return taskItemId;
	}

	/**
	 * @param taskItemId the taskItemId to set
	 */
	public void setTaskItemId(String taskItemId) {
		this.taskItemId = taskItemId;
	}

	/**
	 * @return the taskItemFile
	 */
	public String getTaskItemFile() {
		return taskItemFile;
	}

	/**
	 * @param taskItemFile the taskItemFile to set
	 */
	public void setTaskItemFile(String taskItemFile) {
		this.taskItemFile = taskItemFile;
	}

	/**
	 * @return the addrType
	 */
	public int getAddrType() {
		return addrType;
	}

	/**
	 * @param addrType the addrType to set
	 */
	public void setAddrType(int addrType) {
		this.addrType = addrType;
	}

	/**
	 * @return the taskItemName
	 */
	public String getTaskItemName() {
		return taskItemName;
	}

	/**
	 * @param taskItemName the taskItemName to set
	 */
	public void setTaskItemName(String taskItemName) {
		this.taskItemName = taskItemName;
	}

	/**
	 * @return the threadNumber
	 */
	public int getThreadNumber() {
		return threadNumber;
	}

	/**
	 * @param threadNumber the threadNumber to set
	 */
	public void setThreadNumber(int threadNumber) {
		this.threadNumber = threadNumber;
	}

	/**
	 * @return the addr
	 */
	public String getAddr() {
		return addr;
	}

	/**
	 * @param addr the addr to set
	 */
	public void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * @return the buffersize
	 */
	public int getBuffersize() {
		return buffersize;
	}

	/**
	 * @param buffersize the buffersize to set
	 */
	public void setBuffersize(int buffersize) {
		this.buffersize = buffersize;
	}

	/**
	 * @return the shouldSavefile
	 */
	public int getShouldSavefile() {
		return shouldSavefile;
	}

	/**
	 * @param shouldSavefile the shouldSavefile to set
	 */
	public void setShouldSavefile(int shouldSavefile) {
		this.shouldSavefile = shouldSavefile;
	}

	/**
	 * @return the oTSVersionName
	 */
	public String getOTSVersionName() {
		return OTSVersionName;
	}

	/**
	 * @param oTSVersionName the oTSVersionName to set
	 */
	public void setOTSVersionName(String oTSVersionName) {
		OTSVersionName = oTSVersionName;
	}

	/**
	 * @return the logVersion
	 */
	public String getLogVersion() {
		return logVersion;
	}

	/**
	 * @param logVersion the logVersion to set
	 */
	public void setLogVersion(String logVersion) {
		this.logVersion = logVersion;
	}

	/**
	 * @return the runtime
	 */
	public int getRuntime() {
		return runtime;
	}

	/**
	 * @param runtime the runtime to set
	 */
	public void setRuntime(int runtime) {
		this.runtime = runtime;
	}

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * @return the taskDir
	 */
	public String getTaskDir() {
		return taskDir;
	}

	/**
	 * @param taskDir the taskDir to set
	 */
	public void setTaskDir(String taskDir) {
		this.taskDir = taskDir;
	}

	public ArrayList<String> getTasks() {
		return tasks;
	}

	public void setTasks(ArrayList<String> tasks) {
		this.tasks = tasks;
	}

	/**
	 * @return the interval
	 */
	public long getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * @return the reconnect
	 */
	public int getReconnect() {
		return reconnect;
	}

	/**
	 * @param reconnect the reconnect to set
	 */
	public void setReconnect(int reconnect) {
		this.reconnect = reconnect;
	}

	/**
	 * @return the testType
	 */
	public int getTestType() {
		return testType;
	}

	/**
	 * @param testType the testType to set
	 */
	public void setTestType(int testType) {
		this.testType = testType;
	}

	private DexClassLoader dexClassLoader;
	/**
	 * @return the dexClassLoader
	 */
	public DexClassLoader getDexClassLoader() {
		// Only logs a missing loader; null is still returned, so callers must handle it
		// themselves.
		if(dexClassLoader==null){
			OTSLog.e(TAG, "第三方传递的类加载器为空,将会导致数据无法统计的问题");
		}
		return dexClassLoader;
	}
	/**
	 * @param dexClassLoader the dexClassLoader to set
	 */
	public void setDexClassLoader(DexClassLoader dexClassLoader) {
		this.dexClassLoader = dexClassLoader;
	}

	public FtpConfiguration() {

	}

	//检查配置文件是否是正常的
	public boolean complete(){
		// addrType 1 reads the task addresses from a file under taskDir. Any other value builds a
		// single task from ftpAddr and addr.
		if(addrType==1){
			String filePath = taskDir + File.separator + taskItemFile;
			if(TextUtils.isEmpty(filePath)){
				OTSLog.e(TAG, "ftp配置有误,无法获取用例中的任务文件: " + filePath);
				return false;
			}
//			本地文件/sdcard/Android/OTS/download
			String taskFileStr =  FileUtils.parseFile2String(filePath);
			// An empty or unreadable task file stops here, before the queue is replaced.
			if(TextUtils.isEmpty(taskFileStr)){
				OTSLog.e(TAG, "无法获取任务文件中的内容:" + taskFileStr);
				return false;
			}
			//创建下载队列
			setTasks(ConfigurationUtils.getTasksByString(taskFileStr));
		}else{
			//边界条件检查
			if(TextUtils.isEmpty(addr)){
				OTSLog.e(TAG, "单任务配置有误,无法获取ftp中的文件位置:"+addr);
				return false;
			}
			if(ftpAddr.indexOf(":")==-1){
				ftpAddr+=":"+ftpPort;
			}
			//创建下载队列
			setTasks(ConfigurationUtils.getTasksByString(ftpAddr+File.separator+addr));
		}

		// The parser may return null or an empty list, and both count as an incomplete
		// configuration.
		if(tasks == null || tasks.size()==0){
			OTSLog.e(TAG, "任务列表无效");
			return false ;
		}
		return true ;
	}
}
