/*
 * Builds key background drawables and offers small keyboard helpers for views. get maps a preset
 * number to a LedBackgroundKey, and makeKeyBackground turns that key into a StateListDrawable
 * built from two rounded rectangles through makeShape, makeColor and dpToPixel. One rectangle is
 * for the resting state and one is for pressed or checked states. Sizes are converted from dp
 * using the density of the App context, so App.get() must return a live context before any
 * drawable is built. The last two methods open or close the soft keyboard for a given EditText or
 * Activity.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.models.LedBackgroundKey;

public class Keys {
    /**
     * Picks one of nine fixed presets for types 0 to 8. Every preset passes 0xFFFFFFFF for all
     * four colours and differs only in its numeric arguments. Any other value, including a
     * negative one, falls through to the default preset at the end, so an unknown type never
     * fails. Each call builds a new key and a new drawable, so callers never share one drawable
     * instance.
     */
    public static StateListDrawable get(int type){
        if(type == 0){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    0,
                    1,
                    0xFFFFFFFF,
                    100,
                    5,
                    0xFFFFFFFF,
                    30,
                    1,
                    0xFFFFFFFF,
                    100,
                    5
            );
            return makeKeyBackground(key);
        }

        if(type == 1){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    10,
                    1,
                    0xFFFFFFFF,
                    100,
                    5,
                    0xFFFFFFFF,
                    30,
                    1,
                    0xFFFFFFFF,
                    100,
                    5
            );
            return makeKeyBackground(key);
        }

        if(type == 2){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    10,
                    0,
                    0xFFFFFFFF,
                    100,
                    5,
                    0xFFFFFFFF,
                    0,
                    1,
                    0xFFFFFFFF,
                    100,
                    5
            );
            return makeKeyBackground(key);
        }

        if(type == 3){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    10,
                    1,
                    0xFFFFFFFF,
                    100,
                    20,
                    0xFFFFFFFF,
                    0,
                    3,
                    0xFFFFFFFF,
                    100,
                    20
            );
            return makeKeyBackground(key);
        }

        if(type == 4){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    10,
                    1,
                    0xFFFFFFFF,
                    100,
                    5,
                    0xFFFFFFFF,
                    0,
                    1,
                    0xFFFFFFFF,
                    100,
                    25
            );
            return makeKeyBackground(key);
        }

        if(type == 5){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    0,
                    2,
                    0xFFFFFFFF,
                    100,
                    5,
                    0xFFFFFFFF,
                    30,
                    2,
                    0xFFFFFFFF,
                    100,
                    5
            );
            return makeKeyBackground(key);
        }

        if(type == 6){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    0,
                    0,
                    0xFFFFFFFF,
                    100,
                    20,
                    0xFFFFFFFF,
                    0,
                    1,
                    0xFFFFFFFF,
                    100,
                    20
            );
            return makeKeyBackground(key);
        }

        if(type == 7){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    20,
                    0,
                    0xFFFFFFFF,
                    100,
                    10,
                    0xFFFFFFFF,
                    0,
                    1,
                    0xFFFFFFFF,
                    100,
                    10
            );
            return makeKeyBackground(key);
        }

        if(type == 8){
            LedBackgroundKey key = new LedBackgroundKey(
                    0xFFFFFFFF,
                    30,
                    0,
                    0xFFFFFFFF,
                    100,
                    15,
                    0xFFFFFFFF,
                    0,
                    1,
                    0xFFFFFFFF,
                    100,
                    15
            );
            return makeKeyBackground(key);
        }

        // Reached for every type outside 0 to 8.
        LedBackgroundKey key = new LedBackgroundKey(
                0xFFFFFFFF,
                0,
                1,
                0xFFFFFFFF,
                100,
                15,
                0xFFFFFFFF,
                15,
                1,
                0xFFFFFFFF,
                100,
                15
        );

        return makeKeyBackground(key);
    }

    /**
     * Reads the normal and pressed getters of the key. It applies each alpha percent to its
     * colour, converts each width and radius from dp to whole pixels, and registers the two
     * resulting shapes under several state sets.
     */
    public static StateListDrawable makeKeyBackground(
            LedBackgroundKey key
    ){
        StateListDrawable d = new StateListDrawable();

        // The int cast truncates the dp-to-pixel result, so 1.5 px becomes 1 and anything under 1
        // px becomes 0.
        GradientDrawable bg = makeShape(
                makeColor(key.getNormalColor(), key.getNormalAlphaColor()),
                (int) dpToPixel(key.getNormalStrokeW(), App.get()),
                makeColor(key.getNormalStrokeColor(), key.getNormalStrokeAlphaColor()),
                (int) dpToPixel(key.getNormalRadii(), App.get())
        );

        GradientDrawable press = makeShape(
                makeColor(key.getPressColor(), key.getPressAlphaColor()),
                (int) dpToPixel(key.getPressStrokeW(), App.get()),
                makeColor(key.getPressStrokeColor(), key.getPressStrokeAlphaColor()),
                (int) dpToPixel(key.getPressRadii(), App.get())
        );

        // StateListDrawable uses the first state set that the view's current state matches. For
        // that reason every longer set here is added before the shorter set it extends. If a
        // shorter set came first, for example {state_active} before {state_active, state_pressed},
        // the resting shape would win while the key is pressed.
        d.addState(new int[]{android.R.attr.state_active, android.R.attr.state_pressed},press);
        d.addState(new int[]{android.R.attr.state_active},bg);
        d.addState(new int[]{android.R.attr.state_checkable,android.R.attr.state_checked, android.R.attr.state_pressed},press);
        d.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_pressed},press);
        d.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_checked},press);
        d.addState(new int[]{android.R.attr.state_checkable},bg);
        d.addState(new int[]{android.R.attr.state_empty,android.R.attr.state_pressed},bg);
        d.addState(new int[]{android.R.attr.state_empty},bg);
        d.addState(new int[]{android.R.attr.state_pressed},press);
        // The empty set matches any state, so it must stay last; a set added after it would never
        // be chosen.
        d.addState(new int[]{},bg);
        return d;
    }

    /**
     * Keeps only the red, green and blue parts of color and replaces its alpha with the percent
     * given. For example, makeColor(0xFFFFFFFF, 50) gives alpha (int)(50 * 2.55F) = 127, which
     * yields 0x7FFFFFFF.
     */
    public static int makeColor(int color, int alphaPercent){
        // A colour of 0 stays fully transparent whatever the alpha percent, so a zero fill or
        // stroke colour draws nothing.
        if(color == 0) return 0;
        return Color.argb(
                make255Alpha(alphaPercent),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );
    }

    public static GradientDrawable makeShape(
            int normalColor,
            int strokeW,
            int strokeColor,
            int radii
    ){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[] { radii, radii, radii, radii, radii, radii, radii, radii });
        shape.setColor(normalColor);
        shape.setStroke(strokeW, strokeColor);
        return shape;
    }

    /**
     * Scales 0 to 100 onto 0 to 255 and truncates the result, so 30 becomes 76. Values outside 0
     * to 100 are passed on without clamping.
     */
    public static int make255Alpha(int alphaPercent) {
        return (int) (alphaPercent * 2.55F);
    }

    /**
     * densityDpi / 160 is the number of pixels per dp, so 5 dp on a 480 dpi screen gives 5 * 3 =
     * 15 pixels.
     */
    public static float dpToPixel(float dp, Context context){
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Waits 200 ms on the main thread, then sends a synthetic tap to the field, as a real touch on
     * it would. edt must still be attached and laid out when the task runs, because the tap
     * position comes from its width.
     */
    public static void showKeyboard(final EditText edt){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // Sends a down event and then an up event at x = width, y = 0, the top right edge
                // of the view, both stamped with the current uptime. The down must come first for
                // the view to see a complete tap.
                edt.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, edt.getWidth(), 0, 0));
                edt.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, edt.getWidth(), 0, 0));
            }
        }, 200);
    }

    /**
     * Hides the soft keyboard using the window token of whichever view in the activity currently
     * has focus.
     */
    public static void hideKeyboard(Activity c) {
        View view = c.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, or no input method service, nothing happens.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
