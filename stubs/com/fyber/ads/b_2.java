// Stand-in for the Fyber SDK (not served): an ad returned instead of an intent.
package com.fyber.ads;

public class b_2 {
}
