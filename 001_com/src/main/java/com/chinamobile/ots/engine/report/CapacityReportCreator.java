/*
 * Writes three CSV reports encoded as GB2312: a monitor report, a summary report and a detail
 * report. Each report's create method makes the file and stores it in a field. Every later add or
 * fill call opens that file in append mode, writes, then flushes and closes it. So the create call
 * must come first; until then the stream is null and gb2312Write writes nothing. The monitor and
 * summary files can start with a block of "label,value" rows built by generateSummaryHeader from
 * fillSummaryHeader. Summary and detail rows carry title/content markers, which are stripped and
 * replaced by extra columns from ReportTitleAprend.
 */
package com.chinamobile.ots.engine.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.chinamobile.ots.engine.report.model.EnginReportStringUtil;
import com.chinamobile.ots.engine.report.model.ReportNetworkUtil;
import com.chinamobile.ots.engine.report.model.SummaryHeader;
import com.chinamobile.ots.jcommon.conf.OTSDirManager;
import com.chinamobile.ots.jcommon.saga.url.SagaUrl;
import com.chinamobile.ots.monitor.environment.EnvironmentInfo;
import com.chinamobile.ots.jcommon.util.ComponentUtil;
import com.chinamobile.ots.util.common.DeviceInfoUtil;
import com.chinamobile.ots.util.common.FileUtils;
import com.chinamobile.ots.util.common.NetworkUtil;
import com.chinamobile.ots.util.common.SIMUtil;
import com.chinamobile.ots.util.jcommon.DateFormater;
import com.chinamobile.ots.util.jlog.OTSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 保存成CSV文档
 */
public class CapacityReportCreator {
	private File detailFile = null;
	private File summaryFile = null;
	private File monitorFile = null;
	/**
	 * Multiline pattern where each match is one line without its terminator. Joining all matches
	 * removes line breaks, so "a\r\nb" becomes "ab".
	 */
	private Pattern linePattern = Pattern.compile("(?m)^.*$");
	private ServiceEventMonitorInfo monitorInfo;
	/**
	 * Column title row for the monitor file, written once by addMonitorReportTitle after the
	 * header. It ends with CRLF and stays in Chinese whatever languageCode is.
	 */
	private String monitorTitle = "测试时间,网络(1)小区信息,网络(2)小区信息,网络(1)网络制式,网络(2)网络制式,"
			+ "网络(1)信号强度(dBm),网络(2)信号强度(dBm),网络(1)SINR(dB),网络(2)SINR(dB),SSID,"
			+ "WIFI信号强度(dBm),网络制式,2G(上行/下行)(KB),3G(上行/下行)(KB),4G(上行/下行)(KB),"
			+ "WIFI(上行/下行)(KB),电量,内存,CPU,GPS坐标,GPS速率,应用所占内存(MB),应用所占CPU,应用所占流量(上行/下行)(KB),内网IP,公网IP"
			+ "\r\n";
	/**
	 * Replaced by a new object on every fillSummaryHeader call, so it holds the values of the most
	 * recent header.
	 */
	private SummaryHeader sumheader;

	private Context context;
	private ReportTitleAprend reportTitleAprend;
	private ReportTitleAprend reportDetailAprrend;
	private ReportNetworkUtil reportNetworkUtil;
	private String appid;   //这个参数暂作保留

	/**
	 * Only the exact value "en" switches generateSummaryHeader to English labels. The value is
	 * also passed to getCommonTitle for the summary and detail title columns.
	 */
	private String languageCode = "zh"; // 中文
	private WeakReference<Context> mcontext;

	/**
	 * The context is taken from the weak reference at once and kept in the context field. Summary
	 * and detail use separate ReportTitleAprend instances, so the MOS flag set for detail rows
	 * does not reach summary rows.
	 */
	public CapacityReportCreator(Context context, String appId) {
		mcontext = new WeakReference<Context>(context);
		this.context = mcontext.get();
		appid = appId;
		reportTitleAprend = new ReportTitleAprend();
		reportDetailAprrend = new ReportTitleAprend();
		reportNetworkUtil = new ReportNetworkUtil(this.context);
	}

