/*
 * Plays a led gif file from the app's files directory over the view's own image content. The gif
 * is drawn with SRC_IN so it shows only where that content already has pixels. The gif is rebuilt
 * whenever the file name or the view size changes, drawn after the image in onDraw, and released
 * when the view leaves its window.
 */
package org.valtemex.boardpro.appkey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import org.valtemex.boardpro.appkey.App;

import pl.droidsonroids.gif.GifDrawable;

public class LedImageView extends ImageView {

    private GifDrawable mGifDrawable;
    /**
     * File name under filesDir/led. The default matches CustomTheme's default led.
     */
    private String idLed = "l_1.gif";

    public LedImageView(Context context) {
        this(context, null);
    }

    public LedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Software rendering lets the SRC_IN transfer mode blend against the pixels this view has
        // just drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setIdLed(String idLed) {
        this.idLed = idLed;
        // Before layout, getWidth and getHeight are 0, so these bounds stay empty until
        // onSizeChanged rebuilds the gif.
        loadGif(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Each size change rebuilds the gif so its bounds match the new w and h.
        loadGif(w, h);
    }

    /**
     * Builds the gif of idLed with bounds w by h and recycles the one it replaces. If the file is
     * missing, the IOException is printed and mGifDrawable keeps its previous value.
     */
    private void loadGif(int w, int h) {
        try {
            GifDrawable previous = mGifDrawable;
            mGifDrawable = new GifDrawable(new File(App.get().getFilesDir() + "/led/" + idLed));
            if (previous != null) {
                previous.recycle();
            }
            mGifDrawable.setBounds(0, 0, w, h);
            mGifDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            mGifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (isInEditMode() || mGifDrawable == null) {
                return;
            }
            mGifDrawable.draw(canvas);
            // Invalidating after every draw schedules the next frame, so the view redraws
            // continuously to animate the gif while one is loaded.
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses and then recycles the gif to free its frames. The isRecycled check avoids
        // recycling a drawable twice.
        super.onDetachedFromWindow();
        try {
            if (mGifDrawable != null) {
                if (mGifDrawable.canPause()) {
                    mGifDrawable.pause();
                }
                if (!mGifDrawable.isRecycled()) {
                    mGifDrawable.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
