package com.evrovan.hmt.stub;

import com.evrovan.hmt.sdk.lib.Encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native HAOMA library, which can't be had here: a Robolectric shadow of
 * Encryption's native methods, so that no library is loaded. Its cipher is AES/ECB/NoPadding under
 * fixed test keys, not the library's own.
 */
@Implements(Encryption.class)
public class ShadowEncryption {
	private static final byte[] KEY = "stand-in key 128".getBytes(StandardCharsets.UTF_8);
	private static final byte[] SMS_KEY = "stand-in sms key".getBytes(StandardCharsets.UTF_8);

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static byte[] encrypt(byte[] srcBytes, int len) {
		return aes(Cipher.ENCRYPT_MODE, KEY, srcBytes, len);
	}

	@Implementation
	protected static byte[] decrypt(byte[] srcBytes, int len) {
		return aes(Cipher.DECRYPT_MODE, KEY, srcBytes, len);
	}

	@Implementation
	protected static byte[] encrypt_sms(byte[] srcBytes, int len) {
		return aes(Cipher.ENCRYPT_MODE, SMS_KEY, srcBytes, len);
	}

	/** Inflates into at most len bytes; null when the data is bad or does not fit. */
	@Implementation
	protected static byte[] load_zip(byte[] srcBytes, int len) {
		Inflater inflater = new Inflater();
		inflater.setInput(srcBytes);
		byte[] out = new byte[len];
		try {
			int size = inflater.inflate(out);
			return inflater.finished() ? Arrays.copyOf(out, size) : null;
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
	}

	@Implementation
	protected static Object[] load_local_info(byte[] indexBytes, int len) {
		return new String(indexBytes, 0, len, StandardCharsets.UTF_8).split("\n");
	}

	@Implementation
	protected static String name_to_pinyin(String content) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			return PinyinHelper.toHanYuPinyinString(content, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/** Runs the cipher over the input zero-padded to len, a multiple of 16. */
	private static byte[] aes(int mode, byte[] key, byte[] srcBytes, int len) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(Arrays.copyOf(srcBytes, len));
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
