// Stand-in for the AdColony SDK (not served): the reward of a watched ad.
package com.adcolony.sdk;

public class k {
    private final int amount;

    k(int amount) {
        this.amount = amount;
    }

    public int a() {
        return amount;
    }
}
