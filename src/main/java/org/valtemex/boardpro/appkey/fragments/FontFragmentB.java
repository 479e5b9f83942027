/*
 * Shows fonts in a four-column grid. BFontAdapter, built with the activity field inherited from
 * BBaseFragment, supplies the items and their behavior, and this fragment only wires the
 * RecyclerView to it.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.adapters.BFontAdapter;

public class FontFragmentB extends BBaseFragment {
    public static FontFragmentB newInstance() {
        Bundle args = new Bundle();
        FontFragmentB fragment = new FontFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_font;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rcv_font);
        // A span count of 4 puts four fonts in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setAdapter(new BFontAdapter(activity));
    }

}
