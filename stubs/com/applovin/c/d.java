// Stand-in for the AppLovin SDK (not served): the load listener of an ad.
package com.applovin.c;

public interface d {
    void a(a_2 ad);

    void a(int errorCode);
}
