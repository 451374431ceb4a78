/*
 * Checks DeviceHelper's static queries against Robolectric shadows of the default time zone and
 * locale, the Build fields, and the telephony and connectivity services. @Before makes a fresh
 * activity current and constructs the helper after that. @After puts back the JVM-wide defaults
 * and the proxy property that tests change, since those outlive a single test.
 */
package com.telvirix.junze.nativebridge;

import static com.telvirix.junze.nativebridge.DeviceHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {

	/**
	 * Captured when JUnit builds the instance for each test, before that test changes any default.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();
	private Activity activity;

	@Before
	public void startAsUnity() {
		activity = Robolectric.setupActivity(Activity.class);
		UnityPlayer.currentActivity = activity;
		new DeviceHelper();
	}

	@After
	public void restoreDefaults() {
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
		System.clearProperty("http.proxyHost");
	}

	@Test
	public void timeZoneTruncatesToHoursAndCountryFollowsLocale() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// An offset of +5:30 gives 5.
		assertEquals(5, currentIntTimeZone());
		assertEquals("Asia/Kolkata", currentTimeZone());
		TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
		// An offset of -3:30 gives -3, not -4, so hours are truncated toward zero rather than
		// floored.
		assertEquals(-3, currentIntTimeZone());
		Locale.setDefault(new Locale("fr", "CA"));
		// Only the locale's country is returned, so fr-CA gives CA.
		assertEquals("CA", currentCountry());
	}

	@Test
	public void deviceModelPrefixesVendorUnlessModelStartsWithIt() {
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Phone 7");
		assertEquals("Acme Phone 7", currentDeviceModel());
		ShadowBuild.setModel("Acme Phone 7");
		// A model that already starts with the manufacturer is not prefixed again.
		assertEquals("Acme Phone 7", currentDeviceModel());
	}

	@Test
	public void carrierIsReportedOffWifiOnly() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setNetworkOperatorName("Example Mobile");
		shadowOf(telephony).setNetworkOperator("310260");
		// Before any Wi-Fi network is set, the operator name and code set above come back
		// unchanged.
		assertEquals("Example Mobile", currentCarrierName());
		assertEquals("310260", currentNetworkMCCInfo());

		shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Once a connected Wi-Fi network is registered, both queries return the empty string.
		assertEquals("", currentCarrierName());
		assertEquals("", currentNetworkMCCInfo());
	}

	@Test
	public void proxyPropertyCountsAsProxy() {
		// Whether this machine has a VPN-named interface is its own; the proxy is the test's.
		boolean vpn = checkForVPNConnectivity();
		// Without_NetHelper means neither VPN nor proxy; a set http.proxyHost adds Proxy, joined
		// to VPN with an ampersand when both hold.
		assertEquals(vpn ? "VPN" : "Without_NetHelper", currentNetworkConfig());
		System.setProperty("http.proxyHost", "proxy.example");
		assertEquals(vpn ? "VPN&Proxy" : "Proxy", currentNetworkConfig());
	}

	@Test
	public void networkConnectedFollowsActiveNetworkAvailability() {
		// A null context gives false rather than an exception.
		assertFalse(isNetworkConnected(null));
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// Robolectric starts with an active network that reports itself available.
		assertTrue(isNetworkConnected(activity));
		shadowOf(connectivity.getActiveNetworkInfo()).setAvailableStatus(false);
		assertFalse(isNetworkConnected(activity));
		// Having no active network at all also gives false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(isNetworkConnected(activity));
	}

	@Test
	public void testKeysBuildCountsAsRooted() {
		ShadowBuild.setTags("release-keys");
		assertFalse(isRooted());
		ShadowBuild.setTags("test-keys");
		// A test-keys tag counts as rooted; release-keys does not.
		assertTrue(isRooted());
	}

	@Test
	public void imeiIsEmptyWhenLookupThrows() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setDeviceId("356938035643809");
		assertEquals("356938035643809", currentIMEI());
		// Without the phone-state permission, the shadow's device-id lookup throws, and the query
		// must answer with an empty string instead.
		shadowOf(telephony).setReadPhoneStatePermission(false);
		assertEquals("", currentIMEI());
	}

	@Test
	public void moneyUserIsExactlyTheListedCategories() {
		for (String category : new String[] {"Facebook Ads", "social_share", "SocialShare", "Non-organic", "SelfTraffic"}) {
			assertTrue(category, isMoneyUser(category));
		}
		assertFalse(isMoneyUser("Organic"));
		// Matching is exact and case-sensitive, and null gives false rather than throwing.
		assertFalse(isMoneyUser("facebook ads"));
		assertFalse(isMoneyUser(null));
	}
}
