package com.chinamobile.ots.util.jcommon;

import java.io.ByteArrayOutputStream;

/**
 * Base64编解码，与android.util.Base64的DEFAULT方式一致，但不依赖Android
 */
public class Base64 {

	/**
	 * Padding with '=', a '\n' after every 76 output characters and at the end, as
	 * android.util.Base64.DEFAULT. It is the only flag the engine uses.
	 */
	public static final int DEFAULT = 0;

	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private static final int LINE_LENGTH = 76;

	public static String encodeToString(byte[] input, int flags) {
		StringBuilder sb = new StringBuilder();
		int lineLength = 0;
		for (int i = 0; i < input.length; i += 3) {
			int count = Math.min(3, input.length - i);
			int bits = (input[i] & 0xff) << 16;
			if (count > 1) {
				bits |= (input[i + 1] & 0xff) << 8;
			}
			if (count > 2) {
				bits |= input[i + 2] & 0xff;
			}
			// count bytes give count + 1 characters; the rest of the group is padding.
			for (int j = 0; j < 4; j++) {
				sb.append(j <= count ? ALPHABET.charAt((bits >> (18 - 6 * j)) & 0x3f) : '=');
			}
			lineLength += 4;
			if (lineLength == LINE_LENGTH) {
				sb.append('\n');
				lineLength = 0;
			}
		}
		if (lineLength > 0) {
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Line breaks and other characters outside the alphabet are skipped, and decoding stops at the
	 * first '='.
	 * 
	 * @throws IllegalArgumentException when the characters left over cannot form a byte
	 */
	public static byte[] decode(String str, int flags) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bits = 0;
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '=') {
				break;
			}
			int value = ALPHABET.indexOf(c);
			if (value < 0) {
				continue;
			}
			bits = (bits << 6) | value;
			count++;
			if (count == 4) {
				out.write(bits >> 16);
				out.write((bits >> 8) & 0xff);
				out.write(bits & 0xff);
				bits = 0;
				count = 0;
			}
		}
		if (count == 1) {
			throw new IllegalArgumentException("bad base-64");
		} else if (count == 2) {
			out.write(bits >> 4);
		} else if (count == 3) {
			out.write(bits >> 10);
			out.write((bits >> 2) & 0xff);
		}
		return out.toByteArray();
	}
}
