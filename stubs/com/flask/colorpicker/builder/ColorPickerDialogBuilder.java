package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for QuadFlask colorpicker's dialog builder, which no registry here serves. build()
 * gives an AlertDialog holding a {@link ColorPickerView} palette ({@code density} swatches a row,
 * white selected at first), an optional preview strip and alpha slider, an OK button (the text
 * given to setPositiveButton) that hands the selected colour to the listener, and Cancel.
 * allColors holds just the selected colour.
 */
public class ColorPickerDialogBuilder {
    private static final int DEFAULT_DENSITY = 8;

    private final Context context;
    private int density = DEFAULT_DENSITY;
    private boolean alphaSlider = true;
    private boolean colorPreview = true;
    private CharSequence positiveText = "OK";
    private ColorPickerClickListener positiveListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Accepted for the callers' sake: the palette looks the same for every wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        alphaSlider = show;
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean show) {
        colorPreview = show;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** Swatches per palette row (at least 2). */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(context, density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        content.addView(picker);

        final int[] alpha = {0xFF};
        final View preview = colorPreview ? new View(context) : null;
        if (preview != null) {
            preview.setBackgroundColor(picker.getSelectedColor());
            content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 2));
        }
        if (alphaSlider) {
            SeekBar slider = new SeekBar(context);
            slider.setMax(0xFF);
            slider.setProgress(0xFF);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    alpha[0] = progress;
                    if (preview != null) {
                        preview.setBackgroundColor(withAlpha(picker.getSelectedColor(), progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(slider);
        }
        if (preview != null) {
            picker.setOnColorSelectedListener(new ColorPickerView.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    preview.setBackgroundColor(withAlpha(color, alpha[0]));
                }
            });
        }

        return new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            int color = withAlpha(picker.getSelectedColor(), alpha[0]);
                            positiveListener.onClick(dialog, color, new Integer[]{color});
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
