package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (see CropImageActivity). Only its
 * Guidelines setting is used, and the stand-in has no crop window to draw them on.
 */
public final class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
