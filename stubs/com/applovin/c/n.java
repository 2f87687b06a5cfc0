// Stand-in for the AppLovin SDK (not served): the SDK instance.
package com.applovin.c;

import android.content.Context;

public class n {
    private boolean started;

    public static n b(String sdkKey, o settings, Context context) {
        return new n();
    }

    /** Starts the SDK; ads load only after this. */
    public void o() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
