/*
 * Opens the store listing of a given package, either directly through a market link or by sharing
 * the listing's web link through a chooser.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page, and shares a link to it.
 */
public class RateUtils {

    public static void goToStore(Context context, String pkg) {
        // Needs an app that handles market links; startActivity throws ActivityNotFoundException
        // when there is none.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
    }

    public static void ShareApp(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
        // A null title leaves the chooser's heading to the system.
        context.startActivity(Intent.createChooser(intent, null));
    }
}
