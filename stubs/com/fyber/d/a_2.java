// Stand-in for the Fyber SDK (not served): an error answer of the currency server.
package com.fyber.d;

public class a_2 {
}
