/*
 * The two network kinds that SystemInfo.getNetType chooses between.
 */
package com.example.datiba.tools;

/**
 * 网络类型
 */
public enum NetType {
	Wifi,
	Wap
}
