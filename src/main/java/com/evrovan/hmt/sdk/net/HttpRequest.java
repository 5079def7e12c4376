/*
 * Fetches a fixed URL with a blocking GET, reads the whole body into memory, and disconnects in
 * the finally block whether or not the read succeeded.
 */
package com.evrovan.hmt.sdk.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequest {
	private final String url;

	public HttpRequest(String url) {
		this.url = url;
	}

	/**
	 * Sends a GET and returns the body read as UTF-8, or null on any failure or a status other
	 * than 200.
	 */
	public String execute() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The status is checked before the stream is opened, so a 404 returns null without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
