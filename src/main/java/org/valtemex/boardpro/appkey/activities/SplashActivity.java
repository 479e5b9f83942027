/*
 * Splash screen: it logs a Flurry event, waits for AdsConfigLoader to sync, then waits 1000 ms, or
 * 4000 ms if an interstitial first had to be requested. When the delay ends it shows an
 * interstitial if the screen is still in the foreground and then opens BMainActivity; otherwise it
 * opens BMainActivity directly. isRunning follows onResume and onPause.
 */
package org.valtemex.boardpro.appkey.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.ads.AdsConfigLoader;
import org.valtemex.boardpro.appkey.ads.Callback;
import org.valtemex.boardpro.appkey.ads.MyAds;

public class SplashActivity extends Activity {
    /**
     * True between onResume and onPause. It decides whether the ad is shown when the delay ends.
     */
    public boolean isRunning = false;

    private int delay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_splash);

        App.get().sendTracker(getClass().getSimpleName());

        AdsConfigLoader.get().synWithCallback(new Callback() {
            @Override
            public void callBack(Object data, int state) {
                // If no interstitial is loaded yet, loading starts here and the wait becomes 4000
                // ms instead of 1000 ms.
                if (!MyAds.isInterLoaded()) {
                    MyAds.initInterAds(SplashActivity.this);
                    delay = 4000;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the screen was paused when the delay ended, the ad is skipped and the
                        // app goes straight to the main screen.
                        if (isRunning) {
                            MyAds.showInterFullNow(SplashActivity.this, new Callback() {
                                @Override
                                public void callBack(Object data, int state) {
                                    startMain();
                                    finish();
                                }
                            });
                        } else {
                            startMain();
                            finish();
                        }
                    }
                }, delay);
            }
        });
    }

    private void startMain() {
        // NEW_TASK together with CLEAR_TOP starts the main screen, or reuses one already in the
        // task.
        startActivity(new Intent(this, BMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }
}
