package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the colour wheel of QuadFlask's colorpicker library, which no registry here
 * serves: a plain palette grid instead of a wheel. Each row holds {@code density} swatches:
 * rows of evenly spaced hues at several shades, then a grey row from black to white. Tapping a
 * swatch selects its colour (marked with a border). The wheel type is accepted but drawn the
 * same way.
 */
public class ColorPickerView extends LinearLayout {
    public enum WHEEL_TYPE {
        FLOWER,
        CIRCLE
    }

    /** Saturation and value of the hue rows, one pair per row. */
    private static final float[][] SHADES = {
            {0.35f, 1f},
            {0.7f, 1f},
            {1f, 1f},
            {1f, 0.7f},
            {1f, 0.4f},
    };
    private static final int SWATCH_DP = 24;
    private static final int MARGIN_DP = 2;

    private int selectedColor = Color.WHITE;
    private View selectedSwatch;
    private OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerView(Context context, int density) {
        super(context);
        setOrientation(VERTICAL);
        int columns = Math.max(2, density);
        for (float[] shade : SHADES) {
            LinearLayout row = newRow();
            for (int c = 0; c < columns; c++) {
                float hue = 360f * c / columns;
                addSwatch(row, Color.HSVToColor(new float[]{hue, shade[0], shade[1]}));
            }
        }
        LinearLayout greys = newRow();
        for (int c = 0; c < columns; c++) {
            int level = Math.round(255f * c / (columns - 1));
            addSwatch(greys, Color.rgb(level, level, level));
        }
        setSelectedColor(Color.WHITE);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void addSwatch(LinearLayout row, final int color) {
        View swatch = new View(getContext());
        swatch.setTag(color);
        swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
        swatch.setBackground(swatchBackground(color, false));
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v);
            }
        });
        int margin = dp(MARGIN_DP);
        LayoutParams params = new LayoutParams(0, dp(SWATCH_DP), 1f);
        params.setMargins(margin, margin, margin, margin);
        row.addView(swatch, params);
    }

    private GradientDrawable swatchBackground(int color, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (selected) {
            int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            drawable.setStroke(dp(3), luminance > 128 ? Color.BLACK : Color.WHITE);
        } else {
            drawable.setStroke(1, Color.GRAY);
        }
        return drawable;
    }

    private void select(View swatch) {
        if (selectedSwatch != null) {
            selectedSwatch.setBackground(swatchBackground((Integer) selectedSwatch.getTag(), false));
        }
        selectedSwatch = swatch;
        selectedColor = (Integer) swatch.getTag();
        swatch.setBackground(swatchBackground(selectedColor, true));
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    /** Selects the swatch of this colour, if the palette has it; the colour is kept either way. */
    public void setSelectedColor(int color) {
        View swatch = findViewWithTag(color);
        if (swatch != null) {
            select(swatch);
        } else {
            selectedColor = color;
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
