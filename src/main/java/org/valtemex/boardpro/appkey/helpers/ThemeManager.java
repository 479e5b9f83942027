/*
 * Holds the keyboard's theme state and the assets it draws from. getDefaultThemes supplies the
 * built-in list. The chosen theme is kept as JSON in a SharedPreferences file named after this
 * class, together with a flag that says whether it is a KLedTheme or a CustomTheme. theme() and
 * customTheme() read preferences once and then serve a static cache that the setters keep current.
 * Saved custom themes live in a second preferences file named after CustomTheme, one JSON string
 * per id, and their images live in the app's files directory. unzipLed unpacks the LED animations
 * from assets/led.zip into files/led/; isLedUnzip checks them and getLeds lists them.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;

import com.google.gson.Gson;
import com.raltanor.keyboard.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.appkey.models.KLedTheme;
import org.valtemex.boardpro.appkey.models.LedTheme;

public class ThemeManager {
    /**
     * Builds a new list of the 37 built-in themes on each call, with ids 1 to 37 in order, so a
     * caller may change the returned list freely.
     */
    public static ArrayList<LedTheme> getDefaultThemes(){
        ArrayList<LedTheme> list = new ArrayList<>();
        list.add(new LedTheme(
                1,
                "Rainbow Led",
                0,
                Color.BLACK,
                0,
                0,
                0,
                Color.WHITE,
                0
        ));
        list.add(new LedTheme(
                2,
                "Rainbow Love",
                1,
                Color.BLACK,
                0,
                1,
                1,
                Color.WHITE,
                1
        ));
        list.add(new LedTheme(
                3,
                "Green Love",
                2,
                Color.BLACK,
                0,
                2,
                2,
                Color.WHITE,
                2
        ));
        list.add(new LedTheme(
                4,
                "Blue Love",
                3,
                Color.BLACK,
                0,
                3,
                3,
                Color.WHITE,
                3
        ));
        list.add(new LedTheme(
                5,
                "Pink Love",
                4,
                Color.BLACK,
                0,
                4,
                4,
                Color.WHITE,
                4
        ));
        list.add(new LedTheme(
                6,
                "Gradient Magenta",
                5,
                Color.BLACK,
                1,
                5,
                5,
                Color.WHITE,
                5
        ));
        list.add(new LedTheme(
                7,
                "Square Color",
                6,
                Color.BLACK,
                0,
                6,
                6,
                Color.WHITE,
                6
        ));
        list.add(new LedTheme(
                8,
                "Aesthetic colorful",
                7,
                Color.BLACK,
                0,
                6,
                7,
                Color.WHITE,
                7
        ));
        list.add(new LedTheme(
                9,
                "RGB Led",
                8,
                Color.BLACK,
                0,
                6,
                8,
                Color.WHITE,
                8
        ));
        list.add(new LedTheme(
                10,
                "Rainbow Circle",
                9,
                Color.BLACK,
                0,
                5,
                9,
                Color.WHITE,
                9
        ));
        list.add(new LedTheme(
                11,
                "Rainbow Square",
                10,
                Color.BLACK,
                11,
                4,
                10,
                Color.WHITE,
                10
        ));
        list.add(new LedTheme(
                12,
                "Moving Effect",
                11,
                Color.BLACK,
                0,
                5,
                11,
                Color.WHITE,
                11
        ));
        list.add(new LedTheme(
                13,
                "Moving Effect 2",
                12,
                Color.BLACK,
                0,
                2,
                12,
                Color.WHITE,
                12
        ));
        list.add(new LedTheme(
                14,
                "Radiating Round",
                13,
                Color.BLACK,
                0,
                0,
                13,
                Color.WHITE,
                13
        ));
        list.add(new LedTheme(
                15,
                "Shape",
                14,
                Color.BLACK,
                0,
                11,
                14,
                Color.WHITE,
                14
        ));
        list.add(new LedTheme(
                16,
                "Half Life",
                15,
                Color.BLACK,
                0,
                0,
                15,
                Color.WHITE,
                15
        ));
        list.add(new LedTheme(
                17,
                "Blue",
                16,
                Color.BLACK,
                0,
                3,
                16,
                Color.WHITE,
                16
        ));
        list.add(new LedTheme(
                18,
                "Rain",
                17,
                Color.BLACK,
                0,
                2,
                17,
                Color.WHITE,
                17
        ));
        list.add(new LedTheme(
                19,
                "Error Screen",
                18,
                Color.BLACK,
                0,
                4,
                18,
                Color.WHITE,
                18
        ));
        list.add(new LedTheme(
                20,
                "Love Rain",
                19,
                Color.BLACK,
                0,
                4,
                19,
                Color.WHITE,
                19
        ));
        list.add(new LedTheme(
                21,
                "Colorful flicker",
                20,
                Color.BLACK,
                0,
                0,
                20,
                Color.WHITE,
                20
        ));
        list.add(new LedTheme(
                22,
                "Color Strip Down",
                21,
                Color.BLACK,
                0,
                5,
                21,
                Color.WHITE,
                21
        ));
        list.add(new LedTheme(
                23,
                "Color Tik Tik",
                22,
                Color.BLACK,
                0,
                6,
                22,
                Color.WHITE,
                22
        ));
        list.add(new LedTheme(
                24,
                "Colorful",
                23,
                Color.BLACK,
                0,
                0,
                23,
                Color.WHITE,
                23
        ));
        list.add(new LedTheme(
                25,
                "Two Color",
                24,
                Color.BLACK,
                0,
                3,
                24,
                Color.WHITE,
                24
        ));
        list.add(new LedTheme(
                26,
                "RGB Down",
                25,
                Color.BLACK,
                0,
                0,
                25,
                Color.WHITE,
                25
        ));
        list.add(new LedTheme(
                27,
                "Lightly",
                26,
                Color.BLACK,
                2,
                1,
                26,
                Color.WHITE,
                26
        ));
        list.add(new LedTheme(
                28,
                "Colorful Propeller",
                27,
                Color.BLACK,
                0,
                0,
                27,
                Color.WHITE,
                27
        ));
        list.add(new LedTheme(
                29,
                "Motion Shape",
                28,
                Color.BLACK,
                0,
                2,
                28,
                Color.WHITE,
                28
        ));
        list.add(new LedTheme(
                30,
                "Blue Gradient",
                29,
                Color.parseColor("#306DC0"),
                3,
                1,
                29,
                Color.WHITE,
                29
        ));
        list.add(new LedTheme(
                31,
                "Pink Gradient",
                30,
                Color.parseColor("#FA4B70"),
                4,
                7,
                29,
                Color.WHITE,
                30
        ));
        list.add(new LedTheme(
                32,
                "Green Gradient",
                31,
                Color.parseColor("#2B8639"),
                5,
                8,
                29,
                Color.WHITE,
                1
        ));
        list.add(new LedTheme(
                33,
                "Orange Gradient",
                32,
                Color.parseColor("#F68121"),
                6,
                8,
                29,
                Color.WHITE,
                2
        ));
        list.add(new LedTheme(
                34,
                "Violet Gradient",
                33,
                Color.parseColor("#6D1EC5"),
                7,
                1,
                29,
                Color.WHITE,
                3
        ));
        list.add(new LedTheme(
                35,
                "Twinkle",
                34,
                Color.parseColor("#F68121"),
                8,
                8,
                29,
                Color.WHITE,
                4
        ));
        list.add(new LedTheme(
                36,
                "Outstanding Style",
                35,
                Color.parseColor("#306DC0"),
                9,
                1,
                29,
                Color.WHITE,
                5
        ));
        list.add(new LedTheme(
                37,
                "Color Range",
                36,
                Color.parseColor("#2B8639"),
                10,
                1,
                30,
                Color.WHITE,
                6
        ));
        return list;
    }

    /**
     * Fallback used by theme() when nothing valid is stored. It carries id 1 and the name of the
     * first built-in theme, and it points at l_1.gif, the file that getLeds sorts first.
     */
    public static KLedTheme defaultKLedTheme() {
        return new KLedTheme(
                1,
                "Rainbow Led",
                "",
                "p_1.webp",
                "#000000",
                "",
                "#ffffff",
                "l_1.gif",
                0,
                0
        );
    }

    /**
     * This flag decides whether the view helpers read customTheme() or theme(). Both stored themes
     * are kept, and only the flag switches between them.
     */
    public static boolean isCustomTheme(){
        return App.get().getSharedPreferences(ThemeManager.class.getSimpleName(), Context.MODE_PRIVATE).getBoolean("is_custom", false);
    }

    public static void setCustomTheme( boolean isEnable){
        App.get().getSharedPreferences(ThemeManager.class.getSimpleName(), Context.MODE_PRIVATE).edit().putBoolean("is_custom", isEnable).apply();
    }

    /**
     * Cache for customTheme(), also set by setCustomTheme(CustomTheme). Preferences are read only
     * while it is null.
     */
    private static CustomTheme customTheme;
    public static CustomTheme customTheme(){
        if(customTheme != null) return customTheme;

        SharedPreferences preferences = App.get().getSharedPreferences(ThemeManager.class.getSimpleName(), Context.MODE_PRIVATE);
        // For an empty stored value, Gson returns null, which the null check below turns into an
        // empty CustomTheme that is then cached.
        String value = preferences.getString("custom_theme", "");
        Gson gson = new Gson();
        try {
            customTheme = gson.fromJson(value, CustomTheme.class);
        }catch (Exception e){
            // On malformed JSON the empty theme is returned without being cached, so the stored
            // string is parsed again on the next call.
            return new CustomTheme();
        }
        if(customTheme == null) customTheme = new CustomTheme();
        return customTheme;
    }

    /**
     * Cache for theme(); once it is set, preferences are no longer read.
     */
    private static KLedTheme ledTheme;
    public static KLedTheme theme(){
        if(ledTheme != null) return ledTheme;

        SharedPreferences preferences = App.get().getSharedPreferences(ThemeManager.class.getSimpleName(), Context.MODE_PRIVATE);
        String value = preferences.getString("k_led_theme", "");
        Gson gson = new Gson();
        try {
            // Unlike customTheme(), this method caches the default theme both for a missing value
            // and for malformed JSON. A bad stored string is therefore parsed only once per
            // process.
            ledTheme = gson.fromJson(value, KLedTheme.class);
            if(ledTheme != null) return ledTheme;
            ledTheme = defaultKLedTheme();
            return ledTheme;
        }catch (Exception e){
            ledTheme = defaultKLedTheme();
            return ledTheme;
        }
    }

    /**
     * Updates the cache first, so theme() returns the new value at once, then clears the custom
     * flag and saves the JSON with apply(). The cached custom theme is left as it is, so
     * setCustomTheme(true) alone switches back to it.
     */
    public static void setTheme(KLedTheme theme){
        ledTheme = theme;
        setCustomTheme(false);
        SharedPreferences preferences = App.get().getSharedPreferences(ThemeManager.class.getSimpleName(), Context.MODE_PRIVATE);
        String value = new Gson().toJson(theme);
        preferences.edit().putString("k_led_theme", value).apply();
    }

    /**
     * Counterpart of setTheme for custom themes: it caches the theme, sets the flag and stores the
     * JSON under custom_theme. It does not add the theme to the saved list; saveCustomTheme does
     * that.
     */
    public static void setCustomTheme(CustomTheme theme){
        customTheme = theme;
        setCustomTheme(true);
        SharedPreferences preferences = App.get().getSharedPreferences(ThemeManager.class.getSimpleName(), Context.MODE_PRIVATE);
        String value = new Gson().toJson(theme);
        preferences.edit().putString("custom_theme", value).apply();
    }

    /**
     * Stores the theme under its id as a string key, so saving again with the same id replaces the
     * earlier entry. The active selection is not changed.
     */
    public static void saveCustomTheme(CustomTheme theme){
        SharedPreferences preferences = App.get().getSharedPreferences(CustomTheme.class.getSimpleName(), Context.MODE_PRIVATE);
        String value = new Gson().toJson(theme);
        preferences.edit().putString("" + theme.id, value).apply();
    }

    /**
     * Parses every entry of the CustomTheme preferences file. An entry that parses to null is
     * removed together with its image files, so later reads never see it again.
     */
    public static ArrayList<CustomTheme> getCustomThemes(){
        SharedPreferences preferences = App.get().getSharedPreferences(CustomTheme.class.getSimpleName(), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Map<String, ?> map = preferences.getAll();
        ArrayList<CustomTheme> customThemes = new ArrayList<>();
        for(String id: map.keySet()){
            // An empty string makes Gson return null, which leads to the removal below.
            CustomTheme theme = gson.fromJson("" + preferences.getString(id, ""), CustomTheme.class);
            if(theme != null){
                customThemes.add(theme);
            }else {
                removeCustomTheme(id);
            }
        }
        // Newest first (descending id)
        Collections.sort(customThemes, new Comparator<CustomTheme>() {
            @Override
            public int compare(CustomTheme customTheme, CustomTheme t1) {
                return Long.compare(t1.id, customTheme.id);
            }
        });
        return customThemes;
    }

    /**
     * Deletes the two image files first and then the preferences entry. A file that does not exist
     * only makes File.delete() return false.
     */
    public static void removeCustomTheme(String id){
        SharedPreferences preferences = App.get().getSharedPreferences(CustomTheme.class.getSimpleName(), Context.MODE_PRIVATE);
        deleteImageFileFromId(id);
        preferences.edit().remove(id).apply();
    }

    /**
     * Counts the saved entries, so with two saved themes the next name is Custom #3.
     */
    public static String getCustomThemeName(){
        SharedPreferences preferences = App.get().getSharedPreferences(CustomTheme.class.getSimpleName(), Context.MODE_PRIVATE);
        return "Custom #" + (preferences.getAll().size() + 1);
    }

    /**
     * Each custom theme owns files named after its id in the app's private files directory, for
     * example 42_bg.jpg and 42_preview.jpg for id 42.
     */
    public static File getImageBgFromId(String id){
        return new File(App.get().getFilesDir(), id + "_bg.jpg");
    }

    public static File getImagePreviewFromId(String id){
        return new File(App.get().getFilesDir(), id + "_preview.jpg");
    }

    public static void deleteImageFileFromId(String id){
        getImageBgFromId(id).delete();
        getImagePreviewFromId(id).delete();
    }

    /**
     * Indexed by sound number. Only entries 2 to 22 are raw resource ids; entries 0 and 1 are the
     * plain numbers 0 and 1.
     */
    public static int[] sounds = {
            0,
            1,
            R.raw.s1,
            R.raw.s2,
            R.raw.s3,
            R.raw.s4,
            R.raw.s5,
            R.raw.s6,
            R.raw.s7,
            R.raw.s8,
            R.raw.s9,
            R.raw.s10,
            R.raw.s11,
            R.raw.s12,
            R.raw.s13,
            R.raw.s14,
            R.raw.s15,
            R.raw.s16,
            R.raw.s17,
            R.raw.s18,
            R.raw.s19,
            R.raw.s20,
            R.raw.s21
    };

    /**
     * Creates a player for the resource at sounds[number]; an index outside 0 to 22 throws
     * ArrayIndexOutOfBoundsException. Each call makes its own player, so quick repeated calls play
     * side by side instead of cutting each other off.
     */
    public static void playSound(int number){
        MediaPlayer mediaPlayer = MediaPlayer.create(App.get(), sounds[number]);
        mediaPlayer.start(); // no need to call prepare(); create() does that for you
        // Releases the player when playback ends, so each short clip frees its native resources.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * Entry 0 is a plain 0, and entries 1 to 31 are raw font resource ids, 32 entries in all.
     */
    public static int[] fonts = {
            0,
            R.raw.font1,
            R.raw.font2,
            R.raw.font3,
            R.raw.font4,
            R.raw.font5,
            R.raw.font6,
            R.raw.font7,
            R.raw.font8,
            R.raw.font9,
            R.raw.font10,
            R.raw.font11,
            R.raw.font12,
            R.raw.font13,
            R.raw.font14,
            R.raw.font15,
            R.raw.font16,
            R.raw.font17,
            R.raw.font18,
            R.raw.font19,
            R.raw.font20,
            R.raw.font21,
            R.raw.font22,
            R.raw.font23,
            R.raw.font24,
            R.raw.font25,
            R.raw.font26,
            R.raw.font27,
            R.raw.font28,
            R.raw.font29,
            R.raw.font30,
            R.raw.font31
    };

    /**
     * Returns the typeface held by App instead of loading one from the fonts table.
     */
    public static Typeface getTypeFace(){
        return App.get().typeface;
    }

    /**
     * Builds the path from the active theme's LED name under files/led/ without checking that the
     * file exists, so unzipLed must have run before the file can be read.
     */
    public static File getGifFile(){
        if(isCustomTheme()){
            return new File(App.get().getFilesDir(), "led/" + customTheme().led);
        }
        return new File(App.get().getFilesDir(), "led/" + theme().getLed());
    }

    /**
     * Treats the LEDs as unpacked when files/led/ holds at least 30 entries. The folder is created
     * first, so on a fresh install this finds an empty folder and returns false.
     */
    public static boolean isLedUnzip() {
        String path = App.get().getFilesDir() + "/led/";
        dirChecker(path);
        File folder = new File(path);
        if (folder.isDirectory()) {
            File[] children = folder.listFiles();
            if (children != null && children.length >= 30) {
                return true;
            }
        }
        // deleteOnExit removes the folder only when the VM exits, and only if it is empty at that
        // time.
        folder.deleteOnExit();
        return false;
    }

    /**
     * Lists files/led/, creating it first if needed. A null result from listFiles, or a path that
     * is not a directory, gives an empty array rather than null.
     */
    public static File[] getLeds(){
        String path = App.get().getFilesDir() + "/led/";
        dirChecker(path);
        File folder = new File(path);
        if (folder.isDirectory()) {
            File[] children = folder.listFiles();
            if (children != null) {
                // Sorted, so that leds[0] is l_1.gif, the default LED, and the order stays the same.
                Arrays.sort(children);
                // File order follows the path string, so l_10.gif sorts before l_2.gif.
                return children;
            }else{
                return new File[0];
            }
        }
        return new File[0];
    }

    /**
     * Copies every entry of assets/led.zip into files/led/ under its entry name, overwriting files
     * already there. A failure on one entry is printed and the loop moves on to the next. A
     * failure to open the asset or to read the next entry ends the whole run.
     */
    public static void unzipLed() {
        String location = App.get().getFilesDir() + "/led/";
        try {
            InputStream is = App.get().getAssets().open("led.zip");
            ZipInputStream zis = new ZipInputStream(is);

            ZipEntry ze;
            int size;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {
                try {
                    File file = new File(location, ze.getName());

                    // Directory entries are created with mkdirs. A file entry is written to
                    // location plus its name, so its folder must already exist, or opening the
                    // output fails for that entry only.
                    if (ze.isDirectory()) {
                        file.mkdirs();
                    } else {

                        FileOutputStream fout = new FileOutputStream(location + ze.getName());
                        // read() returns -1 at the end of the entry. The data is copied in 1 KB
                        // chunks, and the file is closed even when a write fails.
                        try {
                            while ((size = zis.read(buffer)) > 0) {
                                fout.write(buffer, 0, size);
                            }
                        } finally {
                            fout.close();
                        }
                        // Reached only after a successful copy. getNextEntry also closes the
                        // current entry, so a failed entry does not stall the loop.
                        zis.closeEntry();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder and any missing parents when the path is not already a directory; the
     * result of mkdirs is not checked.
     */
    public static void dirChecker(String dirs) {
        File f = new File(dirs);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

}
