/*
 * Checks Encryption's Java entry points under Robolectric. It covers cipher round trips, the
 * encrypted and deflated local info file, and name-to-pinyin conversion.
 */
package com.evrovan.hmt.sdk.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {
	@Test
	public void cipherRoundTripsZeroPadded() {
		String text = "号码 13800000000"; // 18 UTF-8 bytes, padded to 32
		// copyOf fills bytes 18 to 31 with zeros, the form decryption returns, since it leaves the
		// padding in place.
		byte[] padded = Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 32);
		byte[] cipher = Encryption.wrap_encrypt(text);
		// This proves encryption really changes the bytes and does not return the padded input.
		assertFalse(Arrays.equals(padded, cipher));
		assertArrayEquals(padded, Encryption.wrap_decrypt(cipher));
		// The byte[] and String forms of wrap_encrypt must give the same cipher for the same text.
		assertArrayEquals(padded, Encryption.wrap_decrypt(Encryption.wrap_encrypt(text.getBytes(StandardCharsets.UTF_8))));
		assertArrayEquals(padded, Encryption.decryptCommon(Encryption.encryptCommon(text)));
		byte[] sms = Encryption.wrap_encrypt_sms(text);
		assertEquals(32, sms.length);
		// The sms cipher is the same length but differs from the plain one, so it is not the same
		// operation under another name.
		assertFalse(Arrays.equals(cipher, sms));
		// Empty input gives null rather than an empty or padded cipher.
		assertNull(Encryption.encryptCommon(""));
		// The cast fixes which wrap_decrypt signature receives the null.
		assertNull(Encryption.wrap_decrypt((byte[]) null));
	}

	@Test
	public void localInfoFileIsDecryptedInflatedAndSplit() throws IOException {
		byte[] deflated = deflate("张三\n李四\nhmt".getBytes(StandardCharsets.UTF_8));
		File file = File.createTempFile("info", ".dat");
		file.deleteOnExit();
		// The file is built as deflate then encrypt, so load_local_info_file must decrypt, then
		// inflate, then split on newlines, in that order.
		Files.write(file.toPath(), Encryption.wrap_encrypt(deflated));
		assertArrayEquals(new String[] { "张三", "李四", "hmt" }, Encryption.load_local_info_file(file.getPath()));
		// A missing file yields null instead of an exception.
		assertNull(Encryption.load_local_info_file(file.getPath() + ".missing"));
		assertArrayEquals("hmt".getBytes(StandardCharsets.UTF_8), Encryption.unzip(deflate("hmt".getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void nameToPinyin() {
		assertEquals("zhangsan", Encryption.wrap_nameToPinyin("张三"));
	}

	private static byte[] deflate(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the deflater in try-with-resources writes the final compressed block; reading
		// out before the close would give data that does not fully inflate.
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
			deflater.write(data);
		}
		return out.toByteArray();
	}
}
