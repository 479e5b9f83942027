package org.valtemex.boardpro.appkey;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.valtemex.boardpro.appkey.activities.BMainActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Clicks and waits that the screen tests share. */
class Ui {

    /** Clicks the view and hands back the screen it put on top of the main activity. */
    static Fragment open(BMainActivity main, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    static void clickItem(Activity activity, int list, int position) {
        RecyclerView rcv = activity.findViewById(list);
        rcv.measure(0, 0);
        rcv.layout(0, 0, 1080, 2000);
        rcv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Runs the main looper until done holds, for at most 10 s: answers of other threads arrive there. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
