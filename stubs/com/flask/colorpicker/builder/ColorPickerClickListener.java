package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Stand-in for the colour picker's OK listener (see ColorPickerDialogBuilder). */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
