package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's crop screen. It has NO crop UI: started by
 * CropImage.ActivityBuilder.start, it copies the source image whole to the output uri (a file
 * uri, or any uri the ContentResolver can write; with no output uri, a file in the cache folder)
 * and finishes at once with RESULT_OK and the output uri as its result intent's data. When the copy
 * fails it finishes with RESULT_CANCELED, leaving no partial output file, and the result
 * intent's error says why.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Uri output = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OUTPUT);
        if (output == null) {
            output = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        }

        Intent result = new Intent();
        try {
            if (source == null) {
                throw new IOException("No image to crop");
            }
            copy(source, output);
            result.setData(output);
            setResult(RESULT_OK, result);
        } catch (IOException | RuntimeException e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, String.valueOf(e.getMessage()));
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }

    private void copy(Uri source, Uri output) throws IOException {
        File outputFile = isFile(output) ? new File(output.getPath()) : null;
        if (outputFile != null && isFile(source)
                && new File(source.getPath()).getCanonicalFile().equals(outputFile.getCanonicalFile())) {
            if (!outputFile.isFile()) {
                throw new IOException("No image at " + source);
            }
            return; // already in place; copying onto itself would empty it
        }
        boolean done = false;
        try (InputStream in = open(source); OutputStream out = openOutput(output, outputFile)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            done = true;
        } finally {
            if (!done && outputFile != null) {
                outputFile.delete();
            }
        }
    }

    private InputStream open(Uri source) throws IOException {
        if (isFile(source)) {
            return new FileInputStream(source.getPath());
        }
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot read " + source);
        }
        return in;
    }

    private OutputStream openOutput(Uri output, File outputFile) throws IOException {
        if (outputFile != null) {
            File parent = outputFile.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            return new FileOutputStream(outputFile);
        }
        OutputStream out = getContentResolver().openOutputStream(output);
        if (out == null) {
            throw new IOException("Cannot write " + output);
        }
        return out;
    }

    private static boolean isFile(Uri uri) {
        return uri.getPath() != null && (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()));
    }
}
