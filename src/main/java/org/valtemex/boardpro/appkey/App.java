/*
 * Keeps the running Application in a static field so any code can reach it through App.get(). On
 * create it stores itself first, then builds the shared typeface, then starts Flurry analytics and
 * Audience Network ads. typeChange has to run after the static is set, because it passes App.get()
 * to the font lookup.
 */
package org.valtemex.boardpro.appkey;

import android.app.Application;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;

import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class App extends Application {
    private static App app;

    /**
     * Stays Typeface.DEFAULT until typeChange runs, and is rebuilt on each later call.
     */
    public Typeface typeface = Typeface.DEFAULT;

    public static App get() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        app = this;
        typeChange();

        // init flurry analytics
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");

        // init audience network
        AudienceNetworkAds.initialize(this);
    }

    public void typeChange() {
        // A font setting of 0 means the system default; any other value is used as an index into
        // ThemeManager.fonts.
        typeface = LedSetting.getFont() == 0 ? Typeface.DEFAULT : ResourcesCompat.getFont(App.get(), ThemeManager.fonts[LedSetting.getFont()]);
    }

    public void sendTracker(String activity) {
        // Sends one Flurry event named by the caller, such as an activity's simple class name.
        FlurryAgent.logEvent(activity);
    }
}
