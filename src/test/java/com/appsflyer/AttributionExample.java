/*
 * Runs the attribution callback with conversion data and then with an error on the same instance,
 * printing the listener's calls and the stored value after each. It asserts nothing and is only
 * for reading. The second print shows what the error left in preferences after the success had
 * already written there.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the SDK's part and no more: registers a listener, creates the callback as the SDK does after
 * opening a deep link, answers it with conversion data and then with an error, and prints what was
 * stored and what the listener received.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionExample {

	@Test
	public void run() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AppsFlyerLib.ˏॱ = new AppsFlyerConversionListener() {
			public void onAppOpenAttribution(Map<String, String> data) {
				System.out.println("listener onAppOpenAttribution " + data);
			}

			public void onAttributionFailure(String error) {
				System.out.println("listener onAttributionFailure \"" + error + "\"");
			}
		};
		Map<String, String> deepLink = new HashMap<String, String>();
		deepLink.put("link", "https://example.com/promo?campaign=winter");
		deepLink.put("media_source", "deeplink");
		// Only the callback holds the WeakReference, and the local activity variable keeps the
		// activity reachable for the whole run.
		AppsFlyerLib$3 callback = new AppsFlyerLib$3(new AppsFlyerLib(), deepLink, new WeakReference<Context>(activity));

		Map<String, String> conversion = new HashMap<String, String>();
		conversion.put("media_source", "Facebook Ads");
		conversion.put("af_status", "Non-organic");
		callback.ˎ(conversion);
		System.out.println("stored deeplinkAttribution " + stored(activity));
		callback.ˎ("attribution server timed out");
		System.out.println("stored deeplinkAttribution " + stored(activity));
	}

	/**
	 * Reads the same preferences file and key as the tests, giving null if nothing was written.
	 */
	private static String stored(Context context) {
		return context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("deeplinkAttribution", null);
	}
}
