/*
 * Shows one selectable card per entry in ThemeManager.fonts, each card's label drawn in bold with
 * that font, and keeps the highlighted card in step with the index stored by LedSetting. Tapping a
 * card stores its position as the new font index, redraws only the old and new cards, and then
 * passes the change on through typeChange and LedViewBind.updateTheme.
 */
package org.valtemex.boardpro.appkey.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class BFontAdapter extends RecyclerView.Adapter<BFontAdapter.ViewHolder> {
    private final Context context;

    public BFontAdapter(Context context) {

        this.context = context;
    }

    @NonNull
    @Override
    public BFontAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.b_item_font, parent, false);
        return new BFontAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BFontAdapter.ViewHolder holder, final int position) {

        // Position 0 stands for the system default typeface, so fonts[0] is never loaded; every
        // other position loads its font resource with ResourcesCompat.
        if (position == 0) {
            holder.tvFont.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        } else {
            holder.tvFont.setTypeface(ResourcesCompat.getFont(context, ThemeManager.fonts[position]), Typeface.BOLD);
        }

        // The card at the stored font index gets the highlight pair of colors and every other card
        // the muted pair, so a recycled holder is always reset.
        if (position == LedSetting.getFont()) {
            holder.cvItem.setCardBackgroundColor(Color.parseColor("#18D0B8"));
            holder.tvFont.setTextColor(Color.parseColor("#fafafa"));
        } else {
            holder.cvItem.setCardBackgroundColor(Color.parseColor("#EDEDED"));
            holder.tvFont.setTextColor(Color.parseColor("#ACACAC"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous index is read before it is overwritten so its card can be redrawn
                // without the highlight; tapping the card already selected notifies the same row
                // twice.
                int font = LedSetting.getFont();
                LedSetting.setFont(position);
                notifyItemChanged(font);
                notifyItemChanged(position);
                // These run after setFont so typeChange and then the theme refresh see the new font.
                App.get().typeChange();
                LedViewBind.updateTheme();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ThemeManager.fonts.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvFont;
        private final CardView cvItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvItem = itemView.findViewById(R.id.cv_item);
            tvFont = itemView.findViewById(R.id.tv_font);
            // Each card is a quarter of the screen width less Keys.dpToPixel(35), truncated to an
            // int; with a width of 1080 px and dpToPixel returning 105, the height is (1080 - 105)
            // / 4 = 243 px.
            itemView.getLayoutParams().height = (int) ((context.getResources().getDisplayMetrics().widthPixels - Keys.dpToPixel(35.0F, context)) / 4.0F);
        }
    }
}
