// Stand-in for the AdColony SDK (not served): an interstitial ad that can be shown once.
package com.adcolony.sdk;

public class g {
    /** Each completed view earns one unit of the zone's currency. */
    private static final int REWARD_PER_VIEW = 1;
    private final h listener;
    private boolean expired;

    g(h listener) {
        this.listener = listener;
    }

    /** A shown ad has expired. */
    public boolean d() {
        return expired;
    }

    /** Shows the ad: it plays to the end, the reward listener hears of it, then the ad closes. */
    public void a() {
        if (expired) return;
        expired = true;
        a_2.post(() -> {
            if (a_2.rewardListener != null) a_2.rewardListener.a(new k(REWARD_PER_VIEW));
            listener.c(this);
        });
    }
}
