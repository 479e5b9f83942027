/*
 * Draws one Keyboard page as a grid of themed keys and turns touches into key codes for a
 * KeyboardActionListener. setKeyboard stores the page and lays out its keys: a width unit is one
 * tenth of the view width, a row is 54 dp, and onMeasure takes the height from the row count. A
 * touch down picks the nearest key in the touched row, gives feedback and may start a long-press
 * timer that opens the more-keys panel. A move then picks a character in that panel, and the lift
 * sends that character or the pressed key's code.
 */
package org.valtemex.boardpro.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

/**
 * Lays out and draws the keys of a Keyboard with the theme's key background and typeface. A touch
 * presses the key under it (sound, vibration and label preview as LedSetting says) and its release
 * hands the key's code to the listener; holding a key with long-press characters opens them in the
 * more-keys panel, where the finger picks one.
 */
public class MainKeyboardView extends View {
    /**
     * Receives one code per lift: a character, enter, or one of Keyboard's negative action codes.
     */
    public interface KeyboardActionListener {
        void onCodeInput(int code);
    }

    /**
     * State sets for the key drawable: the shift key is marked checkable, and also checked while
     * shift is on or locked, so a state list drawable can give it its own look.
     */
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_SHIFT = {android.R.attr.state_checkable};
    private static final int[] STATE_SHIFT_PRESSED = {android.R.attr.state_checkable, android.R.attr.state_pressed};
    private static final int[] STATE_SHIFT_ON = {android.R.attr.state_checkable, android.R.attr.state_checked};

