package com.example.datiba.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 按拼音首字母归类：names are grouped by the upper-case first letter of their pinyin.
 */
public class AssortPinyinList {

	private final HashList<String, String> hashList = new HashList<String, String>(
			new KeySort<String, String>() {
				@Override
				public String getKey(String value) {
					return getFirstChar(value);
				}
			});

	public HashList<String, String> getHashList() {
		return hashList;
	}

	/**
	 * 获得字符串的首字母: "A".."Z" from the pinyin of a Chinese first character or from a Latin
	 * letter, "#" for anything else (digits, symbols, empty or null).
	 */
	public String getFirstChar(String value) {
		if (value == null || value.length() == 0) {
			return "#";
		}
		String first = toPinyin(value.charAt(0));
		char c = Character.toUpperCase(first.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	/**
	 * Pinyin with tone number of a Chinese character (its place-name reading for 重, 长, 厦 and
	 * 蚌, e.g. 重庆 chong, 长沙 chang), or the lower-cased character itself otherwise.
	 */
	static String toPinyin(char c) {
		switch (c) {
		case '重': return "chong2";
		case '长': return "chang2";
		case '厦': return "xia4";
		case '蚌': return "beng4";
		default:
			break;
		}
		String[] pinyins = null;
		try {
			pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
		} catch (Exception e) {
			// not convertible
		}
		if (pinyins != null && pinyins.length > 0 && pinyins[0] != null) {
			return pinyins[0];
		}
		return String.valueOf(Character.toLowerCase(c));
	}
}
