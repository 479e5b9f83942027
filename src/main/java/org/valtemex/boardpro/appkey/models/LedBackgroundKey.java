/*
 * Carries the drawing values for one key background: six for the idle state and six for the
 * pressed state. Each state has a fill color and alpha, a stroke width, a stroke color and alpha,
 * and a corner radius. Alpha is kept apart from the color; Themes passes numbers such as 50, 90
 * and 100 and gives all colors as black. Themes builds an instance and hands it to
 * Keys.makeKeyBackground.
 */
package org.valtemex.boardpro.appkey.models;

public class LedBackgroundKey {

    /**
     * Fields prefixed normal describe the idle key; fields prefixed press describe the touched
     * key.
     */
    private int normalColor, normalAlphaColor, normalStrokeColor, normalStrokeAlphaColor;
    private float normalStrokeW, normalRadii;
    private int pressColor, pressAlphaColor, pressStrokeColor, pressStrokeAlphaColor;
    private float pressStrokeW, pressRadii;

    /**
     * The parameter order differs from the field order: stroke width comes before stroke color in
     * each state. Positional callers such as Themes must follow this signature, not the
     * declarations.
     */
    public LedBackgroundKey(int normalColor, int normalAlphaColor, float normalStrokeW, int normalStrokeColor, int normalStrokeAlphaColor, float normalRadii, int pressColor, int pressAlphaColor, float pressStrokeW, int pressStrokeColor, int pressStrokeAlphaColor, float pressRadii) {
        this.normalColor = normalColor;
        this.normalAlphaColor = normalAlphaColor;
        this.normalStrokeW = normalStrokeW;
        this.normalStrokeColor = normalStrokeColor;
        this.normalStrokeAlphaColor = normalStrokeAlphaColor;
        this.normalRadii = normalRadii;
        this.pressColor = pressColor;
        this.pressAlphaColor = pressAlphaColor;
        this.pressStrokeW = pressStrokeW;
        this.pressStrokeColor = pressStrokeColor;
        this.pressStrokeAlphaColor = pressStrokeAlphaColor;
        this.pressRadii = pressRadii;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getNormalAlphaColor() {
        return normalAlphaColor;
    }

    public void setNormalAlphaColor(int normalAlphaColor) {
        this.normalAlphaColor = normalAlphaColor;
    }

    public float getNormalStrokeW() {
        return normalStrokeW;
    }

    /**
     * This setter and the other width and radius setters take an int and widen it to the float
     * field. A fractional value, such as the custom theme's float corner, can only be set through
     * the constructor.
     */
    public void setNormalStrokeW(int normalStrokeW) {
        this.normalStrokeW = normalStrokeW;
    }

    public int getNormalStrokeColor() {
        return normalStrokeColor;
    }

    public void setNormalStrokeColor(int normalStrokeColor) {
        this.normalStrokeColor = normalStrokeColor;
    }

    public int getNormalStrokeAlphaColor() {
        return normalStrokeAlphaColor;
    }

    public void setNormalStrokeAlphaColor(int normalStrokeAlphaColor) {
        this.normalStrokeAlphaColor = normalStrokeAlphaColor;
    }

    public float getNormalRadii() {
        return normalRadii;
    }

    public void setNormalRadii(int normalRadii) {
        this.normalRadii = normalRadii;
    }

    public int getPressColor() {
        return pressColor;
    }

    public void setPressColor(int pressColor) {
        this.pressColor = pressColor;
    }

    public int getPressAlphaColor() {
        return pressAlphaColor;
    }

    public void setPressAlphaColor(int pressAlphaColor) {
        this.pressAlphaColor = pressAlphaColor;
    }

    public float getPressStrokeW() {
        return pressStrokeW;
    }

    public void setPressStrokeW(int pressStrokeW) {
        this.pressStrokeW = pressStrokeW;
    }

    public int getPressStrokeColor() {
        return pressStrokeColor;
    }

    public void setPressStrokeColor(int pressStrokeColor) {
        this.pressStrokeColor = pressStrokeColor;
    }

    public int getPressStrokeAlphaColor() {
        return pressStrokeAlphaColor;
    }

    public void setPressStrokeAlphaColor(int pressStrokeAlphaColor) {
        this.pressStrokeAlphaColor = pressStrokeAlphaColor;
    }

    public float getPressRadii() {
        return pressRadii;
    }

    public void setPressRadii(int pressRadii) {
        this.pressRadii = pressRadii;
    }
}
