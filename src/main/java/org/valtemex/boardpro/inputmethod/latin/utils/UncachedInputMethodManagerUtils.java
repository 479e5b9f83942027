/*
 * Asks the system on every call whether an input method from this app's package is enabled, and
 * whether that one is the default input method in secure settings. Both public checks use one
 * private lookup that returns the first enabled entry with a matching package, or null.
 */
package org.valtemex.boardpro.inputmethod.latin.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Asks the system each time whether this package's keyboard is enabled, and whether it is the
 * current one.
 */
public class UncachedInputMethodManagerUtils {

    public static boolean isThisImeEnabled(Context context, InputMethodManager imm) {
        return getEnabledImeOfThisPackage(context, imm) != null;
    }

    public static boolean isThisImeCurrent(Context context, InputMethodManager imm) {
        InputMethodInfo imi = getEnabledImeOfThisPackage(context, imm);
        String currentImeId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // A null lookup gives false; a null default string just fails the equals on the found id.
        return imi != null && imi.getId().equals(currentImeId);
    }

    private static InputMethodInfo getEnabledImeOfThisPackage(Context context, InputMethodManager imm) {
        for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
            if (context.getPackageName().equals(imi.getPackageName())) {
                return imi;
            }
        }
        return null;
    }
}
