// Stand-in for the AppLovin SDK (not served): the reward listener of a rewarded ad.
package com.applovin.c;

import java.util.Map;

public interface e {
    /** The reward is verified. */
    void a(a_2 ad, Map<String, String> response);

    /** The reward check failed with an error code. */
    void a(a_2 ad, int errorCode);

    void b(a_2 ad, Map<String, String> response);

    void b_(a_2 ad);

    /** The reward was rejected. */
    void c(a_2 ad, Map<String, String> response);
}
