/*
 * Builds a list of KLedTheme objects from a JSON theme list and refreshes that list from a remote
 * source. getThemes first answers its callback on the calling thread with getKThemes. getKThemes
 * parses whatever getJsonListColorTheme returns: the text saved in this class's private
 * SharedPreferences, or a built-in list while nothing has been saved. getThemes then issues a
 * Volley GET, and a body that parses as an object holding a "data" array is written back through
 * setJsonListColorTheme. A refreshed list therefore reaches callers only on a later getThemes
 * call. The shared state is the singleton instance, its lazily built request queue, and the one
 * preference file and key that both accessors use.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.models.KLedTheme;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers are expected to reach this class through get(). It keeps no theme data in memory: every
 * read goes back to SharedPreferences and parses the stored text again, so the preference entry is
 * the single place where the current list lives.
 */
public class ThemeLoader {
    /**
     * Lazily created singleton. It stays null until the first get() and is then kept for the life
     * of the process, so the request queue stored in it is kept as well.
     */
    private static ThemeLoader themeLoader;
    /**
     * Built on the first getThemes call rather than when the object is made, so calling get()
     * alone creates no network machinery. Every later getThemes call reuses this same queue, its
     * worker threads and its response cache.
     */
    private RequestQueue queue;
    /**
     * Returns the instance held in the static field and creates it on first use. The class
     * declares no constructor, so Java still supplies a public no-argument one, and only callers
     * that go through this method share one instance and one request queue.
     */
    public static ThemeLoader get() {
        // The null check means the object is created once, and every later call goes straight to
        // the return.
        if (themeLoader == null) {
            // Creating the object does nothing beyond setting field defaults, so queue stays null
            // until getThemes runs.
            themeLoader = new ThemeLoader();
        }
        // Because every caller gets the same object, the queue that one getThemes call creates is
        // the one the next call reuses.
        return themeLoader;
    }

    /**
     * The address the theme list is requested from. getThemes reads this field each time it builds
     * a request. The field is public and not final, so an assignment made before a call changes
     * where that call fetches from, while requests already queued keep the address they were built
     * with.
     */
    public static String url = "https://themes.example/Led_Keyboard/data.json";
    public static String preview_url = "https://themes.example/Led_Keyboard/preview/";
    public static String bg_url = "https://themes.example/Led_Keyboard/bg/";
    public static String led_url = "https://themes.example/Led_Keyboard/led/";

