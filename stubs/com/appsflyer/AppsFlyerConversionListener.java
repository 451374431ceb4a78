// Stand-in for the AppsFlyer SDK's listener interface, not the SDK itself: only the callbacks that
// AppsFlyerLib$3 reaches.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

	void onAppOpenAttribution(Map<String, String> attributionData);

	void onAttributionFailure(String errorMessage);
}
