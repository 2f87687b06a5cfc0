// Stand-in for the AppLovin SDK (not served): the SDK settings.
package com.applovin.c;

public class o {
}
