/*
 * Tests DeviceInfo and SettingStore under Robolectric. Shadowed telephony, wifi and package data
 * feed DeviceInfo's getters, and the settings store is checked for round trips and for its
 * defaults on absent keys.
 */
package com.evrovan.hmt.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deviceIdFallsBackToMd5OfWifiMac() throws Exception {
		// Clears DeviceInfo's static instance field, so nothing set up by an earlier test in the
		// same JVM carries into this one.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "instance", null);
		// The expected getDeviceId2 below is a 32-hex-digit value, not this id. getSubscriberId2,
		// by contrast, returns the id set on the next line unchanged.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("000000000000000");
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		// The MAC set here is the input the method name says the device id is derived from.
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		// The versionName is changed in place in the shadow package manager, and getAppVersion is
		// expected to return it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";

		DeviceInfo info = DeviceInfo.getInstance();
		assertEquals("6424e2dce251d76b3113dfa5a4b7d2d2", info.getDeviceId2(app));
		assertEquals("460001234567890", info.getSubscriberId2(app));
		assertEquals("11309", DeviceInfo.getProductId());
		assertEquals("2.1", DeviceInfo.getAppVersion(app));
	}

	@Test
	public void settingsRoundTripAndUnsetKeys() {
		SettingStore.init(app);
		SettingStore store = SettingStore.getInstance();
		// An unset string reads as null and an unset long reads as 0, so a stored 0 cannot be told
		// apart from an absent key.
		assertNull(store.getString("unset"));
		assertEquals(0, store.getLong("unset"));
		store.setString("server", "http://localhost:1234");
		store.setLong("last", 42L);
		assertEquals("http://localhost:1234", store.getString("server"));
		assertEquals(42L, store.getLong("last"));
	}
}
