/*
 * Checks how the callback built from deep-link data and a weakly held context treats an answer of
 * conversion data or of an error, judged by what lands under deeplinkAttribution in the
 * appsflyer-data preferences and what reaches the listener held in AppsFlyerLib.ˏॱ. @Before fills
 * both maps and registers a recording listener, and each test then builds a fresh callback from
 * them. Because ˏॱ is static, every run of @Before replaces it, so a test that nulls it leaves no
 * trace on the next.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AttributionCallbackTest {

	/**
	 * Each listener invocation in call order, so a test can assert both what was handed on and how
	 * often.
	 */
	private final List<String> calls = new ArrayList<String>();
	private final Map<String, String> deepLink = new HashMap<String, String>();
	private final Map<String, String> conversion = new HashMap<String, String>();
	private SharedPreferences preferences;
	/**
	 * The same reference object goes into every callback a test builds, so clearing it makes the
	 * activity look collected to that callback.
	 */
	private WeakReference<Context> context;

	@Before
	public void openDeepLink() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		context = new WeakReference<Context>(activity);
		preferences = activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
		// The listener notes what was stored at the moment it is called.
		AppsFlyerLib.ˏॱ = new AppsFlyerConversionListener() {
			public void onAppOpenAttribution(Map<String, String> data) {
				calls.add("open " + new JSONObject(data) + " stored " + stored());
			}

			public void onAttributionFailure(String error) {
				calls.add("failure " + error);
			}
		};
		deepLink.put("link", "https://example.com/promo");
		deepLink.put("media_source", "deeplink");
		conversion.put("media_source", "Facebook Ads");
		conversion.put("af_status", "Non-organic");
	}

	/**
	 * Null when nothing was ever written under the key, which the tests use to prove that no write
	 * happened.
	 */
	private String stored() {
		return preferences.getString("deeplinkAttribution", null);
	}

	@Test
	public void conversionDataOverwritesDeepLinkAndIsStoredBeforeHandedOn() throws Exception {
		// The deep link holds link and media_source, the conversion holds media_source and
		// af_status; merged there are three keys, with Facebook Ads replacing deeplink.
		new AppsFlyerLib$3(new AppsFlyerLib(), deepLink, context).ˎ(conversion);
		JSONObject stored = new JSONObject(stored());
		assertEquals(3, stored.length());
		assertEquals("https://example.com/promo", stored.getString("link"));
		assertEquals("Facebook Ads", stored.getString("media_source"));
		assertEquals("Non-organic", stored.getString("af_status"));
		// The single entry holds the stored JSON twice, once as the data the listener got and once
		// as what preferences held at that moment; equal halves mean the write came before the
		// hand-on.
		assertEquals(Arrays.asList("open " + stored + " stored " + stored), calls);
	}

	@Test
	public void errorStoresDeepLinkOnlyWhenListenerIsRegistered() {
		new AppsFlyerLib$3(new AppsFlyerLib(), deepLink, context).ˎ("timed out");
		// On error, the deep-link map alone is stored, with nothing merged into it.
		assertEquals(new JSONObject(deepLink).toString(), stored());
		assertEquals(Arrays.asList("failure timed out"), calls);

		// commit writes synchronously, so the second half starts from empty preferences.
		preferences.edit().clear().commit();
		AppsFlyerLib.ˏॱ = null;
		// With no listener registered, the same error must store nothing.
		new AppsFlyerLib$3(new AppsFlyerLib(), deepLink, context).ˎ("timed out");
		assertNull(stored());
	}

	@Test
	public void collectedContextStoresNothingButSuccessStillHandsOn() {
		// Clearing the reference empties it as if the activity had been collected.
		context.clear();
		AppsFlyerLib$3 callback = new AppsFlyerLib$3(new AppsFlyerLib(), deepLink, context);
		callback.ˎ(conversion);
		callback.ˎ("timed out");
		assertNull(stored());
		assertEquals(2, calls.size());
		// The success still reached the listener, but preferences held nothing at that moment.
		assertTrue(calls.get(0).endsWith(" stored null"));
		assertEquals("failure timed out", calls.get(1));
	}
}
