/*
 * Holds the event tags for recommendation click, display and receive tracking, the relative path
 * of the display-statistics endpoint, and the error codes for failed ad fetches.
 */
package com.belratix.mandroid.recommend;

public final class RecomConst {
	public  static final String EVN_R_CLK = "_event_r_clk";
	public  static final String EVN_R_DISP = "_event_r_disp";
	public  static final String EVN_R_RECIEVED = "_event_r_rcv"; 
	private static final String EVN_R_PREF = "_event_r_";
	
	// 展示统计接口的路径
	public static final String EVN_R_DSP = "show/_m.gif";
	
	/**
	 * Each code pairs a readable description with a numeric index: 1 for a network error and 2 for
	 * no ads.
	 */
	public enum ErrorCode {
		REQ_AD_NETERR("请求广告网络错误", 1), REQ_AD_EMPTYERR("无广告", 2);
		private String name;
		private int index;

		private ErrorCode(String name, int index) {
			this.setName(name);
			this.setIndex(index);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
