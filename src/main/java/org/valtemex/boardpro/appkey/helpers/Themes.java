/*
 * Picks the key background and colors from whichever theme ThemeManager reports as active. A
 * custom theme supplies its numeric fields directly, while a built-in theme supplies a key index
 * and color strings. Each method checks isCustomTheme on every call, so results follow the current
 * selection and nothing is cached.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.appkey.models.LedBackgroundKey;

public class Themes {

    public static Drawable getDrawableBackgroundKey() {
        if (ThemeManager.isCustomTheme()) {
            CustomTheme customTheme = ThemeManager.customTheme();
            // Custom keys are drawn in black, taking fill opacity, stroke size, stroke opacity and
            // corner from the custom theme. The pressed state uses fixed values (fill opacity 50,
            // stroke 3, stroke opacity 100) and the same corner.
            return Keys.makeKeyBackground(new LedBackgroundKey(
                    Color.BLACK,
                    customTheme.keyFillOpacity, //fill opacity
                    customTheme.keyStrokeSize, //stroke size
                    Color.BLACK,
                    customTheme.keyStrokeOpacity,//stroke opacity
                    customTheme.keyFillCorner,//corner
                    Color.BLACK,
                    50,//fill press opacity
                    3,//stroke press size
                    Color.BLACK,
                    100,//stroke press opacity
                    customTheme.keyFillCorner));//corner press
        } else {
            // The built-in theme's key index is passed to Keys.get, which supplies the drawable.
            return Keys.get(ThemeManager.theme().getKeyTheme());
        }
    }

    public static int getBackgroundColor() {
        // Built-in themes keep colors as text, so Color.parseColor converts them, for example
        // "#FF0000" to opaque red. It throws IllegalArgumentException for text it cannot parse.
        return ThemeManager.isCustomTheme() ? ThemeManager.customTheme().backgroundColor : Color.parseColor(ThemeManager.theme().getBackgroundColor());
    }

    public static int getTextBarColor() {
        return ThemeManager.isCustomTheme() ? ThemeManager.customTheme().textBarColor : Color.parseColor(ThemeManager.theme().getTextBarColor());
    }


}
