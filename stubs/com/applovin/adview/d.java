// Stand-in for the AppLovin SDK (not served): a rewarded ad that loads, then shows once.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.c.a_2;
import com.applovin.c.c;
import com.applovin.c.e;
import com.applovin.c.n;
import java.util.HashMap;

public class d {
    /** The code a load reports while the SDK has not been started. */
    public static final int ERROR_NOT_STARTED = -1;
    private final n sdk;
    private a_2 loaded;

    private d(n sdk) {
        this.sdk = sdk;
    }

    public static d a(n sdk) {
        return new d(sdk);
    }

    /** Loads an ad and reports it to the listener. */
    public void a(com.applovin.c.d listener) {
        if (!sdk.isStarted()) {
            listener.a(ERROR_NOT_STARTED);
            return;
        }
        post(() -> {
            loaded = new a_2();
            listener.a(loaded);
        });
    }

    /** Whether an ad is ready to show. */
    public boolean a() {
        return loaded != null;
    }

    /** Shows the ready ad to its end: displayed, reward verified, then hidden. */
    public void a(Activity activity, e rewardListener, Object playbackListener, c displayListener) {
        a_2 ad = loaded;
        if (ad == null) return;
        loaded = null;
        post(() -> {
            displayListener.b(ad);
            rewardListener.a(ad, new HashMap<String, String>());
            displayListener.a_(ad);
        });
    }

    /** The ad answers on the main thread, after the call that asked. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
