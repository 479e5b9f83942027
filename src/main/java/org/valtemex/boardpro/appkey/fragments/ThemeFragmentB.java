/*
 * Lists the available themes in a two-column grid once ThemeLoader delivers them. A click shows an
 * interstitial through MyAds before opening a dialog that names the chosen theme. The grid is
 * built only inside the loader callback, so nothing is listed until the themes arrive. The dialog
 * contains a text field for which the keyboard is requested at once.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import java.util.ArrayList;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.adapters.CThemeAdapter;
import org.valtemex.boardpro.appkey.ads.Callback;
import org.valtemex.boardpro.appkey.ads.MyAds;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.ThemeLoader;
import org.valtemex.boardpro.appkey.models.KLedTheme;

public class ThemeFragmentB extends BBaseFragment {
    public ThemeFragmentB() {
    }

    public static ThemeFragmentB newInstance() {
        Bundle args = new Bundle();
        ThemeFragmentB fragment = new ThemeFragmentB();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.b_fragment_theme;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeLoader.get().getThemes(new Task<ArrayList<KLedTheme>>() {
            @Override
            public void callback(ArrayList<KLedTheme> ledThemes) {
                // The load may finish after the fragment is detached; without this check the
                // callback would touch the view and activity of a fragment no longer on screen.
                if (isAdded()) {
                    RecyclerView rcv = view.findViewById(R.id.rcv_default_theme);
                    rcv.setLayoutManager(new GridLayoutManager(activity, 2));
                    CThemeAdapter adapter = new CThemeAdapter(activity, ledThemes) {
                        @Override
                        public void OnItemClick(KLedTheme ledTheme) {
                            // The dialog opens from the ad callback whatever data and state it
                            // reports, so it appears only once MyAds calls back.
                            MyAds.showInterFull(activity, new Callback() {
                                @Override
                                public void callBack(Object data, int state) {
                                    showDialogResult(ledTheme);
                                }
                            });

                        }
                    };
                    rcv.setAdapter(adapter);
                }
            }
        });

    }

    /**
     * A new dialog is built on each click, and the close button only dismisses it.
     * Keys.showKeyboard is called on edt_theme before show, so the keyboard request is made as the
     * dialog appears.
     */
    private void showDialogResult(KLedTheme ledTheme) {
        Dialog dialog = new Dialog(activity, R.style.DialogLoad);
        dialog.setContentView(R.layout.b_dialog_theme);
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_theme_name = dialog.findViewById(R.id.tv_theme_name);
        tv_theme_name.setText(ledTheme.getName());
        EditText edt_theme = dialog.findViewById(R.id.edt_theme);
        Keys.showKeyboard(edt_theme);
        dialog.show();
    }
}
