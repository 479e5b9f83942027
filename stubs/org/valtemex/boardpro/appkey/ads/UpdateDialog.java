package org.valtemex.boardpro.appkey.ads;

import android.app.Activity;

/**
 * Stand-in for the prompt that offered a newer app version from the store's update service.
 * No update is ever known here, so showDialog() shows nothing.
 */
public class UpdateDialog {
    public UpdateDialog(Activity activity) {
    }

    public void showDialog() {
    }
}
