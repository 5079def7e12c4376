/*
 * Encodes and decodes with one shared flag set, so text from encode always decodes back to the
 * same bytes.
 */
package com.evrovan.hmt.sdk.util;

import android.util.Base64;

/** URL-safe Base64, so that the result can stand in a URL parameter. */
public final class EncodeUtil {
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, FLAGS);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, FLAGS);
	}
}
