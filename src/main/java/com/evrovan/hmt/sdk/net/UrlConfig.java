/*
 * Builds request URLs from the "server" setting. The setting is read again on every call, so
 * changing it redirects later requests at once, which is how the tests point the SDK at a local
 * server.
 */
package com.evrovan.hmt.sdk.net;

import android.content.Context;

import com.evrovan.hmt.sdk.util.DeviceInfo;
import com.evrovan.hmt.sdk.util.SettingStore;

public final class UrlConfig {
	/** Used while the "server" setting is unset. */
	private static final String DEFAULT_SERVER = "http://localhost:8080";

	private static String getServer() {
		String server = SettingStore.getInstance().getString("server");
		// Only null falls back to the default. An empty stored value yields bare paths such as
		// "/hint".
		return server == null ? DEFAULT_SERVER : server;
	}

	public static String getHintUrl() {
		return getServer() + "/hint";
	}

	public static String getSearchUrl() {
		return getServer() + "/search";
	}

	/** Product, version and device parameters, with no leading '&'. */
	public static String getCommonParams(Context context) {
		DeviceInfo info = DeviceInfo.getInstance();
		// The values are joined as they are returned, with no URL encoding, in a fixed pid, ver,
		// imei, imsi order.
		return "pid=" + DeviceInfo.getProductId() + "&ver=" + DeviceInfo.getAppVersion(context) + "&imei="
				+ info.getDeviceId2(context) + "&imsi=" + info.getSubscriberId2(context);
	}
}
