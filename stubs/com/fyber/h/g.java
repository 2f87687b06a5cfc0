// Stand-in for the Fyber SDK (not served): asks for the rewarded-video intent.
package com.fyber.h;

import android.app.Activity;
import android.content.Intent;

public class g {
    public static final String ACTION_VIDEO = "com.fyber.action.REWARDED_VIDEO";
    private final d callback;
    private i currencyRequest;

    private g(d callback) {
        this.callback = callback;
    }

    public static g a(d callback) {
        return new g(callback);
    }

    /** The currency request that is asked once the video has been watched. */
    public g a(i currencyRequest) {
        this.currencyRequest = currencyRequest;
        return this;
    }

    public void a(Activity activity) {
        if (!com.fyber.a_2.isStarted()) callback.a(new e("Fyber is not started"));
        else callback.a(new Intent(ACTION_VIDEO).setPackage(activity.getPackageName())
                .putExtra("currency", currencyRequest == null ? null : currencyRequest.currencyId));
    }
}