    private final float mDensity = getResources().getDisplayMetrics().density;
    /**
     * Example: at density 2 a row is 108 px, so a five-row letters page is 540 px high.
     */
    private final int mRowHeight = Math.round(54 * mDensity);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs the long-press on the main thread; press posts it and release removes it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            showMoreKeys();
        }
    };
    private Keyboard mKeyboard;
    private Drawable mKeyBackground;
    private KeyboardActionListener mListener;
    private Keyboard.Key mPressedKey;
    private TextView mPreview;
    private View mMoreKeysPanel;
    private MoreKeysKeyboardView mMoreKeysView;
    /**
     * Left edge of the open more-keys panel in this view's coordinates; it is used to map the
     * finger's x to a panel cell.
     */
    private int mMoreKeysLeft;

    public MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        mListener = listener;
    }

    /**
     * The key preview and the more-keys panel (holding its view) are siblings placed over this view.
     */
    public void setPopupViews(TextView preview, View moreKeysPanel, MoreKeysKeyboardView moreKeysView) {
        mPreview = preview;
        mMoreKeysPanel = moreKeysPanel;
        mMoreKeysView = moreKeysView;
    }

    public void setKeyTheme(Drawable keyBackground, Typeface typeface) {
        mKeyBackground = keyBackground;
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void setKeyboard(Keyboard keyboard) {
        // Only a change in row count needs a new measure, e.g. 5 letter rows against 4 symbol
        // rows; a shift change just lays the keys out again within the current size.
        if (mKeyboard == null || mKeyboard.rows != keyboard.rows) {
            requestLayout();
        }
        mKeyboard = keyboard;
        // Bounds are recomputed right away from the current width, so the new keys can be touched
        // before the next layout pass; onSizeChanged repeats this when the size changes.
        layoutKeys();
        invalidate();
    }

    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mKeyboard == null ? 0 : mKeyboard.rows;
        // The width is the spec's size whatever its mode; the height is rows times the row height,
        // and 0 while no keyboard is set.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mRowHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        layoutKeys();
    }

    private void layoutKeys() {
        if (mKeyboard == null) {
            return;
        }
        // Example: at 1080 px wide a unit is 108 px, so del at x 8.5 with width 1.5 spans 918 to
        // 1080.
        float unit = getWidth() / 10f;
        for (Keyboard.Key key : mKeyboard.keys) {
            key.bounds.set(Math.round(key.x * unit), key.row * mRowHeight,
                    Math.round((key.x + key.width) * unit), (key.row + 1) * mRowHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both setKeyboard and setKeyTheme have run.
        if (mKeyboard == null || mKeyBackground == null) {
            return;
        }
        for (Keyboard.Key key : mKeyboard.keys) {
            boolean pressed = key == mPressedKey;
            int[] state = pressed ? STATE_PRESSED : STATE_NORMAL;
            if (key.code == Keyboard.CODE_SHIFT) {
                // A pressed shift key wins; otherwise it is checked unless shift is off, so ON and
                // LOCKED look the same here and only the CAPS label tells them apart.
                state = pressed ? STATE_SHIFT_PRESSED : mKeyboard.shiftState == Keyboard.SHIFT_OFF ? STATE_SHIFT : STATE_SHIFT_ON;
            }
            // Every key reuses the one background drawable, whose state and bounds are reset
            // before each draw.
            drawKey(canvas, mKeyBackground, mPaint, mDensity, key.bounds, state, key.label);
            if (key.hint != null) {
                mPaint.setTextSize(11 * mDensity);
                // The hint sits in the top right corner; drawKey sets the text size again for the
                // next label.
                canvas.drawText(key.hint, key.bounds.right - 10 * mDensity, key.bounds.top + 16 * mDensity, mPaint);
            }
        }
    }

    /**
     * Also used by MoreKeysKeyboardView. Insets the background 3 dp on each side and centres the
     * label vertically by subtracting half of ascent plus descent; labels longer than one char,
     * such as shift or enter, are drawn at 15 instead of 24.
     */
    static void drawKey(Canvas canvas, Drawable background, Paint paint, float density, Rect bounds, int[] state, String label) {
        int inset = Math.round(3 * density);
        background.setState(state);
        background.setBounds(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        background.draw(canvas);
        paint.setTextSize((label.length() > 1 ? 15 : 24) * density);
        canvas.drawText(label, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mKeyboard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch between keys still picks the nearest key in that row; a touch outside
                // every row gives null, so nothing is pressed.
                mPressedKey = keyAt(event.getX(), event.getY());
                if (mPressedKey != null) {
                    press(mPressedKey);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the panel is open, the finger's x minus the panel's left, divided by the
                // key width, gives the cell: with left 200 and width 108, x 470 selects cell 2.
                // selectKey clamps the result.
                if (mMoreKeysPanel.getVisibility() == VISIBLE) {
                    mMoreKeysView.selectKey((int) ((event.getX() - mMoreKeysLeft) / mPressedKey.bounds.width()));
                }
                break;
            case MotionEvent.ACTION_UP:
                // The key and the panel's visibility are read before release clears them.
                Keyboard.Key key = mPressedKey;
                boolean moreKeys = mMoreKeysPanel.getVisibility() == VISIBLE;
                release();
                if (moreKeys) {
                    // A lift while the panel is open types the selected character instead of the
                    // pressed key.
                    mListener.onCodeInput(mMoreKeysView.getSelectedCode());
                } else if (key != null) {
                    mListener.onCodeInput(key.code);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the press without sending anything.
                release();
                break;
        }
        return true;
    }

    private Keyboard.Key keyAt(float x, float y) {
        Keyboard.Key nearest = null;
        float distance = Float.MAX_VALUE;
        for (Keyboard.Key key : mKeyboard.keys) {
            if (y >= key.bounds.top && y < key.bounds.bottom) {
                // Horizontal distance to the key's edges, 0 when x is inside: for bounds 100 to
                // 200 and x 250 it is 50. Keys in the row are compared by this distance alone.
                float d = Math.max(0, Math.max(key.bounds.left - x, x - key.bounds.right));
                if (d < distance) {
                    nearest = key;
                    distance = d;
                }
            }
        }
        return nearest;
    }

    private void press(Keyboard.Key key) {
        if (LedSetting.isVibrate()) {
            ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        }
        int sound = LedSetting.getSound();
        // Sound 1 plays the system click, 2 and above go to ThemeManager.playSound, and 0 or below
        // plays nothing.
        if (sound == 1) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        } else if (sound >= 2) {
            ThemeManager.playSound(sound);
        }
        // Only codes above a space get a preview, which leaves out space, enter and the negative
        // action codes.
        if (LedSetting.isPopupOn() && key.code > ' ') {
            mPreview.setText(key.label);
            showAbove(mPreview, key, key.bounds.width());
        }
        if (key.moreKeys != null) {
            // Only keys with long-press characters start the timer, which uses the system
            // long-press timeout.
            mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
        }
        invalidate();
    }

    private void showMoreKeys() {
        mPreview.setVisibility(GONE);
        // Each panel cell is as wide as the pressed key and one row high; the preview is hidden
        // because the panel takes its place.
        mMoreKeysView.setMoreKeys(mPressedKey.moreKeys, mKeyBackground, mPaint.getTypeface(), mPressedKey.bounds.width(), mRowHeight);
        // Example: a key 108 px wide with five characters gives a 540 px panel.
        mMoreKeysLeft = showAbove(mMoreKeysPanel, mPressedKey, mPressedKey.moreKeys.length() * mPressedKey.bounds.width());
    }

    /**
     * Places the popup (a sibling in an ancestor of this view) one row above the key, kept inside
     * its parent, and returns its left edge in this view's coordinates.
     */
    private int showAbove(View popup, Keyboard.Key key, int width) {
        ViewGroup parent = (ViewGroup) popup.getParent();
        int dx = 0;
        int dy = 0;
        // Adds up the left and top offsets from this view to the popup's parent, so that parent
        // must be an ancestor of this view.
        for (View v = this; v != parent; v = (View) v.getParent()) {
            dx += v.getLeft();
            dy += v.getTop();
        }
        ViewGroup.LayoutParams params = popup.getLayoutParams();
        params.width = width;
        params.height = mRowHeight;
        popup.setLayoutParams(params);
        // Clamped to stay inside this view's width: in a 1080 px view, a 540 px panel on a key
        // starting at 900 starts at 540.
        int left = Math.max(0, Math.min(key.bounds.left, getWidth() - width));
        popup.setTranslationX(dx + left);
        // One row above the key, but never above the parent's top edge.
        popup.setTranslationY(Math.max(0, dy + key.bounds.top - mRowHeight));
        popup.setVisibility(VISIBLE);
        return left;
    }

    private void release() {
        // Cancels a pending long-press, so a key that was already released cannot open the panel.
        mHandler.removeCallbacks(mLongPress);
        mPressedKey = null;
        mPreview.setVisibility(GONE);
        mMoreKeysPanel.setVisibility(GONE);
        invalidate();
    }
}
