/*
 * Shows one card per entry in ThemeManager.sounds for choosing the key-press sound, highlighting
 * the card whose position matches LedSetting.getSound(). Tapping a card first plays a sample of
 * that sound, then stores the position and redraws the old and new cards.
 */
package org.valtemex.boardpro.appkey.adapters;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class BSoundAdapter extends RecyclerView.Adapter<BSoundAdapter.ViewHolder> {
    private final Context context;

    public BSoundAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.b_item_sound, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position 0 means no sound and gets its own icon; all other positions share the music
        // icon.
        if (position == 0) {
            holder.imgIcon.setImageResource(R.drawable.a_setting_none_sound);
        } else {
            holder.imgIcon.setImageResource(R.drawable.a_setting_music);
        }

        // Labels come from the position alone: 0 is "None", 1 is "Default", and from 2 on the
        // label is the position plus one, so position 2 reads "Sound 3" and position 5 reads
        // "Sound 6".
        if (position == 0) {
            holder.tvName.setText("None");
        } else if (position == 1) {
            holder.tvName.setText("Default");
        } else {
            holder.tvName.setText("Sound " + (position + 1));
        }

        // Icon tint, card color and text color are set in both branches, so a recycled holder
        // never keeps another row's highlight.
        if (position == LedSetting.getSound()) {
            holder.imgIcon.setColorFilter(Color.parseColor("#fafafa"));
            holder.cvItem.setCardBackgroundColor(Color.parseColor("#18D0B8"));
            holder.tvName.setTextColor(Color.parseColor("#fafafa"));
        } else {
            holder.imgIcon.setColorFilter(Color.parseColor("#ACACAC"));
            holder.cvItem.setCardBackgroundColor(Color.parseColor("#EDEDED"));
            holder.tvName.setTextColor(Color.parseColor("#ACACAC"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 1 previews with the platform's spacebar key-press effect through
                // AudioManager, positions above 1 go to ThemeManager.playSound, and position 0
                // plays nothing.
                if (position == 1) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                }else if (position > 1) {
                    ThemeManager.playSound(position);
                }
                // The old index is read before setSound so its card can lose the highlight.
                int sound = LedSetting.getSound();
                LedSetting.setSound(position);
                notifyItemChanged(sound);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ThemeManager.sounds.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final CardView cvItem;
        private final ImageView imgIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvItem = itemView.findViewById(R.id.cv_item);
            tvName = itemView.findViewById(R.id.tv_name);
            imgIcon = itemView.findViewById(R.id.img_icon);
            // A quarter of the screen width less Keys.dpToPixel(35), truncated to an int, the same
            // sizing as the font cards.
            itemView.getLayoutParams().height = (int) ((context.getResources().getDisplayMetrics().widthPixels - Keys.dpToPixel(35.0F, context)) / 4.0F);
        }
    }
}
