package org.valtemex.boardpro.appkey.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.activities.BMainActivity;

/**
 * A screen of the main activity: inflates getLayout() into view, and keeps the BMainActivity it is
 * attached to in activity.
 */
public abstract class BBaseFragment extends Fragment {
    public BMainActivity activity;
    public View view;

    public abstract int getLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayout(), container, false);
        return view;
    }

    /**
     * Shows the screen over the main one; back removes it again.
     */
    public static void add(BMainActivity activity, BBaseFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Hands the added screen of that class to the task; nothing runs while none is added.
     */
    public static <T> void getFragment(BMainActivity activity, Class<T> type, Task<T> task) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                task.callback(type.cast(fragment));
                return;
            }
        }
    }
}
