// Stand-in for the AdColony SDK (not served): configuration, the reward listener and ad requests.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    static l rewardListener;
    private static String configuredZone;

    /** Configures the SDK for one zone; requests for other zones get no ad. */
    public static void a(Activity activity, String appId, String zoneId) {
        configuredZone = zoneId;
    }

    /** Ads answer on the main thread, after the call that asked. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void a(l listener) {
        rewardListener = listener;
    }

    /** Requests an ad for the zone and answers with a fresh one once the SDK is configured for it. */
    public static void a(String zoneId, h listener) {
        if (zoneId.equals(configuredZone)) post(() -> listener.a(new g(listener)));
    }
}
