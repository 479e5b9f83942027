/*
 * Sound picker sub-screen, opened from the settings screen, that shows the choices supplied by
 * BSoundAdapter in a grid; it holds no state of its own.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.adapters.BSoundAdapter;

public class SoundFragmentB extends BBaseFragment {
    public SoundFragmentB() {
    }

    public static SoundFragmentB newInstance() {
        Bundle args = new Bundle();
        SoundFragmentB fragment = new SoundFragmentB();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.b_fragment_sound;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built with the host activity, and the grid has four columns, so each row
        // holds up to four sound items.
        RecyclerView rcv = view.findViewById(R.id.rcv_sound);
        rcv.setLayoutManager(new GridLayoutManager(activity, 4));
        rcv.setAdapter(new BSoundAdapter(activity));
    }

}
