/*
 * Wraps routines from the bundled native library for block encryption, decryption, decompression,
 * local index loading and pinyin conversion. Most wrappers turn their input into bytes, round the
 * length up to a multiple of 16 and pass both to the matching native method. load_local_info_file
 * chains a file read, decryption, decompression and index parsing, and returns null as soon as any
 * step yields null. The static initializer loads the library, which must happen before any native
 * method is called.
 */
package com.evrovan.hmt.sdk.lib;

import android.text.TextUtils;

import com.evrovan.hmt.sdk.util.FileUtil;

import java.io.UnsupportedEncodingException;

public class Encryption {
	static {
		// Runs once when the class is first initialized, so every static wrapper can rely on the
		// native methods being bound.
		System.loadLibrary("HAOMA");
	}

	/**
	 * Padded length set just before each native call. It is static state shared by every wrapper
	 * that writes it, so the calls are passed the length that the wrapper worked out itself.
	 */
	private static int len;

	private native static byte[] encrypt(byte[] srcBytes, int len);

	private native static byte[] decrypt(byte[] srcBytes, int len);

	private native static byte[] load_zip(byte[] srcBytes, int len);

	private native static byte[] encrypt_sms(byte[] srcBytes, int len);

	private native static Object[] load_local_info(byte[] indexBytes, int len);

	private native static String name_to_pinyin(String content);

	public static String wrap_nameToPinyin(String text) {
		String local = name_to_pinyin(text);
		// Falls back to the original text when the native conversion returns null or an empty
		// string.
		return TextUtils.isEmpty(local) ? text : local;
	}

	/**
	 * 加密
	 * 
	 * @param text
	 *            明文
	 * @return 加密后的字节数组，密文
	 */
	public static byte[] wrap_encrypt(String text) {
		byte[] bytes = convert(text);
		// convert has already zero-padded the bytes, so their length is the multiple of 16 it
		// computed; a 20-byte string becomes 32 bytes.
		return encrypt(bytes, bytes.length);
	}

	public static byte[] wrap_encrypt(byte[] bytes) {
		int size = bytes.length;
		if (size % 16 != 0) {
			// Rounds up to the next multiple of 16: 20 bytes gives 20 - 4 + 16 = 32, while 32 or 0
			// stay as they are.
			size = (size - size % 16 + 16);
		}

		len = size;
		// The caller's array is passed unchanged, not copied into a padded buffer, together with
		// the rounded-up length.
		return encrypt(bytes, size);
	}
	public static byte[] wrap_encrypt_sms(String text) {
		byte[] bytes = convert(text);
		return encrypt_sms(bytes, bytes.length);
	}
	
	public static byte[] wrap_encrypt_sms(byte[] bytes) {
		int size = bytes.length;
		if (size % 16 != 0) {
			size = (size - size % 16 + 16);
		}

		len = size;
		return encrypt_sms(bytes, size);
	}
	/**
	 * 解密
	 * 
	 * @param text
	 *            密文
	 * @return 解密后的字节数组，明文
	 */
	public static byte[] wrap_decrypt(String text) {
		byte[] bytes = convert(text);
		return decrypt(bytes, bytes.length);
	}

	public static byte[] wrap_decrypt(byte[] bytes) {
		// A null array returns null before reaching native code; load_local_info_file relies on
		// this when FileUtil.readFile finds no file.
		if (bytes == null)
			return null;

		int size = bytes.length;
		if (size % 16 != 0)
			size = size - size % 16 + 16;
		len = size;
		return decrypt(bytes, size);
	}

	// Pads the string's bytes with zeros up to a multiple of 16 and stores the padded length in len
	private static byte[] convert(String text) {
		String content = null;
		try {
			content = new String(text.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			content = null;
			e1.printStackTrace();
		}
		byte[] bytes = content.getBytes();
		int size = bytes.length;
		if (size % 16 != 0) {
			size = (size - size % 16 + 16);
		}

		len = size;
		byte[] newBytes = new byte[len];
		System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
		return newBytes;
	}

	public static String[] load_local_info_file(String filePath) {
		if (filePath == null)
			return null;
		byte[] indexBytes = FileUtil.readFile(filePath);
		indexBytes = wrap_decrypt(indexBytes);
		if (indexBytes == null)
			return null;
		// Passes ten times the decrypted length as the native length argument, as unzip does.
		indexBytes = load_zip(indexBytes, indexBytes.length * 10);
		if (indexBytes == null)
			return null;
		// The native result is typed Object[] and is cast to String[].
		return (String[]) load_local_info(indexBytes, indexBytes.length);
	}

	public static byte[] unzip(byte[] srcBytes) {
		return load_zip(srcBytes, srcBytes.length * 10);
	}

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private Encryption() {
		super();
	}

	public static byte[] encryptCommon(String text) {
		if (TextUtils.isEmpty(text))
			return null;
		byte[] bytes = stringToBytes(text);
		return encryptCommon(bytes);
	}

	private static byte[] stringToBytes(String text) {
		try {
			return text.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static byte[] encryptCommon(byte[] bytes) {
		if (bytes == null)
			return null;

		int size = bytes.length;
		if (size % 16 != 0) {
			size = (size - size % 16 + 16);
		}

		// Copies into a zero-filled buffer of the padded size; unlike the wrap_ methods, this does
		// not write len.
		byte[] newBytes = new byte[size];
		System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
		return encrypt(newBytes, size);
	}

	public static byte[] decryptCommon(String text) {
		if (TextUtils.isEmpty(text))
			return null;
		// Uses the UTF-8 bytes of the text, so a null from stringToBytes returns null from the
		// byte overload.
		byte[] bytes = stringToBytes(text);
		return decryptCommon(bytes);
	}

	public static byte[] decryptCommon(byte[] bytes) {
		if (bytes == null)
			return null;
		int size = bytes.length;
		if (size % 16 != 0) {
			size = (size - size % 16 + 16);
		}

		byte[] newBytes = new byte[size];
		System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
		return decrypt(newBytes, size);
	}
}
