package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android-Image-Cropper's CropImageView: only the guidelines setting its callers
 * name; the stand-in has no crop window to draw them on.
 */
public class CropImageView {
    public enum Guidelines {
        ON
    }
}
