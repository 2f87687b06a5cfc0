// Stand-in for the Fyber SDK (not served): asks how many coins of one currency were earned since
// the last ask. Its ledger stands in for Fyber's server, which credits coins for completed offers
// and videos.
package com.fyber.h;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class i {
    private static final Map<String, Double> unpaid = new HashMap<>();
    private final h callback;
    String currencyId;

    private i(h callback) {
        this.callback = callback;
    }

    /** Fyber's server credits coins in a currency. */
    public static synchronized void credit(String currencyId, double coins) {
        Double before = unpaid.get(currencyId);
        unpaid.put(currencyId, (before == null ? 0 : before) + coins);
    }

    public static i a(h callback) {
        return new i(callback);
    }

    public i b(String currencyId) {
        this.currencyId = currencyId;
        return this;
    }

    public void a(Activity activity) {
        if (!com.fyber.a_2.isStarted()) {
            callback.a(new e("Fyber is not started"));
            return;
        }
        Double coins;
        synchronized (i.class) {
            coins = unpaid.remove(currencyId);
        }
        callback.a(new com.fyber.d.b(coins == null ? 0 : coins, currencyId));
    }
}
