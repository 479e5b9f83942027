/*
 * Describes a built-in theme loaded from JSON. getTheme copies ten keys into the fields; Themes
 * later reads getKeyTheme and the color strings, passing the strings to Color.parseColor. Colors
 * stay as text here and are parsed only where they are used. The empty constructor leaves every
 * field null or zero until getTheme or the setters fill it.
 */
package org.valtemex.boardpro.appkey.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class KLedTheme {
    private int id;
    private String name, tag, preview, backgroundColor, backgroundImage, textBarColor, led;
    private int fontPosition;
    private int keyBg;

    public KLedTheme() {
    }

    public KLedTheme(int id, String name, String tag, String preview, String backgroundColor, String backgroundImage, String textBarColor, String led, int fontPosition, int keyBg) {
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.preview = preview;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.textBarColor = textBarColor;
        this.led = led;
        this.fontPosition = fontPosition;
        this.keyBg = keyBg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getTextBarColor() {
        return textBarColor;
    }

    public void setTextBarColor(String textBarColor) {
        this.textBarColor = textBarColor;
    }

    public String getLed() {
        return led;
    }

    public void setLed(String led) {
        this.led = led;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
    }

    /**
     * The key background index is stored as keyBg but exposed as the key theme. Themes hands it to
     * Keys.get.
     */
    public int getKeyTheme() {
        return keyBg;
    }

    public void setKeyTheme(int keyBg) {
        this.keyBg = keyBg;
    }

    /**
     * Fills this object from jsonObject and returns true, or false if any key is missing or has
     * the wrong type. Fields are assigned in order, so a failure partway leaves earlier fields
     * updated and later ones unchanged. The id is read from the key "file", and keyBg from
     * "key_bg".
     */
    public boolean getTheme(JSONObject jsonObject) {
        try {
            this.id = jsonObject.getInt("file");
            this.name = jsonObject.getString("name");
            this.tag = jsonObject.getString("tag");
            this.preview = jsonObject.getString("preview");
            this.backgroundColor = jsonObject.getString("background_color");
            this.backgroundImage = jsonObject.getString("background_image");
            this.textBarColor = jsonObject.getString("text_bar_color");
            this.led = jsonObject.getString("led");
            this.fontPosition = jsonObject.getInt("font");
            this.keyBg = jsonObject.getInt("key_bg");
            return true;
        } catch (JSONException e) {
            // The exception is logged and swallowed, so callers learn of the failure only from the
            // returned false.
            Log.e("hoang", e.getMessage());
            return false;
        }

    }
}
