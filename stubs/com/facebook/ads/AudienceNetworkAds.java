package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network ad SDK's entry point: initialize does nothing. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
