/*
 * Builds the key-style page of a theme editor, where every control writes straight into the
 * hosting activity's customTheme. onViewCreated sets up four sections in turn: the fill/stroke tab
 * switch, the fill sliders, the stroke sliders and the menu-bar text colour choice. Each slider
 * updates its theme field and label on every progress step, but asks the CreateThemeFragmentB
 * found through getFragment to redraw only when the drag ends. The three colour cards share
 * checkMenuBarColor, which shows one tick chosen from textBarColor.
 */
package org.valtemex.boardpro.appkey.fragments.create;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.CreateThemeFragmentB;

public class BKeyboardCrFragmentB extends BBaseFragment {

    /**
     * Attaches an empty Bundle, so no arguments are passed in; everything the page shows is read
     * from activity.customTheme.
     */
    public static BKeyboardCrFragmentB newInstance() {
        Bundle args = new Bundle();
        BKeyboardCrFragmentB fragment = new BKeyboardCrFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_cr_keyboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTab runs first and ends with performClick on the fill tab, so the page opens with
        // the fill panel visible and the stroke panel hidden.
        initTab();
        initFill();
        initStroke();
        initMenuBarColor();
    }

    private void initMenuBarColor() {
        CardView cv_tick1 = view.findViewById(R.id.cv_tick_1);
        CardView cv_tick2 = view.findViewById(R.id.cv_tick_2);
        CardView cv_tick3 = view.findViewById(R.id.cv_tick_3);
        ImageView img_tick1 = view.findViewById(R.id.img_tick1);
        ImageView img_tick2 = view.findViewById(R.id.img_tick2);
        ImageView img_tick3 = view.findViewById(R.id.img_tick3);
        // Syncs the ticks with the stored colour before any tap, so a theme that is being edited
        // again opens with its current choice marked.
        checkMenuBarColor(img_tick1, img_tick2, img_tick3);
        cv_tick1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preset tap writes the colour and re-runs checkMenuBarColor so the tick moves;
                // this handler makes no updateKeyboard call.
                activity.customTheme.textBarColor = Color.BLACK;
                checkMenuBarColor(img_tick1, img_tick2, img_tick3);
            }
        });
        cv_tick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.customTheme.textBarColor = Color.WHITE;
                checkMenuBarColor(img_tick1, img_tick2, img_tick3);
            }
        });
        ImageView img_cv3 = view.findViewById(R.id.img_cv3);
        // The third card previews a custom colour. Only a colour that is neither preset paints it;
        // otherwise it shows the theme_led6 drawable.
        if (activity.customTheme.textBarColor == Color.WHITE || activity.customTheme.textBarColor == Color.BLACK) {
            img_cv3.setImageResource(R.drawable.theme_led6);
        } else {
            img_cv3.setImageDrawable(new ColorDrawable(activity.customTheme.textBarColor));
        }
        cv_tick3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a flower-wheel picker with no alpha slider or preview. Only the OK button
                // is wired, so closing the dialog any other way changes nothing.
                ColorPickerDialogBuilder
                        .with(activity)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .showAlphaSlider(false)
                        .showColorPreview(false)
                        .setPositiveButton("OK", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                img_cv3.setImageDrawable(new ColorDrawable(selectedColor));
                                // If the picked colour is exactly Color.BLACK or Color.WHITE,
                                // checkMenuBarColor moves the tick to that preset card, while the
                                // third card still shows the picked colour.
                                activity.customTheme.textBarColor = selectedColor;
                                checkMenuBarColor(img_tick1, img_tick2, img_tick3);
                            }
                        })
                        .density(12)
                        .build()
                        .show();
            }
        });
    }

    /**
     * Exactly one tick is visible: BLACK selects the first, WHITE the second, and any other int
     * the third. The test compares the full ARGB int, so black with a different alpha counts as
     * custom.
     */
    private void checkMenuBarColor(ImageView img_tick1, ImageView img_tick2, ImageView img_tick3) {
        if (activity.customTheme.textBarColor == Color.BLACK) {
            img_tick1.setVisibility(View.VISIBLE);
            img_tick2.setVisibility(View.GONE);
            img_tick3.setVisibility(View.GONE);
        } else if (activity.customTheme.textBarColor == Color.WHITE) {
            img_tick1.setVisibility(View.GONE);
            img_tick2.setVisibility(View.VISIBLE);
            img_tick3.setVisibility(View.GONE);
        } else {
            img_tick1.setVisibility(View.GONE);
            img_tick2.setVisibility(View.GONE);
            img_tick3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds CreateThemeFragmentB through BBaseFragment.getFragment and asks it to redraw from the
     * current customTheme. What happens when no such fragment exists is decided by getFragment.
     */
    private void updateKeyboard() {
        getFragment(activity, CreateThemeFragmentB.class, new Task<CreateThemeFragmentB>() {
            @Override
            public void callback(CreateThemeFragmentB fragment) {
                fragment.updateKeyboard();

            }
        });
    }

    private void initStroke() {
        TextView tv_stroke_size = view.findViewById(R.id.tv_stroke_size);
        SeekBar sb_stroke_size = view.findViewById(R.id.sb_stroke_size);
        TextView tv_stroke_opacity = view.findViewById(R.id.tv_stroke_opacity);
        SeekBar sb_stroke_opacity = view.findViewById(R.id.sb_stroke_opacity);

        // progress 0..100 maps to a stroke size of 0..5
        tv_stroke_size.setText((int) (activity.customTheme.keyStrokeSize * 100 / 5.0F) + "");
        // Example: a keyStrokeSize of 2.5 gives 2.5 * 100 / 5 = 50. The cast truncates, so 0.12
        // gives 2.4, shown as 2.
        sb_stroke_size.setProgress((int) (activity.customTheme.keyStrokeSize * 100 / 5.0F));
        // The listener is attached after setProgress. This keeps the initial sync from writing a
        // rounded value back into the theme, which would turn 0.12 into 0.1.
        sb_stroke_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping: progress 50 gives 50 * 5.0 / 100 = 2.5. The float literal keeps
                // fractional sizes such as progress 3 giving 0.15.
                activity.customTheme.keyStrokeSize = progress * 5.0F / 100;
                tv_stroke_size.setText((int) (activity.customTheme.keyStrokeSize * 100 / 5.0F) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Redraws once per drag on release, not on every progress step, so the keyboard
                // lags the label until the finger lifts.
                updateKeyboard();
            }
        });
        // Opacity is stored as the raw progress value and shown with a percent sign; its range is
        // whatever max the layout gives the SeekBar.
        tv_stroke_opacity.setText(activity.customTheme.keyStrokeOpacity + "%");
        sb_stroke_opacity.setProgress(activity.customTheme.keyStrokeOpacity);
        sb_stroke_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.customTheme.keyStrokeOpacity = progress;
                tv_stroke_opacity.setText(activity.customTheme.keyStrokeOpacity + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateKeyboard();
            }
        });
    }

    private void initFill() {
        TextView tv_fill_corner = view.findViewById(R.id.tv_fill_corner);
        SeekBar sb_fill_corner = view.findViewById(R.id.sb_fill_corner);
        TextView tv_fill_opacity = view.findViewById(R.id.tv_fill_opacity);
        SeekBar sb_fill_opacity = view.findViewById(R.id.sb_fill_opacity);

        // progress 0..100 maps to a corner radius of 0..20
        tv_fill_corner.setText((int) (activity.customTheme.keyFillCorner * 100 / 20.0F) + "");
        // Example: a keyFillCorner of 10 gives 10 * 100 / 20 = 50. The cast truncates a radius of
        // 0.3 to progress 1.
        sb_fill_corner.setProgress((int) (activity.customTheme.keyFillCorner * 100 / 20.0F));
        sb_fill_corner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 gives 50 * 20.0 / 100 = 10.0, so each progress step is 0.2 of
                // radius.
                activity.customTheme.keyFillCorner = progress * 20.0F / 100;
                tv_fill_corner.setText((int) (activity.customTheme.keyFillCorner * 100 / 20.0F) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateKeyboard();
            }
        });
        tv_fill_opacity.setText(activity.customTheme.keyFillOpacity + "%");
        sb_fill_opacity.setProgress(activity.customTheme.keyFillOpacity);
        sb_fill_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                activity.customTheme.keyFillOpacity = progress;
                tv_fill_opacity.setText(activity.customTheme.keyFillOpacity + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateKeyboard();
            }
        });
    }

    private void initTab() {
        TextView tv_fill = view.findViewById(R.id.tv_fill);
        TextView tv_stroke = view.findViewById(R.id.tv_stroke);
        View view_fill = view.findViewById(R.id.view_fill);
        View view_stroke = view.findViewById(R.id.view_stroke);
        tv_fill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped tab's background is tinted with its own accent and the other tab's
                // with the shared neutral colour, using SRC_IN. Each tab therefore needs a
                // non-null background drawable.
                tv_fill.getBackground().setColorFilter(Color.parseColor("#FC8485"), PorterDuff.Mode.SRC_IN);
                tv_stroke.getBackground().setColorFilter(Color.parseColor("#CFD3D2"), PorterDuff.Mode.SRC_IN);
                view_fill.setVisibility(View.VISIBLE);
                view_stroke.setVisibility(View.GONE);
            }
        });
        tv_stroke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_stroke.getBackground().setColorFilter(Color.parseColor("#29D2BB"), PorterDuff.Mode.SRC_IN);
                tv_fill.getBackground().setColorFilter(Color.parseColor("#CFD3D2"), PorterDuff.Mode.SRC_IN);
                view_stroke.setVisibility(View.VISIBLE);
                view_fill.setVisibility(View.GONE);
            }
        });
        // Runs the fill handler immediately, which sets the initial tint and panel visibility
        // without a user tap.
        tv_fill.performClick();
    }

}
