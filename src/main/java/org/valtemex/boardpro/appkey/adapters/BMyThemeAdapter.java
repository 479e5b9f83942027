/*
 * Lists saved custom themes with a preview, a name, a tick on the one in use and a delete button
 * on the others. Tapping a row applies that theme with the font and sound indices saved in it,
 * refreshes the whole list so the tick moves, updates the keyboard and then reports the choice
 * through the abstract OnItemClick. Deleting removes the theme from ThemeManager and from the list
 * shared with the caller.
 */
package org.valtemex.boardpro.appkey.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.raltanor.keyboard.app.R;

import java.util.ArrayList;

import org.valtemex.boardpro.appkey.App;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.LedViewBind;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.CustomTheme;

public abstract class BMyThemeAdapter extends RecyclerView.Adapter<BMyThemeAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied, so removals made here show up in the caller's list; a new
     * list is swapped in through setCustomThemes.
     */
    private ArrayList<CustomTheme> customThemes;

    public abstract void OnItemClick(CustomTheme customTheme);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgDelete;
        private final ImageView imgPreview;
        private final ImageView imgTick;
        private final TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPreview = itemView.findViewById(R.id.img_theme_preview);
            imgTick = itemView.findViewById(R.id.img_tick);
            tvName = itemView.findViewById(R.id.tv_theme_name);
            imgDelete = itemView.findViewById(R.id.bt_delete);

            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A holder with no adapter position, for example while it is being removed,
                    // ignores the click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }



                    CustomTheme theme = customThemes.get(getAdapterPosition());
                    ThemeManager.setCustomTheme(theme);
                    LedSetting.setFont(theme.fontPosition);
                    LedSetting.setSound(theme.soundPosition);
                    App.get().typeChange();

                    // A full refresh is used because the row that held the tick is not tracked;
                    // each row recomputes tick and delete visibility in onBindViewHolder.
                    notifyDataSetChanged();
                    LedViewBind.updateTheme();
                    OnItemClick(theme);
                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The stored theme is removed by its id as a string, read from the list entry
                    // before that entry is removed.
                    ThemeManager.removeCustomTheme("" + customThemes.get(getAdapterPosition()).id);
                    customThemes.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                }
            });
        }
    }

    public BMyThemeAdapter(Context context, ArrayList<CustomTheme> customThemes) {
        this.context = context;
        this.customThemes = customThemes;
    }

    public void setCustomThemes(ArrayList<CustomTheme> customThemes) {
        this.customThemes = customThemes;
        notifyDataSetChanged();
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.b_item_custom_theme, viewGroup, false));
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CustomTheme customTheme = customThemes.get(position);
        viewHolder.tvName.setText(customTheme.name);
        // Both must hold: the id matches ThemeManager.customTheme() and custom mode is on; the
        // applied theme shows the tick and hides its delete button, so only themes not in use can
        // be deleted.
        if (customTheme.id == ThemeManager.customTheme().id && ThemeManager.isCustomTheme()) {
            viewHolder.imgTick.setVisibility(View.VISIBLE);
            viewHolder.imgDelete.setVisibility(View.GONE);
        } else {
            viewHolder.imgTick.setVisibility(View.GONE);
            viewHolder.imgDelete.setVisibility(View.VISIBLE);
        }

        try {
            // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the preview is decoded
            // at full size in ARGB_8888 and fitted into the view; an exception while building the
            // request is only printed.
            Glide.with(context).load(ThemeManager.getImagePreviewFromId("" + customTheme.id)).apply(new RequestOptions().fitCenter().format(DecodeFormat.PREFER_ARGB_8888).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(viewHolder.imgPreview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getItemCount() {
        return customThemes.size();
    }
}
