package com.example.datiba.utils;

import java.util.Comparator;

/**
 * 中文按拼音排序：characters are compared by pinyin (Chinese) or lower-cased (others); equal
 * readings fall back to the characters themselves, then to the length.
 */
public class LanguageComparator_CN implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
		if (s1 == null || s2 == null) {
			return s1 == null ? (s2 == null ? 0 : -1) : 1;
		}
		int charDiff = 0;
		int len = Math.min(s1.length(), s2.length());
		for (int i = 0; i < len; i++) {
			char c1 = s1.charAt(i);
			char c2 = s2.charAt(i);
			if (c1 == c2) {
				continue;
			}
			int diff = AssortPinyinList.toPinyin(c1).compareTo(AssortPinyinList.toPinyin(c2));
			if (diff != 0) {
				return diff;
			}
			if (charDiff == 0) {
				charDiff = c1 - c2;
			}
		}
		if (s1.length() != s2.length()) {
			return s1.length() - s2.length();
		}
		return charDiff;
	}
}
