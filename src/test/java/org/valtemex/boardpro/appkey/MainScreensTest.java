/*
 * Checks the main activity's navigation and settings screens under Robolectric. Each test enables
 * the keyboard and builds the activity, then opens screens through Ui.open, which clicks and
 * returns the fragment put on top. Tests cover the four home tiles, the five setting switches, the
 * sound and font pickers, and the intents the More screen starts.
 */
package org.valtemex.boardpro.appkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.raltanor.keyboard.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.valtemex.boardpro.appkey.activities.BMainActivity;
import org.valtemex.boardpro.appkey.fragments.FontFragmentB;
import org.valtemex.boardpro.appkey.fragments.MoreFragmentB;
import org.valtemex.boardpro.appkey.fragments.MyThemeFragmentB;
import org.valtemex.boardpro.appkey.fragments.SettingFragmentB;
import org.valtemex.boardpro.appkey.fragments.SoundFragmentB;
import org.valtemex.boardpro.appkey.fragments.ThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.inputmethod.latin.LatinIME;
import org.valtemex.boardpro.start.StartApp;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    private BMainActivity main;

    @Before
    public void start() throws Exception {
        StartApp.enableThisKeyboard(RuntimeEnvironment.getApplication(), true);
        main = Robolectric.buildActivity(BMainActivity.class).setup().get();
    }

    private Fragment open(int button) {
        return Ui.open(main, main.findViewById(button));
    }

    @Test
    public void eachTileOpensItsScreen() {
        assertTrue(open(R.id.img_theme) instanceof ThemeFragmentB);
        // Back pops each screen so the next tile is clicked on the home view.
        main.onBackPressed();
        assertTrue(open(R.id.img_my_theme) instanceof MyThemeFragmentB);
        main.onBackPressed();
        assertTrue(open(R.id.img_setting) instanceof SettingFragmentB);
        main.onBackPressed();
        assertTrue(open(R.id.img_more) instanceof MoreFragmentB);
    }

    @Test
    public void eachSettingSwitchWritesItsValueAndShowsIt() {
        open(R.id.img_setting);
        assertEquals("English", ((TextView) main.findViewById(R.id.tv_language)).getText().toString());
        // Rows and values line up by index: row i's button and switch belong to values[i].
        int[][] rows = {{R.id.bt_show_special_key, R.id.sw_show_special_key}, {R.id.bt_number_row, R.id.sw_number_row},
                {R.id.bt_auto_cap, R.id.sw_auto_cap}, {R.id.bt_vibrate, R.id.sw_vibrate}, {R.id.bt_popup, R.id.sw_popup}};
        BooleanSupplier[] values = {LedSetting::isShowSpecialKey, LedSetting::isShowNumberRow, LedSetting::isAutoCap,
                LedSetting::isVibrate, LedSetting::isPopupOn};
        for (int i = 0; i < rows.length; i++) {
            // Each check compares with the value before the click, so it holds whatever state the
            // stored settings start in.
            boolean before = values[i].getAsBoolean();
            main.findViewById(rows[i][0]).performClick();
            assertEquals(!before, values[i].getAsBoolean());
            assertEquals(!before, ((SwitchCompat) main.findViewById(rows[i][1])).isChecked());
        }
    }

    @Test
    public void soundAndFontPickersSaveTheChoice() {
        // Gives every media source info so players made by the sound picker can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        open(R.id.img_setting);
        assertTrue(open(R.id.bt_sound) instanceof SoundFragmentB);
        Ui.clickItem(main, R.id.rcv_sound, 3);
        assertEquals(3, LedSetting.getSound());

        main.onBackPressed();
        assertTrue(open(R.id.bt_font) instanceof FontFragmentB);
        // The keyboard view is created before the font is picked, so its strip must take the new
        // font without being built again.
        TextView strip = Robolectric.buildService(LatinIME.class).create().get().onCreateInputView().findViewById(R.id.kb_strip);
        Ui.clickItem(main, R.id.rcv_font, 2);
        assertEquals(2, LedSetting.getFont());
        assertNotEquals(android.graphics.Typeface.DEFAULT, App.get().typeface);
        assertEquals("the keyboard gets the new font", App.get().typeface, strip.getTypeface());
    }

    @Test
    public void moreSendsRateShareAndFeedbackIntents() {
        open(R.id.img_more);
        main.findViewById(R.id.bt_rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        // Rate opens the store page for this package.
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
        main.findViewById(R.id.bt_share).performClick();
        // Share starts an intent carrying the ACTION_SEND in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));
        main.findViewById(R.id.bt_feedback).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
