/*
 * Walks the user through two steps: enabling this keyboard in system input settings, then
 * selecting it as the current input method. check() reads the live state each time, sets the two
 * texts and rebinds the single button. It runs on create, on resume and when focus returns. While
 * the user is in settings or the picker, SettingsPoolingHandler polls every 200 ms and, once the
 * keyboard is enabled, brings this activity back to the front so check runs again. When both
 * conditions hold, polling is cancelled, SplashActivity starts and this screen finishes.
 */
package org.valtemex.boardpro.appkey.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltanor.keyboard.app.R;

import javax.annotation.Nonnull;

import org.valtemex.boardpro.appkey.helpers.OnTouch;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.inputmethod.latin.utils.LeakGuardHandlerWrapper;
import org.valtemex.boardpro.inputmethod.latin.utils.UncachedInputMethodManagerUtils;

public class BSetupActivity extends Activity {
    private String applicationName;
    /**
     * Holds the activity through LeakGuardHandlerWrapper, so getOwnerInstance may return null
     * after the activity is gone.
     */
    private SettingsPoolingHandler mHandler;
    private InputMethodManager mImm;
    private TextView tvSetup1, tvSetup2;
    private View btSetting;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is created.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.b_setup_activity);

        // The LED assets are unzipped only when isLedUnzip reports they are not already present.
        if (!ThemeManager.isLedUnzip()) {
            ThemeManager.unzipLed();
        }

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The app label, resolved from labelRes, fills the placeholders in the setup strings.
        applicationName = getResources().getString(getApplicationInfo().labelRes);
        mHandler = new SettingsPoolingHandler(this, mImm);

        tvSetup1 = findViewById(R.id.tv_setup_1);
        tvSetup2 = findViewById(R.id.tv_setup_2);

        btSetting = findViewById(R.id.bt_setting);
        btSetting.setOnTouchListener(new OnTouch());

        // If the keyboard is already enabled and current, this first check starts SplashActivity
        // and finishes right away.
        check();
        Glide.with(this).load(R.drawable.a_home_logo).into((ImageView) findViewById(R.id.img_logo));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example when the input method picker closes, triggers a new check.
        // A dialog over the activity does not necessarily cause onResume.
        if (hasFocus) {
            check();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        check();
    }

    private static final class SettingsPoolingHandler extends LeakGuardHandlerWrapper<BSetupActivity> {
        private static final int MSG_POLLING_IME_SETTINGS = 0;
        /**
         * Polling interval in milliseconds.
         */
        private static final long IME_SETTINGS_POLLING_INTERVAL = 200;
        private final InputMethodManager mImmInHandler;

        public SettingsPoolingHandler(@Nonnull final BSetupActivity ownerInstance, InputMethodManager imm) {
            super(ownerInstance);
            mImmInHandler = imm;
        }

        @Override
        public void handleMessage(final Message msg) {
            final BSetupActivity setupActivity = getOwnerInstance();
            // If the owner is gone, the message is dropped and no new one is posted, so polling
            // stops.
            if (setupActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_POLLING_IME_SETTINGS:
                    if (UncachedInputMethodManagerUtils.isThisImeEnabled(setupActivity, mImmInHandler)) {
                        // Returns without re-posting, so this ends the polling chain.
                        setupActivity.invokeSetupWizardOfThisIme();
                        return;
                    }

                    // Not enabled yet, continue polling for the settings.
                    startPollingImeSettings();
                    break;
            }
        }

        public void startPollingImeSettings() {
            // Each call queues one more delayed message, so repeated taps start parallel chains.
            // cancelPollingImeSettings removes all of them.
            sendMessageDelayed(obtainMessage(MSG_POLLING_IME_SETTINGS), IME_SETTINGS_POLLING_INTERVAL);
        }

        public void cancelPollingImeSettings() {
            removeMessages(MSG_POLLING_IME_SETTINGS);
        }
    }

    /**
     * Static entry point that other screens call on resume. FLAG_ACTIVITY_NEW_TASK is required
     * because the context may not be an Activity, and CLEAR_TASK drops the caller's task.
     */
    public static void checkPermission(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        if (!UncachedInputMethodManagerUtils.isThisImeEnabled(context, imm) || !UncachedInputMethodManagerUtils.isThisImeCurrent(context, imm)) {
            context.startActivity(new Intent(context, BSetupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    /**
     * Three states: not enabled → step 1 texts and the settings dialog; enabled but not current →
     * step 2 texts and the picker; both → leave for SplashActivity.
     */
    private void check() {
        if (!UncachedInputMethodManagerUtils.isThisImeEnabled(BSetupActivity.this, mImm)) {
            tvSetup1.setText(getString(R.string.setup_steps_title, applicationName));
            tvSetup2.setText(getString(R.string.setup_step1_action));
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogOpenSetup(applicationName);
                }
            });
        } else if (!UncachedInputMethodManagerUtils.isThisImeCurrent(BSetupActivity.this, mImm)) {
            tvSetup1.setText(getString(R.string.setup_step2_title, applicationName));
            tvSetup2.setText(getString(R.string.setup_step2_action));
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    invokeInputMethodPicker();
                    // At step 2 the keyboard is already enabled, so the first poll 200 ms later
                    // succeeds and relaunches this activity, whose check then reflects the choice
                    // made in the picker.
                    mHandler.startPollingImeSettings();
                }
            });
        } else {
            // Pending polls are removed before leaving, so none can relaunch this screen after
            // finish.
            mHandler.cancelPollingImeSettings();
            invokeSettingsOfThisIme();
            finish();
        }
    }

    private void showDialogOpenSetup(String applicationName) {
        // The title uses the field and the message uses the parameter. The only caller passes the
        // field, so both show the same name.
        AlertDialog.Builder builder = new AlertDialog.Builder(BSetupActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(getString(R.string.setup_steps_title, this.applicationName));
        builder.setMessage(getString(R.string.setup_step1_instruction, applicationName));
        // The only button opens system input settings and starts polling, so this screen comes
        // back once the keyboard is enabled there.
        builder.setNegativeButton(getString(R.string.setup_step1_action), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                invokeLanguageAndInputSettings();
                mHandler.startPollingImeSettings();
            }
        });
        builder.show();
    }

    void invokeLanguageAndInputSettings() {
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    void invokeInputMethodPicker() {
        mImm.showInputMethodPicker();
    }

    void invokeSetupWizardOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(BSetupActivity.this, BSetupActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing instance of this activity is brought to the
        // front rather than stacked again, and its resume runs check.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    private void invokeSettingsOfThisIme() {
        final Intent intent = new Intent();
        intent.setClass(BSetupActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("entry", "app_icon");
        startActivity(intent);
    }

}
