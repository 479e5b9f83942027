package org.valtemex.boardpro.appkey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.inputmethod.keyboard.MainKeyboardView;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The keyboard's key view: draws the theme's LED gif over the keys. The gif's paint has SRC_IN, and
 * this view is software-layered, so the LED shows only where keys were drawn.
 */
public class LedKeyboardView extends MainKeyboardView {
    public static GifDrawable mGifDrawable;

    public LedKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LedViewBind.softwareLayoutType(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (mGifDrawable != null) {
            mGifDrawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || mGifDrawable == null) {
            return;
        }
        mGifDrawable.draw(canvas);
        // Keeps the gif animating.
        invalidate();
    }
}
