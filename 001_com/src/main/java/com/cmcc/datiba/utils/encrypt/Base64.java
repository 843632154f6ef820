package com.cmcc.datiba.utils.encrypt;

/**
 * Standard Base64 (RFC 4648 alphabet with '=' padding), as the survey server reads and writes it.
 */
public class Base64 {

	/** Encodes on one line, without line breaks. */
	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * Line breaks and spaces in the input are skipped. Input that is not Base64 gives an empty
	 * array, so callers parsing the result as JSON end up on their error path.
	 */
	public static byte[] decode(byte[] data) {
		try {
			return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return new byte[0];
		}
	}
}
