// Stand-in for the AdColony SDK (not served): the listener of an ad request.
package com.adcolony.sdk;

public abstract class h {
    /** An ad is ready. */
    public abstract void a(g ad);

    /** The ad closed. */
    public void c(g ad) {
    }
}
