/*
 * Merges incoming conversion data into a map shared with the AppsFlyerLib that built this
 * callback. It passes that map as JSON text, under the key "deeplinkAttribution", to
 * AppsFlyerLib.ˋ, but only while the weakly held context is still reachable. On success the merged
 * map also goes to AppsFlyerLib.access$8400. On error it is handed over only when AppsFlyerLib.ˏॱ
 * is set, and the error string then goes to its onAttributionFailure.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Callback whose two overloads of ˎ handle conversion data and its error; both persist the shared
 * map attributionData under "deeplinkAttribution".
 */
final class AppsFlyerLib$3 implements u2c9.u2ca {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextReference;

    AppsFlyerLib$3(AppsFlyerLib lib, Map map, WeakReference reference) {
        this.appsFlyerLib = lib;
        this.attributionData = map;
        this.contextReference = reference;
    }

    @Override
    public final void ˎ(Map<String, String> conversionData) {
        Iterator iterator = conversionData.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            // Incoming values overwrite any existing entry with the same key, so the map keeps the
            // latest value per key.
            this.attributionData.put(key, conversionData.get(key));
        }

        this.persistAttribution(this.attributionData);
        AppsFlyerLib.access$8400(this.attributionData);
    }

    @Override
    public final void ˎ(String errorString) {
        // With ˏॱ null the error is dropped and nothing is written.
        if(AppsFlyerLib.ˏॱ != null) {
            this.persistAttribution(this.attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(errorString);
        }

    }

    private void persistAttribution(Map<String, String> deeplinkData) {
        // Once the context has been collected, the write is skipped without notice.
        if(this.contextReference.get() != null) {
            String json = (new JSONObject(deeplinkData)).toString();
            AppsFlyerLib.ˋ((Context)this.contextReference.get(), "deeplinkAttribution", json);
        }

    }
}
