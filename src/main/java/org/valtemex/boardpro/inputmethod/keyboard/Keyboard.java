/*
 * Builds the key list of one keyboard page from fixed character rows and two LedSetting switches,
 * giving each key a label, a code, optional long-press characters, a hint, and a position in key
 * widths and rows. The constructor adds rows from top to bottom and increments rows after each
 * one, so every key carries the index of the row it sits in. MainKeyboardView later fills each
 * key's pixel bounds from these units.
 */
package org.valtemex.boardpro.inputmethod.keyboard;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Locale;

import org.valtemex.boardpro.appkey.helpers.LedSetting;

/**
 * The keys of one page, letters or symbols, built from LedSetting each time. Key positions are in
 * key widths (a row is 10 wide) and rows; MainKeyboardView turns them into pixel bounds.
 */
public class Keyboard {
    /**
     * Action codes are negative, so they cannot clash with character codes; enter is the newline
     * character itself.
     */
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SYMBOLS = -2;
    public static final int CODE_ALPHABET = -3;
    public static final int CODE_DELETE = -5;
    public static final int CODE_ENTER = '\n';
    /**
     * KeyboardSwitcher cycles these as 0, 1, 2; only SHIFT_OFF keeps the letters lower case.
     */
    public static final int SHIFT_OFF = 0;
    public static final int SHIFT_ON = 1;
    public static final int SHIFT_LOCKED = 2;

    private static final String NUMBERS = "1234567890";
    private static final String[] LETTERS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    // The long-press characters of each letter above, row by row; the first one is the hint.
    private static final String[][] MORE_KEYS = {
            {"1", "2", "3èéêë", "4", "5", "6", "7ùúûü", "8ìíîï", "9òóôö", "0"},
            {"@àáâä", "#", "$", "_", "&", "-", "+", "(", ")"},
            {"*", "\"", "'ç", ":", ";", "!ñ", "?"}};
    private static final String[] SYMBOLS = {NUMBERS, "@#$%&-+()", "=*\"':;!?"};

    public static class Key {
        public final String label;
        public final int code;
        public final String moreKeys;
        public final String hint;
        public final float x;
        public final float width;
        public final int row;
        public final Rect bounds = new Rect();

        Key(String label, int code, String moreKeys, String hint, float x, float width, int row) {
            this.label = label;
            this.code = code;
            this.moreKeys = moreKeys;
            this.hint = hint;
            this.x = x;
            this.width = width;
            this.row = row;
        }
    }

    public final ArrayList<Key> keys = new ArrayList<>();
    public final int shiftState;
    public int rows;

    public Keyboard(boolean symbols, int shiftState) {
        this.shiftState = shiftState;
        // The number row appears only on the letters page, so rows ends as 4 or 5 there and is
        // always 4 on symbols.
        if (!symbols && LedSetting.isShowNumberRow()) {
            addChars(NUMBERS, null, 0);
            rows++;
        }
        String[] chars = symbols ? SYMBOLS : LETTERS;
        String[][] moreKeys = symbols ? new String[3][] : MORE_KEYS;
        addChars(chars[0], moreKeys[0], 0);
        rows++;
        // The second row starts half a key in, so its 9 keys span 0.5 to 9.5.
        addChars(chars[1], moreKeys[1], 0.5f);
        rows++;
        // Example, letters: shift spans 0 to 1.5 and zxcvbnm spans 1.5 to 8.5, so del gets x 8.5
        // and width 1.5; on symbols the 8 characters fill 0 to 8 and del is 2 wide.
        float x = symbols ? 0 : 1.5f;
        if (!symbols) {
            add(shiftState == SHIFT_LOCKED ? "CAPS" : "shift", CODE_SHIFT, 0, 1.5f);
        }
        addChars(chars[2], moreKeys[2], x);
        x += chars[2].length();
        add("del", CODE_DELETE, x, 10 - x);
        rows++;
        add(symbols ? "ABC" : "?123", symbols ? CODE_ALPHABET : CODE_SYMBOLS, 0, 1.5f);
        add(",", ',', 1.5f, 1);
        // Space has an empty label, and its code is not above a space, so MainKeyboardView shows
        // no preview for it.
        add("", ' ', 2.5f, 5);
        add(".", '.', 7.5f, 1);
        add("enter", CODE_ENTER, 8.5f, 1.5f);
        rows++;
    }

    private void addChars(String chars, String[] moreKeys, float x) {
        // Hints need both long-press characters and the setting. Upper case applies only to rows
        // with moreKeys, which are the letter rows, because symbols pass an array of nulls.
        boolean hints = moreKeys != null && LedSetting.isShowSpecialKey();
        boolean upper = moreKeys != null && shiftState != SHIFT_OFF;
        for (int i = 0; i < chars.length(); i++) {
            String label = chars.substring(i, i + 1);
            String more = moreKeys == null ? null : moreKeys[i];
            if (upper) {
                label = label.toUpperCase(Locale.US);
                more = more.toUpperCase(Locale.US);
            }
            // The code is the label's first char, so shifted keys type the capital. The hint is
            // the first long-press character, e.g. 3 for e.
            keys.add(new Key(label, label.charAt(0), more, hints ? more.substring(0, 1) : null, x + i, 1, rows));
        }
    }

    private void add(String label, int code, float x, float width) {
        keys.add(new Key(label, code, null, null, x, width, rows));
    }
}
