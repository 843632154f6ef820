/*
 * Builds a localized CSV-style device report from the inherited mheader fields and writes it to
 * reportOutputPath, replacing any earlier content. getHeaderString turns each mheader field into a
 * "label,value" row, groups the rows with blank lines, and uses Chinese labels unless languageCode
 * is exactly "en". The no-argument flush writes the shorter device-info variant. flush(Map) writes
 * the fuller variant, then one extra row per feedback entry. Callers fill mheader first (the
 * writers here call fillHeader) and call clear afterwards.
 */
package com.chinamobile.ots.engine.auto.executor.deviceinfo;

import android.content.Context;

import com.chinamobile.ots.util.jcommon.CSVFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class DeviceReportInfo extends DeviceDetailReport {

	/**
	 * Full file path, not a directory; both flush methods create its parent directories and
	 * overwrite the file.
	 */
	private String reportOutputPath = "";
	/**
	 * Any value other than "en" yields the Chinese labels.
	 */
	private String languageCode = "zh";

	public DeviceReportInfo(Context context, String reportOutputPath,
			String languageCode) {
		super(context);
		this.reportOutputPath = reportOutputPath;
		this.languageCode = languageCode;
	}

	public DeviceReportInfo(Context context,String reportOutputPath,String reportUploadZipDir, String languageCode) {
		super(context);
		this.reportOutputPath = reportOutputPath;
		this.languageCode = languageCode;
	}

	@Override
	public void reset() {

	}

	/**
	 * Delegates entirely to DeviceDetailReport; the writer classes call it after flushing and then
	 * drop their reference.
	 */
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Writes only the device-info variant of the header, without the per-network cell, type,
	 * signal, SINR and WiFi rows.
	 */
	@Override
	public void flush() {

		FileOutputStream outer = null;
		try {

			File targetFile = new File(reportOutputPath);
			File parent = targetFile.getParentFile();
			// Creates missing parent directories so the stream can open; if they cannot be
			// created, the open below throws FileNotFoundException, which is only printed.
			if (!parent.exists()) {
				parent.mkdirs();
			}

			// false means truncate, so each flush replaces the whole file rather than appending to
			// it.
			outer = new FileOutputStream(targetFile, false);
			String header = getHeaderString(true);
			gb2312Write(header, outer);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} finally {
			// Closing in finally releases the file even when writing stops early; outer stays null
			// if the open itself failed.
			if (outer != null) {
				try {
					outer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the full header (isDeviceInfo false, so the nine per-network and WiFi rows are
	 * included), then appends the feedback entries as extra two-column rows.
	 */
	public void flush(Map<String, String> feedbackMap) {

		FileOutputStream outer = null;
		try {

			File targetFile = new File(reportOutputPath);
			File parent = targetFile.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			outer = new FileOutputStream(targetFile, false);
			String header = getHeaderString(false);
			// With a null map only the header is written, without the extra blank line that
			// follows the entries.
			if (feedbackMap != null) {
				Iterator<Map.Entry<String, String>> iter = feedbackMap.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					// Key and value each pass through CSVFormatUtil.formatCommaAndQuoToken and are
					// joined by a comma, giving one CRLF-terminated row per entry in the map's own
					// iteration order.
					StringBuilder sb = new StringBuilder();
					sb.append(CSVFormatUtil.formatCommaAndQuoToken(entry
							.getKey()));
					sb.append(",");
					sb.append(CSVFormatUtil.formatCommaAndQuoToken(entry
							.getValue()));
					sb.append("\r\n");
					header += sb.toString();
				}
				// A blank line closes the feedback block, even when the map is empty.
				header += "\r\n";
			}
			gb2312Write(header, outer);

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} finally {
			if (outer != null) {
				try {
					outer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Most labels already end in a comma, so label plus value forms one two-cell row, e.g. "IMEI,"
	 * + mheader.imei + "\r\n". Memory and test position have no comma in the label, so one is
	 * appended for them. When isDeviceInfo is true, the per-network block is dropped.
	 */
	private String getHeaderString(boolean isDeviceInfo) {
		String time_with_with_comma = "时间,";
		String terminal_type = "终端型号,";
		String system_type = "系统类型,";
		String system_version_num = "系统版本号,";
		String software_version = "软件版本号,";
		String vendor = "厂商,";
		String imei_with_comma = "IMEI,";
		String processor_with_comma = "处理器,";
		String dpi_with_comma = "分辨率,";
		String memory_with_no_blank = "内存";
		String baseband_version_with_comma = "基带版本,";
		String kernel_version_with_comma = "内核版本,";
		String internal_version_with_comma = "内部版本号,";

		String operator_with_comma = "运营商,";
		String sim_serial_with_comma = "SIM卡序列号,";
		String imsi_with_comma = "IMSI,";
		String network_type_with_comma = "网络类型,";
		String network_state_with_comma = "网络状态,";
		String roam_with_comma = "漫游,";

		String service_state_with_comma = "服务状态,";
		String data_connection_state_with_comma = "数据连接状态,";
		String call_status_with_comma = "通话状态,";
		String gps_location = "GPS位置,";
		String test_position = "测试位置";
		String network_name_with_comma = "网络名称,";
		String server_message_with_comma = "服务器信息,";
		String terminal_network_address_with_comma = "终端内网地址,";
		String terminal_public_address_with_comma = "终端外网地址,";
		String terminal_mac_address_with_comma = "终端MAC地址,";
		String call_apnt_with_comma = "APN,";

		String call_mnc_with_comma = "MNC,";

		String cell1_with_comma = "网络(1)小区信息,";
		String cell2_with_comma = "网络(2)小区信息,";
		String net1_with_comma = "网络(1)网络制式,";
		String net2_with_comma = "网络(2)网络制式,";
		String signal1_with_comma = "网络(1)信号强度(dBm),";
		String signal2_with_comma = "网络(2)信号强度(dBm),";

		String sinr1_with_comma = "网络(1)SINR(dB),";
		String sinr2_with_comma = "网络(2)SINR(dB),";
		String wifi_signal_with_comma = "WIFI信号强度(dBm),";
		String phone_number_comma = "手机号码,";

		String area_code_comma = "省编码,";
		// Exact, case-sensitive match: "EN" or "en-US" keep the Chinese defaults.
		if (languageCode.equals("en")) {
			time_with_with_comma = "Time,";
			terminal_type = "Terminal Mode,";
			system_type = "OS,";
			system_version_num = "OS Version,";
			software_version = "OTS Version,";
			vendor = "Manufacturer,";
			imei_with_comma = "IMEI,";
			processor_with_comma = "CPU,";
			dpi_with_comma = "Resolution,";
			memory_with_no_blank = "Mem";
			baseband_version_with_comma = "Baseband Version,";
			kernel_version_with_comma = "Kernel Version,";
			internal_version_with_comma = "Internal Version,";

			operator_with_comma = "Operator,";
			sim_serial_with_comma = "SIM Serial,";
			imsi_with_comma = "IMSI,";
			network_type_with_comma = "Network Type,";
			network_state_with_comma = "Network State,";
			roam_with_comma = "Roaming,";

			service_state_with_comma = "Service State,";
			data_connection_state_with_comma = "Connectivity,";
			call_status_with_comma = "Call Status,";
			call_apnt_with_comma = "APN,";
			gps_location = "GPS,";
			test_position = "Location";
			network_name_with_comma = "Network Name,";
			server_message_with_comma = "Service Info,";
			terminal_network_address_with_comma = "Internal IP,";
			terminal_public_address_with_comma = "External IP,";
			terminal_mac_address_with_comma = "MAC,";

			call_mnc_with_comma = "MNC,";

			cell1_with_comma = "Network(1) Cell,";
			cell2_with_comma = "Network(2) Cell,";
			net1_with_comma = "Network(1) Type,";
			net2_with_comma = "Network(2) Type,";
			signal1_with_comma = "Network(1) Signal Strength,";
			signal2_with_comma = "Network(2) Signal Strength,";

			sinr1_with_comma = "Network(1) SINR,";
			sinr2_with_comma = "Network(2) SINR,";
			wifi_signal_with_comma = "WIFI Signal,";
			phone_number_comma = "Phone Number,";
			area_code_comma = "Province Code,";
		}

		StringBuilder sb = new StringBuilder();
		// Rows end in CRLF. A doubled CRLF after internal version, MNC and province code leaves an
		// empty line between groups.
		sb.append(time_with_with_comma).append(mheader.time).append("\r\n");
		sb.append(terminal_type).append(mheader.model).append("\r\n");
		sb.append(system_type).append(mheader.systemtype).append("\r\n");
		sb.append(system_version_num).append(mheader.mobileVersion)
				.append("\r\n");
		sb.append(software_version).append(mheader.currentVersion)
				.append("\r\n");
		sb.append(vendor).append(mheader.manufacturer).append("\r\n");
		sb.append(imei_with_comma).append(mheader.imei).append("\r\n");

		sb.append(processor_with_comma).append(mheader.cpu).append("\r\n");
		sb.append(dpi_with_comma).append(mheader.resolution).append("\r\n");
		sb.append(memory_with_no_blank).append(",").append(mheader.storage)
				.append("\r\n");

		sb.append(baseband_version_with_comma).append(mheader.baseVersion)
				.append("\r\n");
		sb.append(kernel_version_with_comma).append(mheader.coreVersion)
				.append("\r\n");
		sb.append(internal_version_with_comma).append(mheader.insideVersion)
				.append("\r\n\r\n");

		sb.append(operator_with_comma).append(mheader.operation).append("\r\n");
		sb.append(sim_serial_with_comma).append(mheader.simSerialnum)
				.append("\r\n");
		sb.append(imsi_with_comma).append(mheader.imsi).append("\r\n");
		sb.append(network_type_with_comma).append(mheader.netWorkType)
				.append("\r\n");
		sb.append(network_state_with_comma).append(mheader.nwStatus)
				.append("\r\n");
		sb.append(roam_with_comma).append(mheader.romingStatus).append("\r\n");

		sb.append(service_state_with_comma).append(mheader.serviceStatus)
				.append("\r\n");
		
		// Nine rows covering two network slots and WiFi: cell, type, signal strength and SINR for
		// slots 1 and 2, then the WiFi signal.
		if(!isDeviceInfo){
		sb.append(cell1_with_comma).append(mheader.cell1).append("\r\n");
		sb.append(cell2_with_comma).append(mheader.cell2).append("\r\n");
		
		sb.append(net1_with_comma).append(mheader.net1standard).append("\r\n");
		sb.append(net2_with_comma).append(mheader.net2standard).append("\r\n");
		
		sb.append(signal1_with_comma).append(mheader.rssi1).append("\r\n");
		sb.append(signal2_with_comma).append(mheader.rssi2).append("\r\n");
		
		sb.append(sinr1_with_comma).append(mheader.net1sinr).append("\r\n");
		sb.append(sinr2_with_comma).append(mheader.net2sinr).append("\r\n");
		
		sb.append(wifi_signal_with_comma).append(mheader.wifiRssi).append("\r\n");
		}

		sb.append(data_connection_state_with_comma)
				.append(mheader.dateStatus).append("\r\n");
		sb.append(call_status_with_comma).append(mheader.callStatus)
				.append("\r\n");
		sb.append(call_apnt_with_comma).append(mheader.apnt).append("\r\n");
		sb.append(call_mnc_with_comma).append(mheader.mnc).append("\r\n\r\n");

		sb.append(gps_location).append(mheader.gps).append("\r\n");
		sb.append(test_position).append(",").append(mheader.streetInfo)
				.append("\r\n");
		// The network type label is reused here for mheader.network, so it appears twice in the
		// output: once for netWorkType and once here.
		sb.append(network_type_with_comma).append(mheader.network)
				.append("\r\n");
		sb.append(network_name_with_comma).append(mheader.network_name)
				.append("\r\n");
		sb.append(server_message_with_comma).append(mheader.server)
				.append("\r\n");
		sb.append(terminal_network_address_with_comma).append(mheader.localIp)
				.append("\r\n");
		sb.append(terminal_public_address_with_comma).append(mheader.publicIp)
				.append("\r\n");
		sb.append(terminal_mac_address_with_comma).append(mheader.macAddr)
				.append("\r\n");
		sb.append(phone_number_comma).append(mheader.phoneNum).append("\r\n");

		// The trailing blank line lets flush(Map) append its feedback rows as a separate block.
		sb.append(area_code_comma).append(mheader.provinceCode).append("\r\n\r\n");

		return sb.toString();
	}

}
