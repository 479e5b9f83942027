/*
 * A text view for a single key that draws the gif shared through LedKeyboardView.mGifDrawable over
 * its text, after the normal draw. It then invalidates so the animation keeps running.
 */
package org.valtemex.boardpro.appkey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class LedKeyPreview extends TextView {
    public LedKeyPreview(Context context) {
        this(context, null);
    }

    public LedKeyPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LedKeyPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Key text is placed at the top center.
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The gif is a static shared by several views; when none is set, only the text is
            // drawn.
            if (isInEditMode() || LedKeyboardView.mGifDrawable == null) {
                return;
            }
            LedKeyboardView.mGifDrawable.draw(canvas);
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
