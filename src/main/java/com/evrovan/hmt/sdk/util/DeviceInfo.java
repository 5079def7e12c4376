/*
 * Caches device identifiers in a lazily created singleton and supplies fixed product and app
 * version strings. getDeviceId2 asks the telephony service for the device id. When that id is
 * empty or parses as the integer zero, it substitutes the MD5 hex of the Wi-Fi MAC address, and an
 * unusable id is fetched again on each call. The subscriber id is cached once it is non-null.
 */
package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceInfo {
	private static DeviceInfo instance = null;
	private String deviceId = null;
	private String subscriberId = null;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public Object getDeviceId2(Context context) {
		if (TextUtils.isEmpty(deviceId) || isZeroId(deviceId)) {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

			// Fall back to a hash of the Wi-Fi MAC address when no usable device id exists
			if ((TextUtils.isEmpty(deviceId)) || (isZeroId(deviceId))) {
				WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				String mac = manager.getConnectionInfo().getMacAddress();
				if (!TextUtils.isEmpty(mac)) {
					deviceId = Md5Util.md5(mac.getBytes());
				}

			}
		}

		return deviceId;
	}

	public String getSubscriberId2(Context context) {
		if (subscriberId == null) {
			subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		}

		return subscriberId;
	}

	public static String getProductId() {
		return "11309";
	}

	public static String getAppVersion(Context context) {
		return readVersionName(context);
	}

	private static String readVersionName(Context context) {
		try {
			String appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

			if (TextUtils.isEmpty(appVersion)) {
				// An empty versionName is replaced by "...", the same value returned when the
				// package lookup throws.
				appVersion = "...";
			}

			return appVersion;
		} catch (Exception e) {
		}
		return "...";
	}

	private static boolean isZeroId(String id) {
		try {
			// Any id that parses as zero, such as "0" or "000", counts as unusable; non-numeric
			// ids and numbers outside the int range count as usable.
			int n = Integer.parseInt(id);
			if (n == 0)
				return true;
		} catch (NumberFormatException e) {
		}

		return false;
	}
}
