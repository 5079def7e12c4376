/*
 * Reads a whole file into memory and returns null for an empty path or a file that does not exist.
 * The buffer is sized from available() and filled by a single read, and I/O errors are printed
 * rather than thrown.
 */
package com.evrovan.hmt.sdk.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtil {
	public static byte[] readFile(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return null;
		File dbFile = new File(filePath);
		if (!dbFile.exists())
			return null;
		byte[] buffer = null;
		try (FileInputStream in = new FileInputStream(dbFile)) {
			buffer = new byte[in.available()];
			in.read(buffer);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
}
