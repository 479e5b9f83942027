/*
 * Applies the current theme's colours and background to keyboard views. Each theme-dependent
 * method asks ThemeManager whether a custom theme is active, then reads either the CustomTheme or
 * the KLedTheme. Both paths must therefore change together when a theme field changes.
 */
package org.valtemex.boardpro.appkey.helpers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.appkey.models.KLedTheme;
import org.valtemex.boardpro.inputmethod.keyboard.KeyboardSwitcher;
import org.valtemex.boardpro.inputmethod.keyboard.MainKeyboardView;
import org.valtemex.boardpro.inputmethod.latin.suggestions.SuggestionStripView;

public class LedViewBind {
    /**
     * Makes the strip and the keyboard view transparent, so whatever is drawn behind them shows
     * through.
     */
    public static void clearInputColor(SuggestionStripView suggestionStrip, MainKeyboardView mainKeyboardView){
        suggestionStrip.setBackgroundColor(Color.TRANSPARENT);
        mainKeyboardView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The theme colour is set first, so it shows until the image that Glide loads into the same
     * view arrives, or instead of it.
     */
    public static void setNewBackground(ImageView imageView){
        if(ThemeManager.isCustomTheme()){
            CustomTheme theme = ThemeManager.customTheme();
            imageView.setBackgroundColor(theme.backgroundColor);
            // Any exception thrown while starting the load is only printed, and the colour set
            // above stays as the background.
            try{
                Glide.with(App.get()).load(theme.backgroundImageUrl).into(imageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            KLedTheme theme = ThemeManager.theme();
            // parseColor throws IllegalArgumentException for a malformed colour string. The image
            // is loaded only when a name is stored, and that name is appended to
            // ThemeLoader.bg_url.
            imageView.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
            if(!TextUtils.isEmpty(theme.getBackgroundImage())){
                Glide.with(App.get()).load(ThemeLoader.bg_url + theme.getBackgroundImage()).into(imageView);
            }
        }
    }

    public static void updateTheme(){
        KeyboardSwitcher.getInstance().updateMyKeyboardTheme();
    }

    public static void softwareLayoutType(View view){
        // Turns off hardware layers for this one view only.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Takes its colour from the same source that setNewBackground uses.
     */
    public static void setColorMoreKeys(CardView container){
        if(ThemeManager.isCustomTheme()){
            container.setCardBackgroundColor(ThemeManager.customTheme().backgroundColor);
        }else {
            container.setCardBackgroundColor(Color.parseColor(ThemeManager.theme().getBackgroundColor()));
        }
    }
}
