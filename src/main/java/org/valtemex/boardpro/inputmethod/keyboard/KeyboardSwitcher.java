/*
 * Holds the one keyboard input view and its state for the input method. onCreateInputView finds
 * the background, suggestion strip, key view, key preview and more-keys panel, and
 * updateMyKeyboardTheme then applies the current theme to them. The page flag and shift state live
 * here, and every event method rebuilds a Keyboard from them through setKeyboard. Methods that
 * touch views skip them until onCreateInputView has run, so earlier calls only update the state.
 */
package org.valtemex.boardpro.inputmethod.keyboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.raltanor.keyboard.app.R;

import java.io.IOException;

import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.helpers.Themes;
import org.valtemex.boardpro.appkey.views.LedKeyboardView;
import org.valtemex.boardpro.inputmethod.latin.suggestions.SuggestionStripView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Builds the input view, keeps the page (letters or symbols) and shift state, and puts the current
 * theme and settings on the live views.
 */
public class KeyboardSwitcher {
    /**
     * Single shared instance; each call to onCreateInputView replaces the view references it
     * holds.
     */
    private static final KeyboardSwitcher sInstance = new KeyboardSwitcher();

    private ImageView mBackground;
    private SuggestionStripView mStrip;
    private LedKeyboardView mKeyboardView;
    private TextView mPreview;
    private CardView mMoreKeysPanel;
    private MoreKeysKeyboardView mMoreKeysView;
    /**
     * These start as letters and SHIFT_OFF, and onCreateInputView does not reset them, so a
     * recreated input view keeps the last page and shift state.
     */
    private boolean mSymbols;
    private int mShiftState;

    public static KeyboardSwitcher getInstance() {
        return sInstance;
    }

    public View onCreateInputView(Context context, MainKeyboardView.KeyboardActionListener listener) {
        // Inflated with no parent; the returned view is handed back to the service as its input
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.kb_input_view, null);
        mBackground = view.findViewById(R.id.kb_background);
        mStrip = view.findViewById(R.id.kb_strip);
        mKeyboardView = view.findViewById(R.id.kb_keyboard);
        mPreview = view.findViewById(R.id.kb_preview);
        mMoreKeysPanel = view.findViewById(R.id.kb_more_keys_panel);
        mMoreKeysView = view.findViewById(R.id.kb_more_keys);
        mKeyboardView.setKeyboardActionListener(listener);
        // The popups must be wired before the first touch, because MainKeyboardView uses them
        // without null checks.
        mKeyboardView.setPopupViews(mPreview, mMoreKeysPanel, mMoreKeysView);
        // Applies the theme and also builds the first Keyboard, since updateMyKeyboardTheme ends
        // with setKeyboard.
        updateMyKeyboardTheme();
        return view;
    }

    public void updateMyKeyboardTheme() {
        if (mKeyboardView == null) {
            return;
        }
        LedViewBind.setNewBackground(mBackground);
        LedViewBind.clearInputColor(mStrip, mKeyboardView);
        LedViewBind.setColorMoreKeys(mMoreKeysPanel);
        mStrip.setTextColor(Themes.getTextBarColor());
        mStrip.setTypeface(ThemeManager.getTypeFace());
        mPreview.setBackground(Themes.getDrawableBackgroundKey());
        mPreview.setTypeface(ThemeManager.getTypeFace());
        mKeyboardView.setKeyTheme(Themes.getDrawableBackgroundKey(), ThemeManager.getTypeFace());
        // The old gif is recycled before a new one is set, which frees its frame buffer;
        // LedKeyboardView draws the gif only while this field is non-null.
        if (LedKeyboardView.mGifDrawable != null) {
            LedKeyboardView.mGifDrawable.recycle();
            LedKeyboardView.mGifDrawable = null;
        }
        try {
            GifDrawable gif = new GifDrawable(ThemeManager.getGifFile());
            // These bounds use the current size, which is 0 by 0 before the first layout;
            // LedKeyboardView.onSizeChanged resets them once the size is known.
            gif.setBounds(0, 0, mKeyboardView.getWidth(), mKeyboardView.getHeight());
            // SRC_IN keeps gif pixels only where the keys were already drawn in the layer, which
            // is how LedKeyboardView limits the LED to the keys.
            gif.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            gif.start();
            LedKeyboardView.mGifDrawable = gif;
        } catch (IOException e) {
            e.printStackTrace();
        }
        setKeyboard();
    }

    /**
     * A new editor starts on the letters.
     */
    public void onStartInput() {
        mSymbols = false;
        setKeyboard();
    }

    /**
     * Shift: off, then on for the next letter, then locked, then off again. ?123 and ABC switch
     * pages.
     */
    public void onSwitchKey(int code) {
        if (code == Keyboard.CODE_SHIFT) {
            // Example: OFF (0) goes to ON (1), then LOCKED (2), then back to OFF (0).
            mShiftState = (mShiftState + 1) % 3;
        } else {
            // CODE_SYMBOLS shows the symbols page; CODE_ALPHABET, or any other code, shows the
            // letters.
            mSymbols = code == Keyboard.CODE_SYMBOLS;
        }
        setKeyboard();
    }

    /**
     * After each edit: an unlocked shift follows the editor's caps mode, and the strip shows the
     * word being typed.
     */
    public void onTextChanged(boolean autoCaps, CharSequence word) {
        // A locked shift ignores the editor's caps mode. Otherwise shift is recomputed after each
        // edit, so a one-shot ON falls back to OFF once autoCaps is false.
        if (mShiftState != Keyboard.SHIFT_LOCKED) {
            mShiftState = autoCaps ? Keyboard.SHIFT_ON : Keyboard.SHIFT_OFF;
        }
        if (mKeyboardView != null) {
            mStrip.setText(word);
        }
        setKeyboard();
    }

    private void setKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.setKeyboard(new Keyboard(mSymbols, mShiftState));
        }
    }
}
