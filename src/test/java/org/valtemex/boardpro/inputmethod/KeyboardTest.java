/*
 * Robolectric tests that run the LatinIME service against a real EditText in a plain activity and
 * drive it with touch events at key centres. The setup and start() build the service, its input
 * view and the input connection, then lay the view out so that keys have bounds. Each test then
 * reads the editor text, the live keyboard's keys and the views inside the input view. LedSetting
 * and ThemeManager changes take effect on the showing keyboard only after
 * LedViewBind.updateTheme().
 */
package org.valtemex.boardpro.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.keyboard.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.activities.BMainActivity;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.SettingFragmentB;
import org.valtemex.boardpro.appkey.helpers.Files;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.appkey.models.KLedTheme;
import org.valtemex.boardpro.appkey.views.LedKeyboardView;
import org.valtemex.boardpro.inputmethod.keyboard.Keyboard;
import org.valtemex.boardpro.inputmethod.keyboard.MainKeyboardView;
import org.valtemex.boardpro.inputmethod.latin.LatinIME;
import org.valtemex.boardpro.inputmethod.latin.settings.SettingsActivity;
import org.valtemex.boardpro.start.StartApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    /**
     * The editor, input view and keyboard view are replaced on every start(), so a test that calls
     * start() again sees only the newest ones.
     */
    private EditText editor;
    private View inputView;
    private MainKeyboardView keys;

    /** As the system: the service is created, its input view made, and input started on a field. */
    @Before
    public void startInput() {
        // The LED files are unpacked only when they are not already there.
        if (!ThemeManager.isLedUnzip()) {
            ThemeManager.unzipLed();
        }
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    /**
     * Order matters: the field is in a window before its input connection is made, input starts
     * before onStartInputView, and layout runs last so the keys are sized before any touch.
     */
    private void start(int inputType) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        editor.setInputType(inputType);
        activity.setContentView(editor);
        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        inputView = ime.onCreateInputView();
        keys = inputView.findViewById(R.id.kb_keyboard);
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(editor.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);
        layout();
    }

    private void layout() {
        // The width is exactly 1080 px. A height spec of 0 is UNSPECIFIED, so the view picks its
        // own height, which layout then uses.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        inputView.layout(0, 0, 1080, inputView.getMeasuredHeight());
    }

    /**
     * Does a linear search of the current keyboard and returns the first key with that code, or
     * null. Codes are case-sensitive, so key('Q') versus key('q') tells which case the layout
     * shows.
     */
    private Keyboard.Key key(int code) {
        for (Keyboard.Key key : keys.getKeyboard().keys) {
            if (key.code == code) {
                return key;
            }
        }
        return null;
    }

    private void touch(int action, int code, float dx) {
        Keyboard.Key key = key(code);
        // The touch lands at the key's centre moved right by dx, with down and event times both 0.
        // An absent code throws a NullPointerException here.
        keys.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, key.bounds.exactCenterX() + dx, key.bounds.exactCenterY(), 0));
    }

    private void tap(int... codes) {
        for (int code : codes) {
            // Each code gets a down then an up at the same point, with no move between, so no long
            // press or slide can happen.
            touch(MotionEvent.ACTION_DOWN, code, 0);
            touch(MotionEvent.ACTION_UP, code, 0);
        }
    }

    private String text() {
        return editor.getText().toString();
    }

    private TextView view(int id) {
        return inputView.findViewById(id);
    }

    @Test
    public void typesLettersShiftSymbolsDeleteAndEnter() {
        tap('H', 'i', '.', ' ');
        assertEquals("Hi. ", text());
        // An upper-case Q on the keyboard means the layout is shifted after ". ".
        assertNotNull("auto-cap after a sentence", key('Q'));
        tap(Keyboard.CODE_SHIFT, 'O', 'K');
        assertEquals("caps lock stays", "Hi. OK", text());
        // Trace: symbols, '1', '?', back to letters, 'x', then delete removes the 'x', giving "Hi.
        // OK1?".
        tap(Keyboard.CODE_SHIFT, Keyboard.CODE_SYMBOLS, '1', '?', Keyboard.CODE_ALPHABET, 'x', Keyboard.CODE_DELETE);
        assertEquals("Hi. OK1?", text());
        tap(Keyboard.CODE_DELETE);
        // The text is now "Hi. OK1", and the strip shows the last word, "OK1".
        assertEquals("OK1", view(R.id.kb_strip).getText().toString());
        tap(Keyboard.CODE_ENTER);
        // On this multi-line field, enter inserts a newline.
        assertEquals("Hi. OK1\n", text());
    }

    @Test
    public void enterPerformsTheEditorAction() {
        // Without the multi-line flag, enter runs the editor action once and adds no newline.
        start(InputType.TYPE_CLASS_TEXT);
        List<Integer> actions = new ArrayList<>();
        editor.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        tap('a', Keyboard.CODE_ENTER);
        assertEquals("a", text());
        assertEquals(1, actions.size());
    }

    @Test
    public void deleteRemovesAWholeEmojiOrTheSelection() {
        // The escape is one code point stored as two UTF-16 chars, so the text has length 4 and
        // the cursor sits at its end.
        editor.setText("ab\uD83D\uDE00");
        editor.setSelection(4);
        tap(Keyboard.CODE_DELETE);
        assertEquals("ab", text());
        // Only 'a' is selected, so delete removes the selection and nothing else.
        editor.setSelection(0, 1);
        tap(Keyboard.CODE_DELETE);
        assertEquals("b", text());
    }

    @Test
    public void eachSettingChangesTheKeyboard() {
        assertNull(key('1'));
        assertNull(key('Q').hint);
        LedSetting.setShowNumberRow(true);
        LedSetting.setShowSpecialKey(true);
        // The setters alone do not change the keyboard; the asserts hold only after updateTheme()
        // rebuilds it.
        LedViewBind.updateTheme();
        assertEquals(0, key('1').row);
        assertEquals("1", key('Q').hint);

        assertNotNull(key('Q'));
        LedSetting.setAutoCap(false);
        // With auto-cap off, a delete on the empty field leaves the lower-case layout showing.
        tap(Keyboard.CODE_DELETE);
        assertNotNull(key('q'));

        List<Object> sounds = new ArrayList<>();
        // Any data source gets an empty MediaInfo, so player creation succeeds. Each created
        // player's source is recorded, so sounds.size() counts the sounds played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow.getDataSource()));
        Vibrator vibrator = (Vibrator) App.get().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration and the popup are still on here, so one key-down should vibrate, show the
        // preview and create exactly one player.
        LedSetting.setSound(3);
        touch(MotionEvent.ACTION_DOWN, 'w', 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(View.VISIBLE, view(R.id.kb_preview).getVisibility());
        assertEquals("w", view(R.id.kb_preview).getText().toString());
        assertEquals(1, sounds.size());
        touch(MotionEvent.ACTION_UP, 'w', 0);
        assertEquals(View.GONE, view(R.id.kb_preview).getVisibility());

        // The vibrator is cancelled so the next check sees only what the 'e' touch does.
        vibrator.cancel();
        LedSetting.setVibrate(false);
        LedSetting.setPopupOn(false);
        LedSetting.setSound(0);
        touch(MotionEvent.ACTION_DOWN, 'e', 0);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(View.GONE, view(R.id.kb_preview).getVisibility());
        // Still 1: with sound 0, no new player is created.
        assertEquals(1, sounds.size());
    }

    @Test
    public void longPressTypesAMoreKeysCharacter() {
        touch(MotionEvent.ACTION_DOWN, 'E', 0);
        // Advancing the main looper by the long-press timeout lets the delayed long-press run
        // while the finger stays down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        assertEquals(View.VISIBLE, inputView.findViewById(R.id.kb_more_keys_panel).getVisibility());
        int width = key('E').bounds.width();
        // Sliding one key width right from E's centre picks the more-keys entry there, which is
        // expected to be "È".
        touch(MotionEvent.ACTION_MOVE, 'E', width);
        touch(MotionEvent.ACTION_UP, 'E', width);
        assertEquals("È", text());
        assertEquals(View.GONE, inputView.findViewById(R.id.kb_more_keys_panel).getVisibility());
    }

    /**
     * Captures the keyboard and reads the alpha of a pixel 20 px inside the space key's
     * bottom-left corner: 0 is fully transparent, 255 opaque.
     */
    private int keyAlpha() {
        Bitmap bitmap = Files.captureScreen(keys);
        Keyboard.Key key = key(' ');
        return Color.alpha(bitmap.getPixel(key.bounds.left + 20, key.bounds.bottom - 20));
    }

    @Test
    public void themesAndFontReachTheLiveKeyboard() {
        KLedTheme theme = ThemeManager.defaultKLedTheme();
        theme.setBackgroundColor("#203040");
        theme.setTextBarColor("#00FF00");
        ThemeManager.setTheme(theme);
        LedViewBind.updateTheme();
        // "#203040" is expected back with full alpha, 0xFF203040.
        assertEquals(0xFF203040, ((ColorDrawable) inputView.findViewById(R.id.kb_background).getBackground()).getColor());
        assertEquals(0xFF00FF00, view(R.id.kb_strip).getCurrentTextColor());
        // The GIF drawable's bounds must span the keyboard's full width.
        assertEquals(keys.getWidth(), LedKeyboardView.mGifDrawable.getBounds().width());
        assertEquals("an empty key shows nothing", 0, keyAlpha());

        CustomTheme custom = new CustomTheme();
        custom.backgroundColor = Color.BLUE;
        custom.textBarColor = Color.RED;
        custom.keyFillOpacity = 100;
        ThemeManager.setCustomTheme(custom);
        LedViewBind.updateTheme();
        assertEquals(Color.BLUE, ((ColorDrawable) inputView.findViewById(R.id.kb_background).getBackground()).getColor());
        assertEquals(Color.RED, view(R.id.kb_strip).getCurrentTextColor());
        // With keyFillOpacity 100, the same pixel is expected to be fully opaque.
        assertEquals("a filled key shows the LED", 255, keyAlpha());

        Bitmap before = Files.captureScreen(keys);
        LedSetting.setFont(2);
        // Both typeChange() and updateTheme() run before the new font is expected in the capture
        // and on the strip.
        App.get().typeChange();
        LedViewBind.updateTheme();
        assertFalse(before.sameAs(Files.captureScreen(keys)));
        assertEquals(App.get().typeface, view(R.id.kb_strip).getTypeface());
    }

    @Test
    public void languagesOpensTheSubtypeList() throws Exception {
        // The IME is registered and made current so the app's screens find it enabled.
        StartApp.enableThisKeyboard(editor.getContext(), true);
        BMainActivity main = Robolectric.buildActivity(BMainActivity.class).setup().get();
        BBaseFragment.add(main, SettingFragmentB.newInstance());
        // Idling commits the fragment transaction before the button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_languages).performClick();
        // The intent the button started is used to build SettingsActivity as the system would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("English (US)", ((TextView) settings.findViewById(R.id.kb_languages)).getText().toString());
        settings.findViewById(R.id.kb_enable_languages).performClick();
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, system.getAction());
        // The input method id is the package name and the service's class name, joined by "/".
        assertEquals(settings.getPackageName() + "/" + LatinIME.class.getName(), system.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    }
}
