// Stand-in for the AppLovin SDK (not served): a loaded ad.
package com.applovin.c;

public class a_2 {
}
