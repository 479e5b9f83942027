/*
 * Covers the setup, main and splash activities against the system's input-method state under
 * Robolectric, with InputMethodManager given a shadow that counts picker requests.
 * StartApp.enableThisKeyboard puts the keyboard into the states the setup steps look for. The
 * tests drive the setup activity's two steps, the main activity's check when it resumes, and the
 * splash's timed hand-off. Looper time is advanced explicitly, because polling and the splash
 * delay run on the main looper.
 */
package org.valtemex.boardpro.appkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.raltanor.keyboard.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.valtemex.boardpro.appkey.activities.BMainActivity;
import org.valtemex.boardpro.appkey.activities.BSetupActivity;
import org.valtemex.boardpro.appkey.activities.SplashActivity;
import org.valtemex.boardpro.start.StartApp;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetupAndStartTest.PickerShadow.class)
public class SetupAndStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Counts picker requests instead of showing a picker; the step-2 test expects exactly one.
         */
        static int shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown++;
        }
    }

    @Test
    public void step1DialogOpensInputSettingsAndPollingReturnsWhenEnabled() throws Exception {
        BSetupActivity setup = Robolectric.buildActivity(BSetupActivity.class).setup().get();
        TextView title = setup.findViewById(R.id.tv_setup_1);
        assertEquals(context.getString(R.string.setup_steps_title, context.getString(R.string.app_name)), title.getText().toString());

        setup.findViewById(R.id.bt_setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog's negative button is the one that leads to the input settings screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());

        // 400 ms with nothing enabled starts nothing; once the keyboard is enabled, the next 400
        // ms of polling starts the setup activity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, shadowOf(setup).getNextStartedActivity());
        StartApp.enableThisKeyboard(context, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(BSetupActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void step2OpensPickerThenSplashStartsWithAppIconEntry() throws Exception {
        StartApp.enableThisKeyboard(context, false);
        BSetupActivity setup = Robolectric.buildActivity(BSetupActivity.class).setup().get();
        assertEquals(context.getString(R.string.setup_step2_title, context.getString(R.string.app_name)),
                ((TextView) setup.findViewById(R.id.tv_setup_1)).getText().toString());
        setup.findViewById(R.id.bt_setting).performClick();
        assertEquals(1, PickerShadow.shown);

        StartApp.enableThisKeyboard(context, true);
        // The state is checked again on window focus, as when the picker closes.
        setup.onWindowFocusChanged(true);
        Intent splash = shadowOf(setup).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("app_icon", splash.getStringExtra("entry"));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void mainScreenSendsBackToSetupWhenKeyboardIsSwitchedOff() throws Exception {
        StartApp.enableThisKeyboard(context, true);
        ActivityController<BMainActivity> main = Robolectric.buildActivity(BMainActivity.class).setup();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop();
        // Emptying the enabled list between stop and restart makes the resume check see the
        // keyboard off; setup then starts in a new, cleared task.
        shadowOf(context.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.emptyList());
        main.restart().start().resume();
        Intent setup = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, setup.getFlags());
    }

    @Test
    public void splashOpensMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Five seconds of looper time covers the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(BMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
