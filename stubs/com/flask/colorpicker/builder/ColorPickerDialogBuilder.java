package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for QuadFlask colorpicker's dialog builder, which no registry here serves. build()
 * gives a dialog with a palette instead of a wheel: density swatches a row, a row of bright hues,
 * a row of dark ones and a row of greys, white chosen at first. OK hands the chosen colour on.
 * There is no alpha slider or colour preview: the callers switch both off.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private int density = 8;
    private String positiveText;
    private ColorPickerClickListener listener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public AlertDialog build() {
        final int[] chosen = {Color.WHITE};
        final View[] marked = {null};
        int size = Math.round(28 * context.getResources().getDisplayMetrics().density);
        LinearLayout palette = new LinearLayout(context);
        palette.setOrientation(LinearLayout.VERTICAL);
        palette.setPadding(size / 2, size / 2, size / 2, 0);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            palette.addView(line);
            for (int i = 0; i < density; i++) {
                int grey = 255 * i / (density - 1);
                final int color = row == 2 ? Color.rgb(grey, grey, grey)
                        : Color.HSVToColor(new float[]{360f * i / density, 1f, row == 0 ? 1f : 0.5f});
                View swatch = new View(context);
                swatch.setTag(color);
                swatch.setBackground(swatch(color, false));
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (marked[0] != null) {
                            marked[0].setBackground(swatch((Integer) marked[0].getTag(), false));
                        }
                        marked[0] = v;
                        chosen[0] = color;
                        v.setBackground(swatch(color, true));
                    }
                });
                line.addView(swatch, new LinearLayout.LayoutParams(0, size, 1f));
                if (color == chosen[0]) {
                    swatch.performClick();
                }
            }
        }
        return new AlertDialog.Builder(context)
                .setView(palette)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClick(dialog, chosen[0], new Integer[]{chosen[0]});
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * The chosen swatch has a thick red or black frame, the others a thin grey one.
     */
    private GradientDrawable swatch(int color, boolean chosen) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(chosen ? 6 : 1, chosen ? (color == Color.BLACK ? Color.RED : Color.BLACK) : Color.GRAY);
        return drawable;
    }
}
