// Stand-in for the AppsFlyer SDK's holder of the conversion-data callback type, not the SDK itself:
// only the interface that AppsFlyerLib$3 implements.
package com.appsflyer;

import java.util.Map;

public final class u2c9 {

	public interface u2ca {

		void ˎ(Map<String, String> conversionData);

		void ˎ(String errorString);
	}
}
