/*
 * Holds the user-editable theme values that Themes reads when a custom theme is active. The
 * constructor fills the defaults: black background, white text bar, the first led gif, corner 5,
 * fill opacity 0, and stroke 2 at opacity 90.
 */
package org.valtemex.boardpro.appkey.models;

import android.graphics.Color;

import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class CustomTheme {

    public long id; //time
    public String name;
    public int ledPosition; //default 0
    public String led; //l_x.gif
    public int backgroundColor;
    public String backgroundImageUrl;
    public float keyFillCorner; //5
    public int keyFillOpacity; //0
    public float keyStrokeSize; //2
    public int keyStrokeOpacity; //90
    public int fontPosition;
    public int soundPosition;
    public int textBarColor;

    public CustomTheme() {
        // The id is the creation time in milliseconds, so two themes created in the same
        // millisecond get the same id.
        id = System.currentTimeMillis();
        name = ThemeManager.getCustomThemeName();
        ledPosition = 0;
        led = "l_1.gif";
        backgroundColor = Color.BLACK;
        backgroundImageUrl = null;
        keyFillCorner = 5;
        keyFillOpacity = 0;
        keyStrokeSize = 2;
        keyStrokeOpacity = 90;
        fontPosition = 0;
        soundPosition = 0;
        textBarColor = Color.WHITE;
    }
}
