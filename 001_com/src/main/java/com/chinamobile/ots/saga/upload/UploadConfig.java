/*
 * Carries the settings UploadManager reads when it queues and posts reports: the upload URL, the
 * identity and device values sent in the param string, the queue folder and the param format.
 * Fields are package-visible, so UploadManager reads them directly, while code outside the package
 * can only set them. merge lets a partial config update an existing one.
 */
package com.chinamobile.ots.saga.upload;

/**
 * 上传配置：上传地址、上传时附带的身份与设备参数、上传目录
 */
public class UploadConfig {

	/**
	 * Sent as ctptype; 0 unless set.
	 */
	int debugCTPType;
	String uploadCodeURL;
	String appUID;
	String probeID;
	/**
	 * Folder name under uploadDir, used when a file is queued with an empty appid.
	 */
	String defaultAppid;
	String devImei;
	String devMAC;
	String devModel;
	String devType;
	/**
	 * Root of the queue; while it is null, nothing is queued and no pass uploads anything.
	 */
	String uploadDir;
	boolean uploadParamIsXML;

	public UploadConfig() {
	}

	/**
	 * @param uploadParamIsXML 上传参数以XML发送，否则以key=value发送
	 */
	public UploadConfig(boolean uploadParamIsXML) {
		this.uploadParamIsXML = uploadParamIsXML;
	}

	public void setDebugCTPType(int debugCTPType) {
		this.debugCTPType = debugCTPType;
	}

	public void setUploadCodeURL(String uploadCodeURL) {
		this.uploadCodeURL = uploadCodeURL;
	}

	public void setAppUID(String appUID) {
		this.appUID = appUID;
	}

	public void setProbeID(String probeID) {
		this.probeID = probeID;
	}

	public void setDefaultAppid(String defaultAppid) {
		this.defaultAppid = defaultAppid;
	}

	public void setDevImei(String devImei) {
		this.devImei = devImei;
	}

	public void setDevMAC(String devMAC) {
		this.devMAC = devMAC;
	}

	public void setDevModel(String devModel) {
		this.devModel = devModel;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public void setUploadDir(String uploadDir) {
		this.uploadDir = uploadDir;
	}

	public void setUploadParamIsXML(boolean uploadParamIsXML) {
		this.uploadParamIsXML = uploadParamIsXML;
	}

	/**
	 * Takes over the text values that update sets.
	 */
	void merge(UploadConfig update) {
		// A null field in update keeps the current value, so an update can never clear a field,
		// though an empty string does replace it. For example, current appUID "a" with update
		// appUID null stays "a". debugCTPType and uploadParamIsXML are never taken over, because
		// primitives have no unset value.
		uploadCodeURL = update.uploadCodeURL != null ? update.uploadCodeURL : uploadCodeURL;
		appUID = update.appUID != null ? update.appUID : appUID;
		probeID = update.probeID != null ? update.probeID : probeID;
		defaultAppid = update.defaultAppid != null ? update.defaultAppid : defaultAppid;
		devImei = update.devImei != null ? update.devImei : devImei;
		devMAC = update.devMAC != null ? update.devMAC : devMAC;
		devModel = update.devModel != null ? update.devModel : devModel;
		devType = update.devType != null ? update.devType : devType;
		uploadDir = update.uploadDir != null ? update.uploadDir : uploadDir;
	}
}
