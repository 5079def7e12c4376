/*
 * A base for request classes. It keeps the Context it was given and offers decodeResponse, which
 * reverses the encoding of a reply: Base64 first, then the cipher.
 */
package com.evrovan.hmt.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.hmt.sdk.util.EncodeUtil;

import java.nio.charset.StandardCharsets;

public class BaseQuery {
	protected Context mContext;

	public BaseQuery(Context context) {
		mContext = context;
	}

	/**
	 * Undoes the encoding of a search request: null for an empty body, else the decoded and
	 * decrypted UTF-8 text with its zero padding trimmed.
	 */
	protected static String decodeResponse(String body) {
		if (TextUtils.isEmpty(body))
			return null;
		byte[] bytes = Encryption.wrap_decrypt(EncodeUtil.decode(body));
		// String.trim drops every char at or below U+0020, not only the zero padding, so leading
		// or trailing spaces of the real text are lost too.
		return new String(bytes, StandardCharsets.UTF_8).trim();
	}
}