    /**
     * Stores the given text under theme_json_list in a preference file named after this class's
     * simple name. The method does no checking itself. Its only caller here, the response listener
     * in getThemes, passes a body only after it has parsed as an object with a "data" array. Text
     * saved through that path therefore always passes the first two parsing steps of getKThemes.
     */
    private void setJsonListColorTheme(String json) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // A getKThemes call made right afterwards already sees the new text, even before it has
        // reached storage. The file name and key here must match those read in
        // getJsonListColorTheme. Renaming the class changes its simple name, which points both
        // methods at a different, empty preference file and brings the built-in list back.
        App.get().getSharedPreferences(ThemeLoader.class.getSimpleName(), Context.MODE_PRIVATE).edit().putString("theme_json_list", json).apply();
    }

    /**
     * Reads the stored text afresh on every call, with no copy cached in this class, so getKThemes
     * always parses whatever setJsonListColorTheme last applied. It returns the text only and
     * leaves all parsing and checking to its caller.
     */
    private String getJsonListColorTheme() {
        // The default applies only while the key has never been written. Once a response has
        // been stored, that text is returned instead. The built-in list
        // has 78 entries in array order: files 1 to 31, then 6631 to 6636, then 32 to 72. File
        // numbers are neither contiguous nor sorted, so array position alone sets the order of the
        // returned list. Names may repeat (files 25 and 57 are both called Two Color), and seven
        // entries share the led file l_30.gif; nothing here merges or removes them. Each entry
        // carries file, name, tag, preview, background_color, background_image, text_bar_color,
        // led, font and key_bg; KLedTheme.getTheme decides which of them it needs. The tabs and
        // line breaks between entries are JSON whitespace and do not affect parsing.
        return App.get().getSharedPreferences(ThemeLoader.class.getSimpleName(), Context.MODE_PRIVATE).getString("theme_json_list",
                "{\n" +
                        "  \"last_update\": \"2021-05-10\",\n" +
                        "  \"data\": [\n" +
                        "    {\n" +
                        "      \"file\": 1,\n" +
                        "      \"name\": \"Rainbow Led\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_1.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_1.gif\",\n" +
                        "      \"font\": 0,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 2,\n" +
                        "      \"name\": \"Rainbow Love\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_2.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_2.gif\",\n" +
                        "      \"font\": 1,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 3,\n" +
                        "      \"name\": \"Green Love\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_3.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_3.gif\",\n" +
                        "      \"font\": 2,\n" +
                        "      \"key_bg\":2\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 4,\n" +
                        "      \"name\": \"Blue Love\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_4.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_4.gif\",\n" +
                        "      \"font\": 3,\n" +
                        "      \"key_bg\":3\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 5,\n" +
                        "      \"name\": \"Pink Love\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_5.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_5.gif\",\n" +
                        "      \"font\": 4,\n" +
                        "      \"key_bg\":4\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 6,\n" +
                        "      \"name\": \"Gradient Magenta\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_6.gif\",\n" +
                        "      \"font\": 5,\n" +
                        "      \"key_bg\":5\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 7,\n" +
                        "      \"name\": \"Square Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_7.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_7.gif\",\n" +
                        "      \"font\": 6,\n" +
                        "      \"key_bg\":6\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 8,\n" +
                        "      \"name\": \"Aesthetic colorful\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_8.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_8.gif\",\n" +
                        "      \"font\": 7,\n" +
                        "      \"key_bg\":6\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 9,\n" +
                        "      \"name\": \"RGB Led\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_9.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_9.gif\",\n" +
                        "      \"font\": 8,\n" +
                        "      \"key_bg\":6\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 10,\n" +
                        "      \"name\": \"Rainbow Circle\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_10.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_10.gif\",\n" +
                        "      \"font\": 9,\n" +
                        "      \"key_bg\":5\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 11,\n" +
                        "      \"name\": \"Rainbow Square\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_11.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"b_11.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_11.gif\",\n" +
                        "      \"font\": 10,\n" +
                        "      \"key_bg\":4\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 12,\n" +
                        "      \"name\": \"Moving Effect\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_12.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_12.gif\",\n" +
                        "      \"font\": 11,\n" +
                        "      \"key_bg\":5\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 13,\n" +
                        "      \"name\": \"Moving Effect 2\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_13.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_13.gif\",\n" +
                        "      \"font\": 12,\n" +
                        "      \"key_bg\":2\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 14,\n" +
                        "      \"name\": \"Radiating Round\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_14.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_14.gif\",\n" +
                        "      \"font\": 13,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 15,\n" +
                        "      \"name\": \"Shape\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_15.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_15.gif\",\n" +
                        "      \"font\": 14,\n" +
                        "      \"key_bg\":9\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 16,\n" +
                        "      \"name\": \"Half Life\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_16.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_16.gif\",\n" +
                        "      \"font\": 15,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 17,\n" +
                        "      \"name\": \"Blue\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_17.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_17.gif\",\n" +
                        "      \"font\": 16,\n" +
                        "      \"key_bg\":3\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 18,\n" +
                        "      \"name\": \"Rain\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_18.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_18.gif\",\n" +
                        "      \"font\": 17,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 19,\n" +
                        "      \"name\": \"Error Screen\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_19.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_19.gif\",\n" +
                        "      \"font\": 18,\n" +
                        "      \"key_bg\":4\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 20,\n" +
                        "      \"name\": \"Love Rain\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_20.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_20.gif\",\n" +
                        "      \"font\": 19,\n" +
                        "      \"key_bg\":4\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 21,\n" +
                        "      \"name\": \"Colorful flicker\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_21.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_21.gif\",\n" +
                        "      \"font\": 20,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 22,\n" +
                        "      \"name\": \"Color Strip Down\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_22.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_22.gif\",\n" +
                        "      \"font\": 21,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 23,\n" +
                        "      \"name\": \"Color Tik Tik\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_23.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_23.gif\",\n" +
                        "      \"font\": 22,\n" +
                        "      \"key_bg\":6\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 24,\n" +
                        "      \"name\": \"Colorful\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_24.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_24.gif\",\n" +
                        "      \"font\": 23,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 25,\n" +
                        "      \"name\": \"Two Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_25.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_25.gif\",\n" +
                        "      \"font\": 24,\n" +
                        "      \"key_bg\":3\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 26,\n" +
                        "      \"name\": \"RGB Down\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_26.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_26.gif\",\n" +
                        "      \"font\": 25,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 27,\n" +
                        "      \"name\": \"Lightly\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_27.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"b_2.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_27.gif\",\n" +
                        "      \"font\": 26,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 28,\n" +
                        "      \"name\": \"Colorful Propeller\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_28.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_28.gif\",\n" +
                        "      \"font\": 27,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 29,\n" +
                        "      \"name\": \"Motion Shape\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_29.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_29.gif\",\n" +
                        "      \"font\": 28,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 30,\n" +
                        "      \"name\": \"Blue Gradient\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_30.webp\",\n" +
                        "      \"background_color\": \"#306DC0\",\n" +
                        "      \"background_image\": \"b_3.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 29,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 31,\n" +
                        "      \"name\": \"Color Range\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_31.webp\",\n" +
                        "      \"background_color\": \"#2B8639\",\n" +
                        "      \"background_image\": \"b_10.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_31.gif\",\n" +
                        "      \"font\": 6,\n" +
                        "      \"key_bg\":1\n" +
                        "    }\n" +
                        "\t\n" +
                        "\t\n" +
                        "\t,\n" +
                        "\t{\n" +
                        "      \"file\": 6631,\n" +
                        "      \"name\": \"Pink Gradient\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6631.webp\",\n" +
                        "      \"background_color\": \"#FA4B70\",\n" +
                        "      \"background_image\": \"b_4.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 30,\n" +
                        "      \"key_bg\":7\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 6632,\n" +
                        "      \"name\": \"Green Gradient\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6632.webp\",\n" +
                        "      \"background_color\": \"#2B8639\",\n" +
                        "      \"background_image\": \"b_5.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 1,\n" +
                        "      \"key_bg\":8\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 6633,\n" +
                        "      \"name\": \"Orange Gradient\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6633.webp\",\n" +
                        "      \"background_color\": \"#F68121\",\n" +
                        "      \"background_image\": \"b_6.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 2,\n" +
                        "      \"key_bg\":8\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 6634,\n" +
                        "      \"name\": \"Violet Gradient\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6634.webp\",\n" +
                        "      \"background_color\": \"#6D1EC5\",\n" +
                        "      \"background_image\": \"b_7.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 3,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 6635,\n" +
                        "      \"name\": \"Twinkle\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6635.webp\",\n" +
                        "      \"background_color\": \"#F68121\",\n" +
                        "      \"background_image\": \"b_8.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 4,\n" +
                        "      \"key_bg\":8\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 6636,\n" +
                        "      \"name\": \"Outstanding Style\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_6636.webp\",\n" +
                        "      \"background_color\": \"#306DC0\",\n" +
                        "      \"background_image\": \"b_9.webp\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_30.gif\",\n" +
                        "      \"font\": 5,\n" +
                        "      \"key_bg\":1\n" +
                        "    }\n" +
                        "\t\n" +
                        "\t\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 32,\n" +
                        "      \"name\": \"Green Circle\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_32.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_32.gif\",\n" +
                        "      \"font\": 8,\n" +
                        "      \"key_bg\":4\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 33,\n" +
                        "      \"name\": \"Color Random\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_33.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_33.gif\",\n" +
                        "      \"font\": 1,\n" +
                        "      \"key_bg\":6\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 34,\n" +
                        "      \"name\": \"No Rule\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_34.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_34.gif\",\n" +
                        "      \"font\": 17,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 35,\n" +
                        "      \"name\": \"Propeller Rainbow\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_35.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_35.gif\",\n" +
                        "      \"font\": 1,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 36,\n" +
                        "      \"name\": \"Magic Circle\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_36.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_36.gif\",\n" +
                        "      \"font\": 2,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 37,\n" +
                        "      \"name\": \"Color Waves\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_37.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_37.gif\",\n" +
                        "      \"font\": 3,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 38,\n" +
                        "      \"name\": \"Brilliant Circle\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_38.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_38.gif\",\n" +
                        "      \"font\": 4,\n" +
                        "      \"key_bg\":3\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 39,\n" +
                        "      \"name\": \"Spooky Circle\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_39.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_39.gif\",\n" +
                        "      \"font\": 5,\n" +
                        "      \"key_bg\":4\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 40,\n" +
                        "      \"name\": \"Repel Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_40.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_40.gif\",\n" +
                        "      \"font\": 6,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 41,\n" +
                        "      \"name\": \"Pink Rhythm\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_41.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_41.gif\",\n" +
                        "      \"font\": 7,\n" +
                        "      \"key_bg\":6\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 42,\n" +
                        "      \"name\": \"Dynamic Color Range\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_42.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_42.gif\",\n" +
                        "      \"font\": 8,\n" +
                        "      \"key_bg\":7\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 43,\n" +
                        "      \"name\": \"Fan effect\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_43.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_43.gif\",\n" +
                        "      \"font\": 9,\n" +
                        "      \"key_bg\":8\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 44,\n" +
                        "      \"name\": \"Spooky Circle 2\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_44.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_44.gif\",\n" +
                        "      \"font\": 10,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 45,\n" +
                        "      \"name\": \"Not Enough\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_45.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_45.gif\",\n" +
                        "      \"font\": 10,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 46,\n" +
                        "      \"name\": \"Freeze Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_46.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_46.gif\",\n" +
                        "      \"font\": 11,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 47,\n" +
                        "      \"name\": \"Rainbow Down\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_47.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_47.gif\",\n" +
                        "      \"font\": 12,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 48,\n" +
                        "      \"name\": \"Rainbow Left\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_48.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_48.gif\",\n" +
                        "      \"font\": 13,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 49,\n" +
                        "      \"name\": \"Radiated Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_49.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_49.gif\",\n" +
                        "      \"font\": 14,\n" +
                        "      \"key_bg\":2\n" +
                        "    }\n" +
                        "\t,\n" +
                        "    {\n" +
                        "      \"file\": 50,\n" +
                        "      \"name\": \"Wave Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_50.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_50.gif\",\n" +
                        "      \"font\": 15,\n" +
                        "      \"key_bg\":3\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 51,\n" +
                        "      \"name\": \"Secret\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_51.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_51.gif\",\n" +
                        "      \"font\": 16,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 52,\n" +
                        "      \"name\": \"Color Symmetrical\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_52.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_52.gif\",\n" +
                        "      \"font\": 17,\n" +
                        "      \"key_bg\":6\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 53,\n" +
                        "      \"name\": \"Lightning Struck\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_53.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_53.gif\",\n" +
                        "      \"font\": 18,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 54,\n" +
                        "      \"name\": \"Secret 2\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_54.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_54.gif\",\n" +
                        "      \"font\": 19,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 55,\n" +
                        "      \"name\": \"Secret 3\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_55.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_55.gif\",\n" +
                        "      \"font\": 20,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 56,\n" +
                        "      \"name\": \"Color Fast\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_56.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_56.gif\",\n" +
                        "      \"font\": 21,\n" +
                        "      \"key_bg\":3\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 57,\n" +
                        "      \"name\": \"Two Color\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_57.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_57.gif\",\n" +
                        "      \"font\": 22,\n" +
                        "      \"key_bg\":4\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 58,\n" +
                        "      \"name\": \"Fill Heart\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_58.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_58.gif\",\n" +
                        "      \"font\": 23,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 59,\n" +
                        "      \"name\": \"Heart Rhythm\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_59.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_59.gif\",\n" +
                        "      \"font\": 24,\n" +
                        "      \"key_bg\":6\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 60,\n" +
                        "      \"name\": \"Magic\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_60.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_60.gif\",\n" +
                        "      \"font\": 25,\n" +
                        "      \"key_bg\":7\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 61,\n" +
                        "      \"name\": \"Undefined\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_61.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_61.gif\",\n" +
                        "      \"font\": 26,\n" +
                        "      \"key_bg\":8\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 62,\n" +
                        "      \"name\": \"Flying Flag\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_62.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_62.gif\",\n" +
                        "      \"font\": 27,\n" +
                        "      \"key_bg\":9\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 63,\n" +
                        "      \"name\": \"Block Jumping\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_63.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_63.gif\",\n" +
                        "      \"font\": 28,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 64,\n" +
                        "      \"name\": \"Come Down Gently\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_64.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_64.gif\",\n" +
                        "      \"font\": 29,\n" +
                        "      \"key_bg\":0\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 65,\n" +
                        "      \"name\": \"Suddenly\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_65.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_65.gif\",\n" +
                        "      \"font\": 30,\n" +
                        "      \"key_bg\":1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 66,\n" +
                        "      \"name\": \"Let Dance\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_66.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_66.gif\",\n" +
                        "      \"font\": 15,\n" +
                        "      \"key_bg\":2\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 67,\n" +
                        "      \"name\": \"Dance\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_67.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_67.gif\",\n" +
                        "      \"font\": 14,\n" +
                        "      \"key_bg\":3\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 68,\n" +
                        "      \"name\": \"Ink Flow\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_68.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_68.gif\",\n" +
                        "      \"font\": 13,\n" +
                        "      \"key_bg\":4\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 69,\n" +
                        "      \"name\": \"Obvious\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_69.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_69.gif\",\n" +
                        "      \"font\": 12,\n" +
                        "      \"key_bg\":5\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 70,\n" +
                        "      \"name\": \"Heart Flicker\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_70.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_70.gif\",\n" +
                        "      \"font\": 11,\n" +
                        "      \"key_bg\":6\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 71,\n" +
                        "      \"name\": \"Brutal Fire\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_71.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_71.gif\",\n" +
                        "      \"font\": 10,\n" +
                        "      \"key_bg\":7\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"file\": 72,\n" +
                        "      \"name\": \"Lightning Struck 2\",\n" +
                        "      \"tag\": \"\",\n" +
                        "      \"preview\": \"p_72.webp\",\n" +
                        "      \"background_color\": \"#000000\",\n" +
                        "      \"background_image\": \"\",\n" +
                        "      \"text_bar_color\": \"#ffffff\",\n" +
                        "      \"led\": \"l_72.gif\",\n" +
                        "      \"font\": 7,\n" +
                        "      \"key_bg\":1\n" +
                        "    }\n" +
                        "  ]\n" +
                        "}");
    }

    // Hands over the stored list at once, then refreshes the stored JSON for later calls.
    public void getThemes(Task<ArrayList<KLedTheme>> callback) {
        // A null callback is allowed. The stored list is then not parsed at all, but the method
        // still goes on to request and store a fresh list.
        if (callback != null) {
            // Runs on the caller's thread before any network work starts, so the callback receives
            // exactly one list per getThemes call, built from what is stored at this moment. On a
            // first run with nothing saved, for example, it gets the built-in entries that
            // KLedTheme.getTheme accepts. A newer list fetched below does not reach this callback
            // at all; only later calls see it.
            callback.callback(getKThemes());
        }

        // One request queue, with App.get() as its Context, is built on the first call and serves
        // every later one.
        if (queue == null) {
            // Volley.newRequestQueue starts the queue's dispatcher threads as it builds the queue,
            // so the request added below needs no separate start call.
            queue = Volley.newRequestQueue(App.get());
        }
        // Empties the queue's response cache before every request, so this GET goes to the network
        // instead of being answered from an earlier cached copy of the list. Every other entry
        // this queue had cached is dropped as well.
        queue.getCache().clear();
        // The address is taken from url at this moment. Volley hands the response body to the
        // first listener as a String and reports failures to the second; no other work is attached
        // to the request.
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            // Called once per successful response, after getThemes has returned and its callback
            // has already run. Nothing here reaches that callback; the only lasting effect is the
            // stored text.
            @Override
            public void onResponse(String response) {
                // The body is stored exactly as received, and it replaces the previous list
                // outright, but only when it is a JSON object with a "data" array; any other body
                // is printed as an error and the previous list stays. Volley delivers this
                // listener on the main thread by default.
                try {
                    // The parsed result is thrown away. Building the object and fetching "data"
                    // serve only as a test, which throws JSONException on a malformed body or on a
                    // "data" field that is missing or not an array. The entries inside the array
                    // are not inspected, so an accepted body can still hold items that getKThemes
                    // later skips or stops on.
                    new JSONObject(response).getJSONArray("data");
                    // Reached only when the test above did not throw, because the exception jumps
                    // straight to the catch and skips this store.
                    setJsonListColorTheme(response);
                } catch (JSONException e) {
                    // Printing the stack trace is the only effect of a rejected body. No retry is
                    // made, and the list read by the next getThemes call is the one stored before
                    // this response.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Request failures are delivered to this listener rather than to onResponse, so the
            // test-and-store step never runs for them and the stored text stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Adding the request only queues it: the fetch and both listeners run later, after
        // getThemes has returned. If two getThemes calls happen close together, two requests are
        // queued, and whichever accepted response is delivered last decides what is stored.
        queue.add(req);
    }

    /**
     * Turns the current stored or built-in text into theme objects. The returned list is new on
     * each call, is never null and keeps the array's order. An entry appears in it only when
     * KLedTheme.getTheme returns true for that entry.
     */
    private ArrayList<KLedTheme> getKThemes() {
        // Created before the try, so themes already added survive an exception and are still
        // returned.
        ArrayList<KLedTheme> buffer = new ArrayList<>();
        // One try wraps the whole parse. The first JSONException therefore ends the loop, where a
        // per-entry catch would skip only the failing entry.
        try {
            // The whole text is parsed again on every call; for the built-in list that means 78
            // entry objects each time. If the text is not a JSON object, this line throws and an
            // empty list is returned.
            JSONObject object = new JSONObject(getJsonListColorTheme());
            // Throws when "data" is missing or is not an array, which also gives an empty list.
            // Text stored by getThemes has already passed this same check.
            JSONArray array = object.getJSONArray("data");
            // Walks the array by index, so the result follows array order, not the "file" numbers.
            // In the built-in list, for example, index 31 holds file 6631 and index 37 holds file
            // 32.
            for (int i = 0; i < array.length(); i++) {
                // Throws if the element at index i is not a JSON object, and the catch then
                // returns only what was built from earlier indices. If index 2 held a plain
                // number, for example, the result would contain at most the themes from indices 0
                // and 1.
                JSONObject o = array.getJSONObject(i);
                // A fresh object is made for each entry, so the object for a rejected entry is
                // simply dropped and never mixed with an accepted one.
                KLedTheme theme = new KLedTheme();
                // getTheme's boolean decides whether this entry is included. A false result skips
                // only this entry and the loop goes on, unlike an exception, which stops it. With
                // the 78 built-in entries, the list holds 78 themes only if getTheme accepts every
                // one of them.
                if (theme.getTheme(o)) buffer.add(theme);
            }
        } catch (JSONException e) {
            // Prints the error and falls through to the return. The caller gets no sign that the
            // list may be partial or empty.
            e.printStackTrace();
        }
        // Never null. An empty "data" array, text that does not parse, and a failure at index 0
        // all give an empty list, which getThemes passes to its callback unchanged.
        return buffer;
    }
}
