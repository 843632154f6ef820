/*
 * Holds one API call's name, input parameters and response code for a log entry. They are set only
 * in the constructor and kept as given, nulls included.
 */
package com.belratix.mandroid.log;

/**
 * 日志中的接口信息：接口名、输入参数、返回码
 */
public class ApiInfo {
	private String interfaceName;
	private String interfaceInuptPara;
	private String interfaceRSPCode;

	public ApiInfo(String interfaceName, String interfaceInuptPara, String interfaceRSPCode) {
		this.interfaceName = interfaceName;
		this.interfaceInuptPara = interfaceInuptPara;
		this.interfaceRSPCode = interfaceRSPCode;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public String getInterfaceInuptPara() {
		return interfaceInuptPara;
	}

	public String getInterfaceRSPCode() {
		return interfaceRSPCode;
	}
}
