// Stand-in for the AdColony SDK (not served): configuration, the reward listener and ad requests.
package com.adcolony.sdk;

import android.app.Activity;

public class a_2 {
    static l rewardListener;
    private static String configuredZone;

    /** Configures the SDK for one zone; requests for other zones get no ad. */
    public static void a(Activity activity, String appId, String zoneId) {
        configuredZone = zoneId;
    }

    public static void a(l listener) {
        rewardListener = listener;
    }

    /** Requests an ad for the zone and answers with a fresh one once the SDK is configured for it. */
    public static void a(String zoneId, h listener) {
        if (zoneId.equals(configuredZone)) listener.a(new g(listener));
    }
}
