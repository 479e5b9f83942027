package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native library
 * does not load under Robolectric. Glide's Java gif decoder reads every frame of the file; draw()
 * paints the frame due at this time since start() (the first one while stopped) scaled to the
 * bounds with its own Paint, so a xfermode set on getPaint() applies, and callers that invalidate
 * on each draw see it animate. The constructor throws IOException when the file can't be decoded.
 */
public class GifDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ArrayList<Bitmap> frames = new ArrayList<>();
    private final ArrayList<Integer> ends = new ArrayList<>();
    private long startTime = -1;
    private boolean recycled;

    public GifDrawable(File file) throws IOException {
        StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        if (decoder.read(Files.readAllBytes(file.toPath())) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("Cannot decode gif: " + file);
        }
        int end = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            end += Math.max(decoder.getNextDelay(), 20);
            frames.add(decoder.getNextFrame().copy(Bitmap.Config.ARGB_8888, false));
            ends.add(end);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        int frame = 0;
        if (startTime >= 0) {
            long time = (SystemClock.uptimeMillis() - startTime) % ends.get(ends.size() - 1);
            while (time >= ends.get(frame)) {
                frame++;
            }
        }
        canvas.drawBitmap(frames.get(frame), null, getBounds(), paint);
    }

    public Paint getPaint() {
        return paint;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    public boolean canPause() {
        return true;
    }

    public void pause() {
        startTime = -1;
    }

    public void recycle() {
        recycled = true;
        for (Bitmap frame : frames) {
            frame.recycle();
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
