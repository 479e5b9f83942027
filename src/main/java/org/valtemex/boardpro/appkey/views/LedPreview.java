/*
 * Shows a themed keyboard preview in three stacked layers: an inflated keyboard layout, a
 * full-size background image, and a LedImageView on top. updateKeyboard walks the layout, giving
 * each TextView the font and each TextView or ImageView the key drawable. requestKeyboard then
 * captures that layout with Files.captureScreen and loads the capture into the led view through
 * Glide. Because the led view draws its gif with SRC_IN, the gif shows only over the captured key
 * shapes.
 */
package org.valtemex.boardpro.appkey.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.helpers.Files;

public class LedPreview extends FrameLayout {

    private final ImageView imgBg;
    private final LedImageView imgLed;
    /**
     * Inflated with no parent. Field initializers run right after the super constructor, so this
     * layout is added first and becomes the lowest layer.
     */
    private final View viewCapture = LayoutInflater.from(getContext()).inflate(R.layout.b_led_preview, null);

    public LedPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LedPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(viewCapture);
        imgBg = new ImageView(context);
        imgLed = new LedImageView(context);
        imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
        imgLed.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imgBg);
        addView(imgLed);
    }

    public ImageView getImgBg() {
        return imgBg;
    }

    public void requestKeyboard() {
        // Glide loads the capture asynchronously into imgLed, replacing its image. The capture
        // reflects viewCapture's current styling, so setKeyboard has to run first, as it does in
        // updateKeyboard.
        Glide.with(getContext()).load(Files.captureScreen(viewCapture)).into(imgLed);
    }

    public void setLed(String led) {
        imgLed.setIdLed(led);
    }

    public void updateKeyboard(Drawable drawable, Typeface font) {
        setKeyboard(viewCapture, drawable, font);
        requestKeyboard();
    }

    /**
     * Recurses into nested ViewGroups. The top view is styled only when it is not a ViewGroup
     * itself. TextView is tested before ImageView, and every matching view receives the same
     * drawable instance.
     */
    private void setKeyboard(View view, Drawable drawable, Typeface font) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(font);
                    child.setBackground(drawable);
                } else if (child instanceof ImageView) {
                    child.setBackground(drawable);
                } else if (child instanceof ViewGroup) {
                    setKeyboard(child, drawable, font);
                }
            }
        } else {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(font);
                view.setBackground(drawable);
            } else if (view instanceof ImageView) {
                view.setBackground(drawable);
            }
        }
    }

}
