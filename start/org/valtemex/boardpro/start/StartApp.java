package org.valtemex.boardpro.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.valtemex.boardpro.appkey.activities.BMainActivity;
import org.valtemex.boardpro.appkey.activities.BSetupActivity;
import org.valtemex.boardpro.appkey.activities.SplashActivity;
import org.valtemex.boardpro.themeserver.ThemeServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * Starts the app as the system would, under Robolectric: the launcher activity (setup), then, with
 * this keyboard enabled and current in the system settings, the splash and the main screen. Each
 * screen is saved as target/start-N-name.png. The theme list is served by the local theme server.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ThemeServer server = ThemeServer.start(new File("stubs/themeserver"));
        server.pointThemeLoader();
        Context context = RuntimeEnvironment.getApplication();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity setup = Robolectric.buildActivity(BSetupActivity.class, launch).setup().get();
        save(setup, "target/start-1-setup.png");

        enableThisKeyboard(context, true);
        setup.onWindowFocusChanged(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        save(splash, "target/start-2-splash.png");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Activity main = Robolectric.buildActivity(BMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        save(main, "target/start-3-main.png");
        server.stop();
    }

    /**
     * Marks this package's keyboard enabled, as the system's input settings do, and, when current
     * is set, the default one, with its subtype as the current subtype.
     */
    public static InputMethodInfo enableThisKeyboard(Context context, boolean current) throws Exception {
        Intent intent = new Intent(InputMethod.SERVICE_INTERFACE).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
        InputMethodInfo imi = new InputMethodInfo(context, service);
        InputMethodManager imm = context.getSystemService(InputMethodManager.class);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(imi));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(imi));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, current ? imi.getId() : null);
        if (current) {
            shadowOf(imm).setCurrentInputMethodSubtype(imi.getSubtypeAt(0));
        }
        return imi;
    }

    public static void save(Activity activity, String path) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
