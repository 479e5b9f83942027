/*
 * Holds a theme whose values are all ints except the name. These include the preview image,
 * background color, background position, key background, led position, text bar color and font
 * position. Unlike KLedTheme, colors here are already ints, so no parsing is needed. There is no
 * JSON loader or empty constructor, so every value is fixed at construction and changed only
 * through the setters.
 */
package org.valtemex.boardpro.appkey.models;

public class LedTheme {
    private int id;
    private String name;
    private int imgPreview, backgroundColor, bgPosition, bgKey, ledPosition, textBarColor,fontPosition;

    /**
     * fontPosition is the last argument, after textBarColor, though its getter and setter are
     * declared first in the class.
     */
    public LedTheme(int id, String name, int imgPreview, int backgroundColor, int bgPosition, int bgKey, int ledPosition, int textBarColor, int fontPosition) {
        this.id = id;
        this.name = name;
        this.imgPreview = imgPreview;
        this.backgroundColor = backgroundColor;
        this.bgPosition = bgPosition;
        this.bgKey = bgKey;
        this.ledPosition = ledPosition;
        this.textBarColor = textBarColor;
        this.fontPosition = fontPosition;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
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

    public int getImgPreview() {
        return imgPreview;
    }

    public void setImgPreview(int imgPreview) {
        this.imgPreview = imgPreview;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBgPosition() {
        return bgPosition;
    }

    public void setBgPosition(int bgPosition) {
        this.bgPosition = bgPosition;
    }

    public int getBgKey() {
        return bgKey;
    }

    public void setBgKey(int bgKey) {
        this.bgKey = bgKey;
    }

    public int getLedPosition() {
        return ledPosition;
    }

    public void setLedPosition(int ledPosition) {
        this.ledPosition = ledPosition;
    }

    public int getTextBarColor() {
        return textBarColor;
    }

    public void setTextBarColor(int textBarColor) {
        this.textBarColor = textBarColor;
    }
}
