/*
 * Font picker used while creating a custom theme. It is a four-column grid with one cell per entry
 * in ThemeManager.fonts, each drawn in that font in bold. The highlighted cell is the one matching
 * activity.customTheme.fontPosition. A click forwards the index to CreateThemeFragmentB through
 * BBaseFragment.getFragment, then rebinds the old and new cells.
 */
package org.valtemex.boardpro.appkey.fragments.create;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.CreateThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class BFontCrFragmentB extends BBaseFragment {
    public BFontCrFragmentB() {
    }

    public static BFontCrFragmentB newInstance() {
        Bundle args = new Bundle();
        BFontCrFragmentB fragment = new BFontCrFragmentB();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.b_fragment_cr_font;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcv_cr_font = view.findViewById(R.id.rcv_cr_font);
        rcv_cr_font.setLayoutManager(new GridLayoutManager(activity, 4));
        rcv_cr_font.setAdapter(new FontAdapter(activity));

    }

    /**
     * Inner class so it can reach the fragment's activity field and updateFont; the item count
     * follows the length of ThemeManager.fonts.
     */
    class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
        private final Context context;

        public FontAdapter(Context context) {
            this.context = context;
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.b_item_font, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Index 0 uses the system default typeface, so the first entry of ThemeManager.fonts
            // is not loaded here; other indexes load the font resource at that index.
            if (position == 0) {
                holder.tvFont.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                Typeface typeface = ResourcesCompat.getFont(context, ThemeManager.fonts[position]);
                holder.tvFont.setTypeface(typeface, Typeface.BOLD);
            }

            // Selection is not stored in the adapter. Each bind compares against the theme's
            // fontPosition, so rebinding a cell is enough to move the highlight.
            if (position == activity.customTheme.fontPosition) {
                holder.cvItem.setCardBackgroundColor(Color.parseColor("#18D0B8"));
                holder.tvFont.setTextColor(Color.parseColor("#fafafa"));
            } else {
                holder.cvItem.setCardBackgroundColor(Color.parseColor("#EDEDED"));
                holder.tvFont.setTextColor(Color.parseColor("#878787"));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index is read before updateFont so that notifyItemChanged can rebind
                    // the previously highlighted cell as well as the clicked one. If both are the
                    // same cell, it is simply rebound twice.
                    int lastPosition = activity.customTheme.fontPosition;
                    updateFont(position);
                    notifyItemChanged(lastPosition);
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ThemeManager.fonts.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cvItem;
            TextView tvFont;

            /**
             * Height is set once per holder: screen width less 35dp, divided by four columns and
             * truncated. For a 1080px screen where 35dp is 105px, (1080 - 105) / 4 = 243.75,
             * giving 243. Width is left to the grid layout.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                cvItem = itemView.findViewById(R.id.cv_item);
                tvFont = itemView.findViewById(R.id.tv_font);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                final int size = (int) ((screenWidth - Keys.dpToPixel(35, context)) / 4f);
                itemView.getLayoutParams().height = size;
            }
        }
    }

    /**
     * Same lookup as the background picker: the index reaches CreateThemeFragmentB only through
     * the getFragment callback.
     */
    private void updateFont(int fontPosition) {
        BBaseFragment.getFragment(activity, CreateThemeFragmentB.class, new Task<CreateThemeFragmentB>() {
            @Override
            public void callback(CreateThemeFragmentB instance) {
                instance.updateKeyboardFont(fontPosition);
            }
        });
    }
}
