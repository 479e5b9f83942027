/*
 * Shows the LED effects returned by ThemeManager.getLeds as a six-column grid of square cards. The
 * card whose file name equals activity.customTheme.led is highlighted. Tapping a card passes its
 * file name and grid position to CreateThemeFragmentB through updateLed, then rebinds the
 * previously selected cell and the tapped one. The leds array is loaded on each view creation and
 * indexed directly by adapter position.
 */
package org.valtemex.boardpro.appkey.fragments.create;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import java.io.File;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.CreateThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class BLedCrFragmentB extends BBaseFragment {

    private File[] leds;

    public static BLedCrFragmentB newInstance() {
        Bundle args = new Bundle();
        BLedCrFragmentB fragment = new BLedCrFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_cr_led;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before the adapter is set, because getItemCount and onBindViewHolder
        // read leds.
        leds = ThemeManager.getLeds();
        RecyclerView rcv = view.findViewById(R.id.rcv_cr_led);
        rcv.setNestedScrollingEnabled(false);
        rcv.setSelected(false);
        rcv.setLayoutManager(new GridLayoutManager(activity, 6));
        rcv.setAdapter(new LedAdapter());
    }

    private void updateLed(String name, int positionLed) {
        getFragment(activity, CreateThemeFragmentB.class, new Task<CreateThemeFragmentB>() {
            @Override
            public void callback(CreateThemeFragmentB fragment) {
                fragment.updateKeyboardLed(name, positionLed);
            }
        });
    }

    class LedAdapter extends RecyclerView.Adapter<LedAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.b_item_cr_led, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            File led = leds[position];
            holder.tvLed.setText("LED " + (position + 1));
            // The highlight matches by file name, but the refresh in the click handler finds the
            // old cell through ledPosition. Both behave correctly only when led and ledPosition
            // name the same entry.
            if (led.getName().equals(activity.customTheme.led)) {
                holder.cvItem.setCardBackgroundColor(Color.parseColor("#18D0B8"));
                holder.tvLed.setTextColor(Color.parseColor("#fafafa"));
            } else {
                holder.cvItem.setCardBackgroundColor(Color.parseColor("#EDEDED"));
                holder.tvLed.setTextColor(Color.parseColor("#878787"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ledPosition is read before updateLed, so the cell that was selected before
                    // this tap is the one that gets rebound.
                    int old = activity.customTheme.ledPosition;
                    // position is captured when the cell is bound and is used as the grid index
                    // that is stored.
                    updateLed(led.getName(), position);
                    notifyItemChanged(old);
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return leds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView cvItem;
            TextView tvLed;

            public ViewHolder(View view) {
                super(view);
                this.cvItem = view.findViewById(R.id.cv_item);
                this.tvLed = view.findViewById(R.id.tv_led);
                // Cells are square with sides of (screen width − 84 dp) / 6. With a 1080 px screen
                // and 84 dp converting to 252 px, each side is (1080 − 252) / 6 = 138 px.
                int size = (int) ((activity.getResources().getDisplayMetrics().widthPixels
                        - Keys.dpToPixel(84.0F, activity)) / 6.0F);
                view.getLayoutParams().height = size;
                view.getLayoutParams().width = size;
            }

        }

    }

}
