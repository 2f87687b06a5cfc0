// Stand-in for the Fyber SDK (not served): the callback of an intent request.
package com.fyber.h;

import android.content.Intent;

public interface d {
    void a(Intent intent);

    void a(com.fyber.ads.b_2 ad);

    void a(e error);
}
