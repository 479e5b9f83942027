/*
 * Runs the keyboard as an InputMethodService and also acts as the key view's listener. Shift and
 * page keys go to KeyboardSwitcher, while delete, enter and characters are applied through the
 * current input connection. After each input start, selection update and handled key,
 * onTextChanged reads the text before the cursor and passes the editor's caps mode and the word
 * being typed back to KeyboardSwitcher.
 */
package org.valtemex.boardpro.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.inputmethod.keyboard.Keyboard;
import org.valtemex.boardpro.inputmethod.keyboard.KeyboardSwitcher;
import org.valtemex.boardpro.inputmethod.keyboard.MainKeyboardView;

/**
 * The input method: its input view is KeyboardSwitcher's, and the keys it is handed are typed
 * into the editor through the current input connection.
 */
public class LatinIME extends InputMethodService implements MainKeyboardView.KeyboardActionListener {

    @Override
    public View onCreateInputView() {
        return KeyboardSwitcher.getInstance().onCreateInputView(this, this);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Resets to the letters page, then recomputes shift and the strip for the new editor.
        KeyboardSwitcher.getInstance().onStartInput();
        onTextChanged();
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // Cursor moves and edits made by other means also update the shift state and the word
        // shown.
        onTextChanged();
    }

    @Override
    public void onCodeInput(int code) {
        if (code == Keyboard.CODE_SHIFT || code == Keyboard.CODE_SYMBOLS || code == Keyboard.CODE_ALPHABET) {
            KeyboardSwitcher.getInstance().onSwitchKey(code);
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        int imeOptions = getCurrentInputEditorInfo().imeOptions;
        int action = imeOptions & EditorInfo.IME_MASK_ACTION;
        if (code == Keyboard.CODE_DELETE) {
            // With nothing selected, one char before the cursor is removed, or two when they form
            // a surrogate pair, so an emoji goes whole; a selection is instead replaced with empty
            // text.
            if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                CharSequence before = ic.getTextBeforeCursor(2, 0);
                boolean pair = before != null && before.length() == 2
                        && Character.isSurrogatePair(before.charAt(0), before.charAt(1));
                ic.deleteSurroundingText(pair ? 2 : 1, 0);
            } else {
                ic.commitText("", 1);
            }
        } else if (code == Keyboard.CODE_ENTER && (imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            // The code is cast to a single char, so only characters from the Basic Multilingual
            // Plane can be typed this way.
            ic.commitText(String.valueOf((char) code), 1);
        }
        onTextChanged();
    }

    private void onTextChanged() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        boolean autoCaps = LedSetting.isAutoCap()
                && ic.getCursorCapsMode(getCurrentInputEditorInfo().inputType) != 0;
        // Example: with "say hel" before the cursor the loop stops at the space and the word is
        // "hel"; only the last 48 chars are examined.
        CharSequence before = ic.getTextBeforeCursor(48, 0);
        int start = before == null ? 0 : before.length();
        while (start > 0 && Character.isLetterOrDigit(before.charAt(start - 1))) {
            start--;
        }
        KeyboardSwitcher.getInstance().onTextChanged(autoCaps, before == null ? "" : before.subSequence(start, before.length()));
    }
}
