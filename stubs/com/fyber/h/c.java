// Stand-in for the Fyber SDK (not served): asks for the offer-wall intent.
package com.fyber.h;

import android.app.Activity;
import android.content.Intent;

public class c {
    public static final String ACTION_OFFER_WALL = "com.fyber.action.OFFER_WALL";
    private final d callback;

    private c(d callback) {
        this.callback = callback;
    }

    public static c a(d callback) {
        return new c(callback);
    }

    public void a(Activity activity) {
        if (!com.fyber.a_2.isStarted()) callback.a(new e("Fyber is not started"));
        else callback.a(new Intent(ACTION_OFFER_WALL).setPackage(activity.getPackageName()));
    }
}
