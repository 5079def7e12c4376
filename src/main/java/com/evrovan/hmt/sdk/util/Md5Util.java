/*
 * Returns the MD5 digest of a byte array as a 32-character lowercase hex string, or null if MD5 is
 * unavailable.
 */
package com.evrovan.hmt.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String md5(byte[] data) {

		try {
			MessageDigest md5sum = MessageDigest.getInstance("MD5");
			md5sum.update(data);
			byte[] md5bin = md5sum.digest();
			int high, low;
			StringBuilder builder = new StringBuilder(128);
			for (int i = 0; i < md5bin.length; i++) {
				// Each byte yields two hex digits, high nibble first; masking with 0xf drops the
				// sign extension, so byte 0xAB gives "ab".
				high = ((md5bin[i] >> 4) & 0xf);
				low = (md5bin[i] & 0xf);
				builder.append((char) (high > 9 ? (high - 10 + 'a') : (high + '0')));
				builder.append((char) (low > 9 ? (low - 10 + 'a') : (low + '0')));
			}
			return builder.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
