package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native library
 * does not load under Robolectric. It decodes the gif file with BitmapFactory (the first frame;
 * it does not animate) and draws that scaled to its bounds with its own Paint, so a xfermode set
 * on getPaint() applies. The constructor throws IOException when the file is missing, is not a
 * GIF or cannot be decoded. start/stop/pause only keep the running state; after recycle() it
 * draws nothing.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Bitmap bitmap;
    private boolean running;
    private boolean recycled;

    public GifDrawable(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("file");
        }
        // Checked here because BitmapFactory under Robolectric's legacy graphics may "decode" a
        // missing or non-image file. The bytes are decoded from memory: decodeFile under
        // Robolectric's native graphics needs java.io opened to reflection.
        if (!file.isFile()) {
            throw new IOException("No gif file: " + file);
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (!isGif(data)) {
            throw new IOException("Not a gif file: " + file);
        }
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (RuntimeException e) {
            throw new IOException("Cannot decode gif: " + file, e);
        }
        if (decoded == null) {
            throw new IOException("Cannot decode gif: " + file);
        }
        bitmap = decoded;
    }

    private static boolean isGif(byte[] data) {
        if (data.length < 6) {
            return false;
        }
        String signature = new String(data, 0, 6, StandardCharsets.US_ASCII);
        return signature.equals("GIF87a") || signature.equals("GIF89a");
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    public final Paint getPaint() {
        return paint;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void start() {
        if (!recycled) {
            running = true;
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Pausing is always possible, as in the library. */
    public boolean canPause() {
        return true;
    }

    public void pause() {
        stop();
    }

    public void recycle() {
        running = false;
        recycled = true;
        bitmap.recycle();
    }

    public boolean isRecycled() {
        return recycled;
    }
}
