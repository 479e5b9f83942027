/*
 * Reads and writes the keyboard's user settings, each a boolean or int under its own key in the
 * app's default SharedPreferences. Every setter writes with apply(), so the getters see the new
 * value at once while the disk write happens in the background.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.valtemex.boardpro.appkey.App;

public class LedSetting {

    /**
     * Created when the class is first used, so App.get() must already return the application
     * context by then.
     */
    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.get());

    public static boolean isShowSpecialKey() {
        return preferences.getBoolean("show_special_key", false);
    }

    public static void setShowSpecialKey(boolean isEnable){
        preferences.edit().putBoolean("show_special_key", isEnable).apply();
    }

    public static boolean isShowNumberRow() {
        return preferences.getBoolean("pref_show_number_row", false);
    }

    public static void setShowNumberRow(boolean isEnable){
        preferences.edit().putBoolean("pref_show_number_row", isEnable).apply();
    }

    /**
     * Unlike the first two flags, auto cap, vibrate and popup default to on when they have never
     * been set.
     */
    public static boolean isAutoCap() {
        return preferences.getBoolean("auto_cap", true);
    }

    public static void setAutoCap(boolean isEnable){
        preferences.edit().putBoolean("auto_cap", isEnable).apply();
    }

    public static boolean isVibrate() {
        return preferences.getBoolean("vibrate_on", true);
    }

    public static void setVibrate(boolean isEnable){
        preferences.edit().putBoolean("vibrate_on", isEnable).apply();
    }

    public static boolean isPopupOn() {
        return preferences.getBoolean("popup_on", true);
    }

    public static void setPopupOn(boolean isEnable){
        preferences.edit().putBoolean("popup_on", isEnable).apply();
    }

    /**
     * Both numbers default to 0 when never saved, and any int is stored as given, with no range
     * check.
     */
    public static int getSound() {
        return preferences.getInt("sound_key", 0);
    }

    public static void setSound(int number){
        preferences.edit().putInt("sound_key", number).apply();
    }

    public static int getFont() {
        return preferences.getInt("font_key", 0);
    }

    public static void setFont(int number){
        preferences.edit().putInt("font_key", number).apply();
    }
}
