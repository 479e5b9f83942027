/*
 * Lists the key sounds in a four-column grid whose size is the length of ThemeManager.sounds.
 * Position 0 is "None", 1 is "Default", and each later position n is labelled "Sound n+1". A tap
 * previews the sound: the system key-press effect for 1, ThemeManager.playSound for higher
 * positions, and nothing for 0. The choice is then stored through
 * CreateThemeFragmentB.updateKeyboardSound and the old and new cells are rebound. The selection is
 * tracked only as an index in activity.customTheme.soundPosition.
 */
package org.valtemex.boardpro.appkey.fragments.create;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.CreateThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;

public class BSoundCrFragmentB extends BBaseFragment {

    public static BSoundCrFragmentB newInstance() {
        Bundle args = new Bundle();
        BSoundCrFragmentB fragment = new BSoundCrFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_cr_sound;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcv_cr_sound = view.findViewById(R.id.rcv_cr_sound);
        rcv_cr_sound.setLayoutManager(new GridLayoutManager(activity, 4));
        rcv_cr_sound.setAdapter(new SoundAdapter(activity));
    }

    class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {

        private final Context context;

        public SoundAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.b_item_sound, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only "None" gets the muted icon; every other entry, including "Default", uses the
            // music icon.
            if (position == 0)
                holder.imgIcon.setImageResource(R.drawable.a_setting_none_sound);
            else
                holder.imgIcon.setImageResource(R.drawable.a_setting_music);
            if (position == 0) {
                holder.tvName.setText("None");
            } else if (position == 1) {
                holder.tvName.setText("Default");
            } else {
                // Labels use position + 1, so positions 2 and 3 read "Sound 3" and "Sound 4"; no
                // cell is labelled "Sound 1" or "Sound 2".
                holder.tvName.setText("Sound " + (position + 1));
            }
            // The selected cell also tints its icon through a colour filter, so the icon matches
            // the text colour in both states.
            if (position == activity.customTheme.soundPosition) {
                holder.imgIcon.setColorFilter(Color.parseColor("#fafafa"));
                holder.cvItem.setCardBackgroundColor(Color.parseColor("#18D0B8"));
                holder.tvName.setTextColor(Color.parseColor("#fafafa"));
            } else {
                holder.imgIcon.setColorFilter(Color.parseColor("#878787"));
                holder.cvItem.setCardBackgroundColor(Color.parseColor("#EDEDED"));
                holder.tvName.setTextColor(Color.parseColor("#878787"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position 1 is the system default click, higher positions are bundled sounds
                    if (position == 1) {
                        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                    } else if (position > 1) {
                        ThemeManager.playSound(position);
                    }
                    // soundPosition is read before updateSound, so the previously selected cell is
                    // rebound and loses its highlight.
                    int old = activity.customTheme.soundPosition;
                    updateSound(position);
                    notifyItemChanged(old);
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Entries 0 and 1 take array slots too, and playSound receives the grid position, so
            // grid index and array index are the same.
            return ThemeManager.sounds.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView cvItem;
            TextView tvName;
            ImageView imgIcon;

            public ViewHolder(View view) {
                super(view);
                this.cvItem = view.findViewById(R.id.cv_item);
                this.tvName = view.findViewById(R.id.tv_name);
                this.imgIcon = view.findViewById(R.id.img_icon);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Only the height is set, to (screen width − 35 dp) / 4; the width comes from the
                // grid. With 1080 px and 35 dp converting to 105 px, that is (1080 − 105) / 4 =
                // 243.75, truncated to 243.
                view.getLayoutParams().height = (int) ((screenWidth - Keys.dpToPixel(35.0F, context)) / 4.0F);
            }

        }

    }

    /**
     * Forwards the grid index unchanged; 0 ("None") is stored like any other position.
     */
    private void updateSound(int soundPosition) {
        getFragment(activity, CreateThemeFragmentB.class, new Task<CreateThemeFragmentB>() {
            @Override
            public void callback(CreateThemeFragmentB fragment) {
                fragment.updateKeyboardSound(soundPosition);
            }
        });
    }
}
