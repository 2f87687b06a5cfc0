// Stand-in for the Fyber SDK (not served): the coins earned in one currency since the last ask.
package com.fyber.d;

public class b {
    private final double coins;
    private final String currencyId;

    public b(double coins, String currencyId) {
        this.coins = coins;
        this.currencyId = currencyId;
    }

    public double a() {
        return coins;
    }

    public String c() {
        return currencyId;
    }
}
