/*
 * Lists saved custom themes in a two-column grid and shows an empty-state view when there are
 * none. Starting a new theme, from the create button or from the empty view, first calls
 * MyAds.showInterFull and adds CreateThemeFragmentB in its callback. Tapping a saved theme goes
 * through the same ad step before a dialog shows its name. update() reloads the list from
 * ThemeManager and is called by CreateThemeFragmentB after a save. It needs onViewCreated to have
 * run first.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import java.util.ArrayList;

import org.valtemex.boardpro.appkey.adapters.BMyThemeAdapter;
import org.valtemex.boardpro.appkey.ads.Callback;
import org.valtemex.boardpro.appkey.ads.MyAds;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.CustomTheme;

public class MyThemeFragmentB extends BBaseFragment {

    private BMyThemeAdapter myThemeAdapter;
    private View viewEmpty;

    public static MyThemeFragmentB newInstance() {
        Bundle args = new Bundle();
        MyThemeFragmentB fragment = new MyThemeFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_my_theme;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty view also works as a create button, so the same create action is bound to two
        // views.
        viewEmpty = view.findViewById(R.id.view_empty);
        view.findViewById(R.id.bt_create_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen opens only from the ad callback, whatever data and state it
                // receives, so navigation waits until the ad step reports back.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        add(activity, CreateThemeFragmentB.newInstance());
                    }
                });
            }
        });

        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        add(activity, CreateThemeFragmentB.newInstance());
                    }
                });
            }
        });

        RecyclerView rcvMyTheme = view.findViewById(R.id.rcv_my_theme);
        rcvMyTheme.setLayoutManager(new GridLayoutManager(activity, 2));
        ArrayList<CustomTheme> themeArrayList = ThemeManager.getCustomThemes();
        // The empty view is shown only for zero themes, and update() repeats the same check after
        // a reload.
        if (themeArrayList.size() > 0) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        // The anonymous subclass overrides OnItemClick so that a tap goes through the ad step
        // before the theme dialog opens.
        myThemeAdapter = new BMyThemeAdapter(activity, themeArrayList) {
            @Override
            public void OnItemClick(final CustomTheme customTheme) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        showDialogResult(customTheme);
                    }
                });
            }
        };
        rcvMyTheme.setAdapter(myThemeAdapter);
    }

    /**
     * The dialog uses the DialogLoad style and the b_dialog_theme layout and shows the theme's
     * name. Keys.showKeyboard is called on the text field before the dialog is shown, and the
     * close button dismisses it.
     */
    private void showDialogResult(CustomTheme customTheme) {
        final Dialog dialog = new Dialog(activity, R.style.DialogLoad);
        dialog.setContentView(R.layout.b_dialog_theme);
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tvThemeName = dialog.findViewById(R.id.tv_theme_name);
        tvThemeName.setText(customTheme.name);
        EditText editText = dialog.findViewById(R.id.edt_theme);
        Keys.showKeyboard(editText);
        dialog.show();
    }


    /**
     * Reads the themes again and hands the new list to the adapter. viewEmpty and myThemeAdapter
     * are set in onViewCreated, so calling this before then throws a NullPointerException.
     */
    public void update() {
        ArrayList<CustomTheme> themeArrayList = ThemeManager.getCustomThemes();
        if (themeArrayList.size() > 0) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
        }
        myThemeAdapter.setCustomThemes(themeArrayList);
    }
}
