/*
 * Background picker used while creating a custom theme. It is a six-column grid of four fixed
 * choices (black, white, a custom image and a photo option), sized to the screen width. A click
 * hands the chosen index to the CreateThemeFragmentB found through BBaseFragment.getFragment,
 * which receives it through updateKeyboardBackground.
 */
package org.valtemex.boardpro.appkey.fragments.create;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.CreateThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.Keys;

public class BBackgroundCrFragmentB extends BBaseFragment {
    public BBackgroundCrFragmentB() {
    }

    public static BBackgroundCrFragmentB newInstance() {
        Bundle args = new Bundle();
        BBackgroundCrFragmentB fragment = new BBackgroundCrFragmentB();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.b_fragment_cr_background;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView rcv = view.findViewById(R.id.rcv_cr_background);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Cell side in pixels: screen width less 84dp, split across six columns and truncated. For
        // a 1080px screen where 84dp is 252px, (1080 - 252) / 6 = 138.
        final int size = (int) ((screenWidth - Keys.dpToPixel(84, activity)) / 6f);
        rcv.setLayoutManager(new GridLayoutManager(activity, 6));
        rcv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.b_item_cr_background, parent, false);
                // An anonymous ViewHolder is enough because every child view is looked up again in
                // onBindViewHolder.
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                ImageView img_color = holder.itemView.findViewById(R.id.img_color);
                TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
                View cv_item = holder.itemView.findViewById(R.id.cv_item);

                // Maps each index to a choice: 0 black, 1 white, 2 custom, anything else photo.
                // Because getItemCount is 4, the last branch only serves index 3.
                if (position == 0) {
                    img_color.setImageDrawable(new ColorDrawable(Color.BLACK));
                    tv_name.setText("Black");
                } else if (position == 1) {
                    img_color.setImageDrawable(new ColorDrawable(Color.WHITE));
                    tv_name.setText("White");

                } else if (position == 2) {
                    img_color.setImageResource(R.drawable.theme_led6);
                    tv_name.setText("Custom");
                } else {
                    img_color.setImageResource(R.drawable.a_add_background);
                    tv_name.setText("Photo");
                }


                // The bound position is captured here, which is why the lint warning is
                // suppressed. The list is fixed at four items, so positions never shift.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateBg(position);
                    }
                });
                // Width and height are both set to size, so every cell is a square one sixth of
                // the width left after the 84dp.
                cv_item.getLayoutParams().height = size;
                cv_item.getLayoutParams().width = size;

            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
    }

    /**
     * Passes the raw index, so the 0 to 3 mapping above must match what updateKeyboardBackground
     * expects.
     */
    private void updateBg(int position) {
        BBaseFragment.getFragment(activity, CreateThemeFragmentB.class, new Task<CreateThemeFragmentB>() {
            @Override
            public void callback(CreateThemeFragmentB instance) {
                instance.updateKeyboardBackground(position);
            }
        });
    }

}
