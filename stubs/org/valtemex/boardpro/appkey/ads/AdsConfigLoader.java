package org.valtemex.boardpro.appkey.ads;

/**
 * Stand-in for the loader that fetched the ad configuration from the ad config server, which
 * this build cannot reach. There is nothing to sync, so synWithCallback calls its callback at
 * once.
 */
public final class AdsConfigLoader {
    private static final AdsConfigLoader INSTANCE = new AdsConfigLoader();

    private AdsConfigLoader() {
    }

    public static AdsConfigLoader get() {
        return INSTANCE;
    }

    public void synWithCallback(Callback callback) {
        if (callback != null) {
            callback.callBack(null, MyAds.STATE_NO_AD);
        }
    }
}