	public void setLanguageCode(final String languageCode) {
		this.languageCode = languageCode;
	}

	/**
	 * Order matters here: the file is created, the summary header and the title row are appended,
	 * and only then does monitoring begin. Later calls to addMonitorReportInfo and addMonitorEnd
	 * write the rows that ServiceEventMonitorInfo produces below that title.
	 */
	public void createMonitorReport(String savePath) {
		monitorFile = createFile(savePath);
        addMonitorHeader();
        addMonitorReportTitle();
		monitorInfo = new ServiceEventMonitorInfo();
		monitorInfo.begin(context);
	}

	/**
	 * Returns true even when monitorFile is null, because gb2312Write then skips the write. It
	 * returns false only if building the header throws.
	 */
	public boolean addMonitorHeader() {
		FileOutputStream monitorfop = getFileOutputStream(monitorFile);
		boolean result = false;
		try {
			String header = generateSummaryHeader();
			gb2312Write(header, monitorfop);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		closeStream(monitorfop);
		return result;
	}
	
	
	public boolean addMonitorReportTitle() {
		FileOutputStream monitorfop = getFileOutputStream(monitorFile);
		boolean result = false;
		try {
			gb2312Write(monitorTitle, monitorfop);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		closeStream(monitorfop);
		return result;
	}

	/**
	 * Before createMonitorReport, monitorInfo is null; the exception from accept() is caught and
	 * the method returns false.
	 */
	public boolean addMonitorReportInfo() {
		FileOutputStream monitorfop = getFileOutputStream(monitorFile);
		boolean isok = false;
		try {
			gb2312Write(monitorInfo.accept(), monitorfop);
			isok = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		closeStream(monitorfop);
		return isok;
	}
	
	
	public boolean addMonitorEnd() {
		boolean isok = false;
		FileOutputStream monitorfop = getFileOutputStream(monitorFile);
		// When the stream cannot be opened, monitorInfo.end() is not called at all, and the method
		// returns false.
		if (monitorfop != null) {
			try {
				String monitoredInfo = monitorInfo.end();
				gb2312Write(monitoredInfo, monitorfop);
				isok = true;
			} catch (Exception ex) {
				OTSLog.e("", "addMonitorEnd ex->" + ex.getMessage());
			}
		}
		closeStream(monitorfop);
		return isok;
	}

	public void createSummaryReport(String savePath) {
		summaryFile = createFile(savePath);
	}

	public boolean addSummaryHeader() {
		FileOutputStream summaryfop = getFileOutputStream(summaryFile);
		boolean result = false;
		try {
			String header = generateSummaryHeader();
			gb2312Write(header, summaryfop);
			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		closeStream(summaryfop);
		return result;
	}

	/**
	 * Synchronized on this instance, together with addDetaiReportInfo, so concurrent callers
	 * cannot interleave their rows in the files. Rows without a marker are written unchanged and
	 * keep their own line endings.
	 */
	public synchronized void addSummaryReportInfo(List<String> content) {
		if (content == null)
			return;
		if (content.equals(null))
			return;
		FileOutputStream summaryfop = getFileOutputStream(summaryFile);
		String c = "";
		int contentlenth = content.size();
		for (int i = 0; i < contentlenth; i++) {
			c = content.get(i);
			if (c.toLowerCase().contains("|summarytitle")) {
				// The marker is removed in any letter case, and CR/LF are stripped so the appended
				// common title columns sit on the same line.
				c = c.replaceAll("(?i)\\|summaryTitle", "").replace("\n", "").replace("\r", "");
				c = c + reportTitleAprend.getCommonTitle(languageCode);
			} else if (c.toLowerCase().contains("|summarycontent")) {
				c = c.replace("\n", "").replace("\r", "");
				// The row is split on every content marker, and each piece is followed by the
				// network columns. For example, "a|summaryContentb|summaryContent" splits into "a"
				// and "b", giving a + cols + b + cols. A single trailing marker leaves one piece,
				// which is handled by the else branch.
				String[] split = c.split("(?i)\\|summaryContent");
				if (split.length > 1) {
					c = "";
					for (int j = 0; j < split.length; j++) {
						c = c + split[j] + reportTitleAprend.getReportContentAprend(reportNetworkUtil);
					}
				} else {
					c = c.replaceAll("(?i)\\|summaryContent", "");
					c = c + reportTitleAprend.getReportContentAprend(reportNetworkUtil);
				}
			}
			gb2312Write(c, summaryfop);
		}
		closeStream(summaryfop);
	}

	public void createDetailReport(String savePath) {
		detailFile = createFile(savePath);
	}

	/**
	 * Before any row is written, a case-sensitive check for "MOS" in CaseItemName sets the MOS
	 * flag on the detail title helper. Null or empty rows are skipped. Every row has its line
	 * breaks removed with linePattern before the marker checks.
	 */
	public synchronized void addDetaiReportInfo(List<String> content, String CaseItemName) {
		if (content == null)
			return;
		if (content.equals(null))
			return;
		if (CaseItemName.contains("MOS")) {
			reportDetailAprrend.setMosPhoneTest(true);
		} else {
			reportDetailAprrend.setMosPhoneTest(false);
		}
		FileOutputStream detailfop = getFileOutputStream(detailFile);
		String c = "";
		int contentSize = content.size();
		for (int i = 0; i < contentSize; i++) {
			String s = content.get(i);
			if (TextUtils.isEmpty(s))
				continue;
			String s_tmp = "";
			Matcher m = linePattern.matcher(s);
			while (m.find()) {
				s_tmp += m.group();
			}
			s = s_tmp;
			// Marker checks ignore case, but the marker is removed with a case-insensitive regex.
			// Only the first matching branch applies, so a row carrying both markers is treated as
			// a title.
			if (s.toLowerCase().contains("|detailtitle")) {
				c = s.replaceAll("(?i)\\|detailTitle", "");
				c = c + reportDetailAprrend.getCommonTitle(languageCode);
			} else if (s.toLowerCase().contains("|detailcontent")) {
				c = s.replaceAll("(?i)\\|detailContent", "");
				c = c + reportDetailAprrend.getReportContentAprend(reportNetworkUtil);
			} else
				c = s + "\n";
			gb2312Write(c, detailfop);
		}
		closeStream(detailfop);
	}
	
	/**
	 * Returns null when the file was never created or no longer exists. Append mode keeps
	 * everything written by earlier calls.
	 */
	private FileOutputStream getFileOutputStream(File file) {
		FileOutputStream fop = null;
		if (file != null && file.exists()) {
			try {
				fop = new FileOutputStream(file, true);
			} catch (FileNotFoundException e) {
				OTSLog.e("", "111--" + e.getLocalizedMessage());
			}
		}
		return fop;
	}
	
	
	/**
	 * Flushes, then closes. An IOException is dropped, so callers see no failure here.
	 */
	private void closeStream(FileOutputStream fop) {
		try {
			if (null != fop) {
				fop.flush();
				fop.close();
			}
		} catch (IOException ex2) {
		}
	}

	/**
	 * The path must have a parent directory component, because getParentFile() is dereferenced.
	 * createNewFile leaves an existing file as it is, so its old content stays and new rows are
	 * appended after it.
	 */
	private File createFile(String path) {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	
	/**
	 * 存成GB2312编码
	 */
	protected static void gb2312Write(final String token, final FileOutputStream fp) {
		try {
			if (fp != null) {
				fp.write(token.toString().getBytes("GB2312"), 0, token.toString().getBytes("GB2312").length);
				fp.flush();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			OTSLog.e("", "111--" + e.getMessage());
		}
	}

	/**
	 * Copies login.txt from the data folder under the OTS version directory into the detail file.
	 * The file is read as GB2312 and written back as GB2312. Nothing is written if that file is
	 * missing or cannot be opened.
	 */
	public void fillDetailMosHeader() {
		FileOutputStream detailfop = getFileOutputStream(detailFile);
		File mosAccountFile = new File(OTSDirManager.SD_PATH + OTSDirManager.OTS_VERSION_DIR + File.separator + "data/login.txt");
		if (mosAccountFile.exists()) {
			FileInputStream mosFin = getFileInputStream(mosAccountFile);
			if (mosFin != null) {
				String mosaccount = FileUtils.readFromInputStream(mosFin, "GB2312");
				gb2312Write(mosaccount, detailfop);
			}
		}
		closeStream(detailfop);
	}
	
	private FileInputStream getFileInputStream(File file) {
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
		}
		return fin;
	}
	
	
	/**
	 * The network values are refreshed first so that the cell, signal, SINR and GPS getters below
	 * return current data.
	 */
	private SummaryHeader fillSummaryHeader() {
		EnvironmentInfo eninfo = EnvironmentInfo.getInstance();
		EnvironmentInfo.ThirdPartUserInfo userInfo = eninfo.getThirdPartUserInfo();
		reportNetworkUtil.refreshNetWorkMsg(false);
		sumheader = new SummaryHeader();
		sumheader.time = DateFormater.format7(System.currentTimeMillis());
		sumheader.model = Build.MODEL;
		sumheader.mainufecturers = Build.MANUFACTURER;
		sumheader.osversion = Build.VERSION.RELEASE;
		sumheader.gps = reportNetworkUtil.getGps();
		sumheader.gpsSpeed = reportNetworkUtil.getGpsSpeed();
		sumheader.network = reportNetworkUtil.getConnectedNetwork();
		sumheader.network_name = EnginReportStringUtil.na_Unknown2Line(NetworkUtil.getWifiSSID(context));
		sumheader.server = SagaUrl.IP;
		sumheader.localIp = NetworkUtil.getLocalIP();
		sumheader.publicIp = EnvironmentInfo.getInstance().getIpInfo().getIp();
		// Falls back to "--" when no device info is available.
		sumheader.macAddr = eninfo.getDeviceInfo() == null ? "--" : eninfo.getDeviceInfo().getMac();
		sumheader.cell1 = reportNetworkUtil.getNet1Cell();
		sumheader.cell2 = reportNetworkUtil.getNet2Cell();
		sumheader.net1standard = reportNetworkUtil.getNet1Type();
		sumheader.rssi1 = reportNetworkUtil.getNet1Signal();
		sumheader.net1sinr = reportNetworkUtil.getNet1Sinr();
		sumheader.net2standard = reportNetworkUtil.getNet2Type();
		sumheader.rssi2 = reportNetworkUtil.getNet2Signal();
		sumheader.net2sinr = reportNetworkUtil.getNet2Sinr();

		sumheader.wifirssi = reportNetworkUtil.getWifiSignal();
		sumheader.apn = EnginReportStringUtil.na_Unknown2Line(NetworkUtil.getAPNType(context));
		sumheader.logversion = OTSDirManager.OTS_VERSION_CODE;
		sumheader.appversion = ComponentUtil.getAPPVersionName(context, context.getPackageName()) ;
		String imsi = SIMUtil.getIMSI(context);
		sumheader.mnc = SIMUtil.getMNCByIMSI(imsi, "--");
		sumheader.imei = context == null ? EnvironmentInfo.getInstance().getDeviceInfo().getImei()
				: DeviceInfoUtil.getIMEI(context);
		String province = EnvironmentInfo.getInstance().getLocationData().province;
		String city = EnvironmentInfo.getInstance().getLocationData().city;
		// Location data is the fallback for province and city. Empty values there become "N/A", so
		// these two fields are never empty.
		if (TextUtils.isEmpty(province)) {
			province = "N/A";
		}
		if (TextUtils.isEmpty(city)) {
			city = "N/A";
		}
		// The user-entered value wins unless it is empty or the literal "N/A". For example, a user
		// province of "N/A" with location province "X" gives "X".
		sumheader.province = TextUtils.isEmpty(userInfo.getProvince()) || userInfo.getProvince().equals("N/A") ? province
				: userInfo.getProvince();
		sumheader.city = TextUtils.isEmpty(userInfo.getCity()) || userInfo.getCity().equals("N/A") ? city
				: userInfo.getCity();
		sumheader.phoneNumber = TextUtils.isEmpty(userInfo.getPhoneNum()) ? "N/A" : userInfo.getPhoneNum();
		sumheader.description = TextUtils.isEmpty(userInfo.getDescription()) ? "N/A" : userInfo.getDescription();
		// A description containing a newline is quoted, so the CSV cell keeps it as one field
		// instead of splitting the row.
		if (sumheader.description.contains("\n")) {
			sumheader.description = EnginReportStringUtil.addQuotes(sumheader.description);
		}
		// 角色
		sumheader.userRole = TextUtils.isEmpty(userInfo.getUserRole()) ? "N/A" : userInfo.getUserRole();
		sumheader.location = TextUtils.isEmpty(userInfo.getAddress()) ? EnginReportStringUtil
				.verifyToNa(EnvironmentInfo.getInstance().getLocationData().addrStr) : userInfo.getAddress();
		sumheader.isp = EnginReportStringUtil.verifyToNa(EnvironmentInfo.getInstance().getIpInfo().getIsp());
		// The three manual fields below use "--" rather than "N/A" when they are empty or "N/A".
		sumheader.location_manual = TextUtils.isEmpty(userInfo.getLocationManual())
				|| userInfo.getLocationManual().equals("N/A") ? "--" : userInfo.getLocationManual();
		sumheader.isp_manual = TextUtils.isEmpty(userInfo.getIspManual()) || userInfo.getIspManual().equals("N/A") ? "--"
				: userInfo.getIspManual();
		sumheader.phoneNumber_broadband = TextUtils.isEmpty(userInfo.getPhoneNumberBroadband())
				|| userInfo.getPhoneNumberBroadband().equals("N/A") ? "--" : userInfo.getPhoneNumberBroadband();

		return sumheader;
	}
	
	
	/**
	 * Builds one "label,value\r\n" row per field, for example "Time,<formatted time>\r\n" in
	 * English. A blank line after the last row separates the header from what follows. It collects
	 * fresh device and network data on every call.
	 */
	public String generateSummaryHeader() {
		
		String time,model,manufacturers,osVersion,gpsLocation,gpsSpeed,netType,networkName,
		       server,localIp,publicIp,macAddr,cell1,cell2,gms1,gms2,signal1,signal2,sinr1,sinr2,wifiPower,
		       logVersion,appversion,apn,mnc,province,district,phoneNumber,testDescribe,
		       userRole,location,isp,imei,location_Manual,isp_Manual,phoneNumber_broadband;

		time = "测试时间";
		model = "终端型号";
		manufacturers = "手机厂商";
		osVersion = "OS版本";
		gpsLocation = "GPS位置";
		gpsSpeed = "GPS速度";
		netType = "网络类型";
		networkName = "网络名称";
		server = "服务器信息";
		localIp = "终端内网地址";
		publicIp = "终端外网地址";
		macAddr = "终端MAC地址";
		cell1 = "网络(1)小区信息";
		cell2 = "网络(2)小区信息";
		gms1 = "网络(1)网络制式";
		gms2 = "网络(2)网络制式";
		signal1 = "网络(1)信号强度(dBm)";
		signal2 = "网络(2)信号强度(dBm)";
		sinr1 = "网络(1)SINR(dB)";
		sinr2 = "网络(2)SINR(dB)";
		wifiPower = "WIFI信号强度(dBm)";
		logVersion = "日志版本";
		appversion = "客户端版本号";
		apn = "APN";
		mnc = "MNC";
		province = "省";
		district = "市";
		phoneNumber = "电话号码";
		testDescribe = "测试描述";
		userRole = "用户角色";
		location = "测试地点";
		isp = "接入运营商";
		imei = "IMEI";
		location_Manual = "测试地点（手动）";
		isp_Manual = "接入运营商（手动）";
		phoneNumber_broadband = "开通宽带手机号";

		// The match is exact and case-sensitive, so "EN" or "en_US" keep the Chinese labels set
		// above.
		if (languageCode.equals("en")) {
			time = "Time";
			model = "Terminal Model";
			manufacturers = "Manufacturers";
			osVersion = "OS Version";
			gpsLocation = "GPS";
			gpsSpeed = "GPS Speed";
			netType = "Network Type";
			networkName = "Network Name";
			server = "Server Info";
			localIp = "Internal Address";
			publicIp = "External Address";
			macAddr = "MAC";
			cell1 = "Network(1) Cell";
			cell2 = "Network(2) Cell";
			gms1 = "Network(1) Type";
			gms2 = "Network(2) Type";
			signal1 = "Network(1) Signal Strength(dBm)";
			signal2 = "Network(2) Signal Strength(dBm)";
			sinr1 = "Network(1) SINR(dB)";
			sinr2 = "Network(2) SINR(dB)";
			wifiPower = "WIFI Signal Strength(dBm)";
			logVersion = "Log Version";
			appversion = "APP Version";
			apn = "APN";
			mnc = "MNC";
			province = "Province";
			district = "District";
			phoneNumber = "Phone Number";
			testDescribe = "TestDescription";
			userRole = "User Role";
			location = "Location";
			isp = "Isp";
			imei = "IMEI";
			location_Manual = "Location Manual";
			isp_Manual = "ISP";
			phoneNumber_broadband = "PhoneNumber Broadband";
		}

		// This local variable shadows the field of the same name. The field is still updated,
		// because fillSummaryHeader assigns it before returning.
		SummaryHeader sumheader = fillSummaryHeader();
		StringBuilder builder = new StringBuilder();
		builder.append(time).append(",").append(sumheader.time).append("\r\n")
			.append(model).append(",").append(sumheader.model).append("\r\n")
			.append(manufacturers).append(",").append(sumheader.mainufecturers).append("\r\n")
			.append(osVersion).append(",").append(sumheader.osversion).append("\r\n")
			.append(gpsLocation).append(",").append(sumheader.gps).append("\r\n")
			.append(gpsSpeed).append(",").append(sumheader.gpsSpeed).append("\r\n")
			.append(netType).append(",").append(sumheader.network).append("\r\n")
			.append(networkName).append(",").append(sumheader.network_name).append("\r\n")
			.append(server).append(",").append(sumheader.server).append("\r\n")
			.append(localIp).append(",").append(sumheader.localIp).append("\r\n")
			.append(publicIp).append(",").append(sumheader.publicIp).append("\r\n")
			.append(macAddr).append(",").append(sumheader.macAddr).append("\r\n")
			
			.append(cell1).append(",").append(sumheader.cell1).append("\r\n")
			.append(cell2).append(",").append(sumheader.cell2).append("\r\n")
			.append(gms1).append(",").append(sumheader.net1standard).append("\r\n")
			.append(signal1).append(",").append(sumheader.rssi1).append("\r\n")
			.append(sinr1).append(",").append(sumheader.net1sinr).append("\r\n")
			.append(gms2).append(",").append(sumheader.net2standard).append("\r\n")
			.append(signal2).append(",").append(sumheader.rssi2).append("\r\n")
			.append(sinr2).append(",").append(sumheader.net2sinr).append("\r\n")
			
			.append(wifiPower).append(",").append(sumheader.wifirssi).append("\r\n")
			.append(logVersion).append(",").append(sumheader.logversion).append("\r\n")
			.append(appversion).append(",").append(sumheader.appversion).append("\r\n")
			.append(apn).append(",").append(sumheader.apn).append("\r\n")
			.append(mnc).append(",").append(sumheader.mnc).append("\r\n")
			.append(province).append(",").append(sumheader.province).append("\r\n")
			.append(district).append(",").append(sumheader.city).append("\r\n")
			.append(phoneNumber).append(",").append(sumheader.phoneNumber).append("\r\n")
			.append(testDescribe).append(",").append(sumheader.description).append("\r\n")
			.append(userRole).append(",").append(sumheader.userRole).append("\r\n")
		    .append(location).append(",").append(sumheader.location).append("\r\n")
			.append(isp).append(",").append(sumheader.isp).append("\r\n")
			.append(imei).append(",").append(sumheader.imei).append("\r\n")
			.append(location_Manual).append(",").append(sumheader.location_manual).append("\r\n")
			.append(isp_Manual).append(",").append(sumheader.isp_manual).append("\r\n")
			.append(phoneNumber_broadband).append(",").append(sumheader.phoneNumber_broadband).append("\r\n\r\n");
					
		return builder.toString();

	}
}
