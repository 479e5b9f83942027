/*
 * Shows one long-press character per cell in a single row, using the same inset background and
 * centred label as the main keys. setMoreKeys loads the characters and the cell size taken from
 * the pressed key, and resets the selection to the first character. MainKeyboardView then moves
 * the selection with selectKey and reads the character to type with getSelectedCode.
 */
package org.valtemex.boardpro.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import org.valtemex.boardpro.appkey.helpers.LedViewBind;

/**
 * The long-press row of a key's extra characters, one key cell each; the selected one is drawn
 * pressed and is the one typed when the finger lifts.
 */
public class MoreKeysKeyboardView extends View {
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};

    private final float mDensity = getResources().getDisplayMetrics().density;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mCell = new Rect();
    /**
     * Starts empty, so the view measures 0 wide and draws nothing until setMoreKeys runs.
     */
    private String mKeys = "";
    private Drawable mKeyBackground;
    private int mKeyWidth;
    private int mKeyHeight;
    private int mSelected;

    public MoreKeysKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreKeysKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LedViewBind.softwareLayoutType(this);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMoreKeys(String keys, Drawable keyBackground, Typeface typeface, int keyWidth, int keyHeight) {
        mKeys = keys;
        mKeyBackground = keyBackground;
        mPaint.setTypeface(typeface);
        mKeyWidth = keyWidth;
        mKeyHeight = keyHeight;
        mSelected = 0;
        // A new string length changes the width, so a layout is requested, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void selectKey(int index) {
        // Clamps any index to the string, including negatives from a finger left of the panel:
        // with 5 characters, 7 becomes 4 and -1 becomes 0.
        mSelected = Math.max(0, Math.min(index, mKeys.length() - 1));
        invalidate();
    }

    public int getSelectedCode() {
        // The char itself is the code, the same form the main keys use for characters.
        return mKeys.charAt(mSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the character count times the key width, whatever the parent's spec;
        // showAbove gives the panel that same width.
        setMeasuredDimension(mKeys.length() * mKeyWidth, mKeyHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mKeys.length(); i++) {
            mCell.set(i * mKeyWidth, 0, (i + 1) * mKeyWidth, mKeyHeight);
            MainKeyboardView.drawKey(canvas, mKeyBackground, mPaint, mDensity, mCell,
                    i == mSelected ? STATE_PRESSED : STATE_NORMAL, mKeys.substring(i, i + 1));
        }
    }
}
