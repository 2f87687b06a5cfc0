// Stand-in for the AdColony SDK (not served): the reward listener.
package com.adcolony.sdk;

public interface l {
    void a(k reward);
}
