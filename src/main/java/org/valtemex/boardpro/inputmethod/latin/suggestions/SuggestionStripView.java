package org.valtemex.boardpro.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The bar above the keys: shows the word being typed, in the theme's text-bar colour.
 */
public class SuggestionStripView extends TextView {
    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
