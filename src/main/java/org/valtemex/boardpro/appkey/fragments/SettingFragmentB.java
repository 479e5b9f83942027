/*
 * Settings screen that mirrors five on/off keyboard options held in LedSetting, and links to the
 * sound picker, the font picker and the language settings activity. Each toggle row pairs a
 * clickable container with a SwitchCompat. The switch is seeded from LedSetting when the view is
 * built. A click flips the stored flag, updates the switch and calls LedViewBind.updateTheme. The
 * current input language label is filled in onResume from the system InputMethodManager rather
 * than from LedSetting.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.raltanor.keyboard.app.R;

import java.util.Locale;

import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.inputmethod.latin.settings.SettingsActivity;

public class SettingFragmentB extends BBaseFragment {
    public SettingFragmentB() {
    }

    public static SettingFragmentB newInstance() {
        Bundle args = new Bundle();
        SettingFragmentB fragment = new SettingFragmentB();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.b_fragment_setting;
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // No listener is set on the switch itself, so only clicks on the surrounding bt_ row
        // change the stored value and keep the switch in step with it.
        View bt_show_special_key = view.findViewById(R.id.bt_show_special_key);
        SwitchCompat sw_show_special_key = view.findViewById(R.id.sw_show_special_key);
        sw_show_special_key.setChecked(LedSetting.isShowSpecialKey());
        bt_show_special_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is set from the negated current value before the setter runs;
                // swapping these two lines would make the switch show the old value. updateTheme
                // then lets the keyboard pick up the change. The same three steps repeat for each
                // toggle below.
                sw_show_special_key.setChecked(!LedSetting.isShowSpecialKey());
                LedSetting.setShowSpecialKey(!LedSetting.isShowSpecialKey());
                LedViewBind.updateTheme();
            }
        });

        View bt_number_row = view.findViewById(R.id.bt_number_row);
        SwitchCompat sw_number_row = view.findViewById(R.id.sw_number_row);
        sw_number_row.setChecked(LedSetting.isShowNumberRow());
        bt_number_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw_number_row.setChecked(!LedSetting.isShowNumberRow());
                LedSetting.setShowNumberRow(!LedSetting.isShowNumberRow());
                LedViewBind.updateTheme();
            }
        });

        View bt_auto_cap = view.findViewById(R.id.bt_auto_cap);
        SwitchCompat sw_auto_cap = view.findViewById(R.id.sw_auto_cap);
        sw_auto_cap.setChecked(LedSetting.isAutoCap());
        bt_auto_cap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw_auto_cap.setChecked(!LedSetting.isAutoCap());
                LedSetting.setAutoCap(!LedSetting.isAutoCap());
                LedViewBind.updateTheme();
            }
        });

        View bt_vibrate = view.findViewById(R.id.bt_vibrate);
        SwitchCompat sw_vibrate = view.findViewById(R.id.sw_vibrate);
        sw_vibrate.setChecked(LedSetting.isVibrate());
        bt_vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw_vibrate.setChecked(!LedSetting.isVibrate());
                LedSetting.setVibrate(!LedSetting.isVibrate());
                LedViewBind.updateTheme();
            }
        });

        View bt_popup = view.findViewById(R.id.bt_popup);
        SwitchCompat sw_popup = view.findViewById(R.id.sw_popup);
        sw_popup.setChecked(LedSetting.isPopupOn());
        bt_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw_popup.setChecked(!LedSetting.isPopupOn());
                LedSetting.setPopupOn(!LedSetting.isPopupOn());
                LedViewBind.updateTheme();
            }
        });

        // Sound and font choices open as sub-fragments on the host activity through
        // BBaseFragment.add, instead of being toggled inline.
        view.findViewById(R.id.bt_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBaseFragment.add(activity, SoundFragmentB.newInstance());
            }
        });

        view.findViewById(R.id.bt_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBaseFragment.add(activity, FontFragmentB.newInstance());
            }
        });

        view.findViewById(R.id.bt_languages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SettingsActivity.class);
                // NEW_TASK with CLEAR_TOP removes any activities above an existing
                // SettingsActivity in its task so that it comes to the front. RESET_TASK_IF_NEEDED
                // resets the task when it is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // This is read on every resume, not once in onViewCreated, so coming back from
        // SettingsActivity shows the subtype picked there.
        TextView tv_language = view.findViewById(R.id.tv_language);
        tv_language.setText(printInputLanguages());
    }

    /**
     * Builds a Locale from the current input method subtype's locale string and returns its
     * language name as shown in the device's default locale. For example, a subtype whose locale
     * is en gives English on an English-language device.
     */
    private String printInputLanguages() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
        String tag = ims.getLocale();
        Locale locale = new Locale(tag);
        return locale.getDisplayLanguage();
    }

}
