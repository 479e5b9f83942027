package org.valtemex.boardpro.appkey.ads;

import android.app.Activity;

/**
 * Stand-in for the app's ad service (banners and interstitials), which this build cannot use.
 * No ad ever loads: isInterLoaded() is always false, and every show call hands control straight
 * back to its callback, synchronously, as the real service does when it has no ad to show.
 */
public final class MyAds {
    /** The state passed to callbacks when no ad was shown. */
    public static final int STATE_NO_AD = 0;

    private MyAds() {
    }

    public static void initBannerHeight(Activity activity) {
    }

    public static void initBannerIds(Activity activity) {
    }

    public static void initInterAds(Activity activity) {
    }

    public static boolean isInterLoaded() {
        return false;
    }

    public static void showInterFull(Activity activity, Callback callback) {
        if (callback != null) {
            callback.callBack(null, STATE_NO_AD);
        }
    }

    public static void showInterFullNow(Activity activity, Callback callback) {
        showInterFull(activity, callback);
    }
}
