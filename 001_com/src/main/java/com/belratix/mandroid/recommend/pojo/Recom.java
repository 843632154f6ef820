/*
 * Carries one recommendation parsed from the server answer as a mutable bean with no logic: each
 * setter stores its value unchanged, with no check for range or null. Only the image URL, ds_id,
 * m_id, click URL and itemid can be read back; the number, title, height, width, score, type, raw
 * URL and flash URL are only written here. The int fields stay 0 and the String fields stay null
 * until their setters run.
 */
package com.belratix.mandroid.recommend.pojo;

/**
 * 一条推荐（广告）
 * Filled from one object of the server's JSON answer (recom/appsugg.php).
 */
public class Recom {
	private int num;           // 序号
	private String title;
	private String imageurl;   // 图片地址
	private int height;
	private int width;
	private int score;
	private int ds_id;         // 展示统计中的标识（dsids）
	private int m_id;          // 广告标识，通知给Track.observers
	private int m_type;
	private String url;        // 点击打开的地址
	private String rawurl;
	private String flashurl;
	private String itemid;

	public void setNum(int num) {
		this.num = num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getDs_id() {
		return ds_id;
	}

	public void setDs_id(int ds_id) {
		this.ds_id = ds_id;
	}

	public int getM_id() {
		return m_id;
	}

	public void setM_id(int m_id) {
		this.m_id = m_id;
	}

	public void setM_type(int m_type) {
		this.m_type = m_type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRawurl(String rawurl) {
		this.rawurl = rawurl;
	}

	public void setFlashurl(String flashurl) {
		this.flashurl = flashurl;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
}
