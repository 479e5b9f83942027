package com.flask.colorpicker;

/**
 * Stand-in for the colour wheel of QuadFlask's colorpicker library, which no registry here
 * serves: only the wheel type its callers name. The dialog (builder.ColorPickerDialogBuilder)
 * shows a plain palette instead of a wheel.
 */
public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
