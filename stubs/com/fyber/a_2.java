// Stand-in for the Fyber SDK (not served): its start. Requests answer with an error until it has started.
package com.fyber;

import android.app.Activity;

public class a_2 {
    private static boolean started;
    private final String appId;

    private a_2(String appId) {
        this.appId = appId;
    }

    public static a_2 a(String appId, Activity activity) {
        return new a_2(appId);
    }

    /** Takes the security token. */
    public a_2 b(String securityToken) {
        return this;
    }

    /** Starts the SDK and returns its settings. */
    public Settings b() {
        started = true;
        return new Settings();
    }

    public static boolean isStarted() {
        return started;
    }

    /** The SDK's user-facing options; the stand-in shows no messages, so they change nothing. */
    public static class Settings {
        public Settings a(boolean notifyOnReward) {
            return this;
        }

        public Settings b(boolean notifyOnVideo) {
            return this;
        }
    }
}
