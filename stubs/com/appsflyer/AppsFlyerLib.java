// Stand-in for the AppsFlyer SDK's main class, not the SDK itself: only the members that
// AppsFlyerLib$3 calls. It keeps no anonymous classes, so that no generated AppsFlyerLib$3 clashes
// with the real one.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

	/** The conversion listener that the app registered, or null. */
	public static AppsFlyerConversionListener ˏॱ;

	/** Stores a value in the app's preferences. */
	static void ˋ(Context context, String key, String value) {
		context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	/** Hands attribution data on to the registered listener, if there is one. */
	static void access$8400(Map attributionData) {
		if (ˏॱ != null) {
			ˏॱ.onAppOpenAttribution(attributionData);
		}
	}
}
