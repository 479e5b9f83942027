/*
 * Builds the theme editor screen. On view creation it starts a fresh CustomTheme on the host
 * activity, then pairs a five-page ViewPager of editor sub-pages with a horizontal tab strip, and
 * each of the two follows the other's selection. The public updateKeyboard* methods write settings
 * into activity.customTheme, and all except the sound one also refresh the preview. Saving copies
 * any chosen background image into theme storage, captures the preview card as a bitmap, persists
 * the theme, has MyThemeFragmentB reload through update() and pops the back stack.
 */
package org.valtemex.boardpro.appkey.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.raltanor.keyboard.app.R;

import java.io.File;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.fragments.create.BBackgroundCrFragmentB;
import org.valtemex.boardpro.appkey.fragments.create.BFontCrFragmentB;
import org.valtemex.boardpro.appkey.fragments.create.BKeyboardCrFragmentB;
import org.valtemex.boardpro.appkey.fragments.create.BLedCrFragmentB;
import org.valtemex.boardpro.appkey.fragments.create.BSoundCrFragmentB;
import org.valtemex.boardpro.appkey.helpers.Files;
import org.valtemex.boardpro.appkey.helpers.Keys;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.appkey.models.LedBackgroundKey;
import org.valtemex.boardpro.appkey.views.LedPreview;

public class CreateThemeFragmentB extends BBaseFragment {

    /**
     * ledPreview is the preview keyboard view, and imgBackground is its background ImageView, read
     * from it once in onViewCreated. Both stay null until the view exists, so the update methods
     * need onViewCreated to have run.
     */
    private LedPreview ledPreview;
    private ImageView imgBackground;

    public static CreateThemeFragmentB newInstance() {
        Bundle args = new Bundle();
        CreateThemeFragmentB fragment = new CreateThemeFragmentB();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.b_fragment_create_theme;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new CustomTheme replaces whatever the activity held, so each visit starts from
        // defaults. Every later setter and saveTheme changes this shared object rather than a
        // local copy.
        activity.customTheme = new CustomTheme();
        TextView tvThemeName = view.findViewById(R.id.tv_theme_name);

        tvThemeName.setText(activity.customTheme.name);
        tvThemeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ledPreview = view.findViewById(R.id.keyboard_preview);
        imgBackground = ledPreview.getImgBg();

        // names, icons and colors are read by the same position as the pager pages and the tabs.
        // names.length (5) sets the count of both adapters, so a new page needs an entry in each
        // array and a branch in getItem.
        String[] names = new String[]{"Background", "Led", "Keyboard", "Font", "Sound"};
        int[] icons = new int[]{R.drawable.a_ic_cr_background, R.drawable.a_ic_cr_color, R.drawable.a_ic_cr_keyboard, R.drawable.a_ic_cr_font, R.drawable.a_ic_cr_sound};
        int[] colors = new int[]{Color.parseColor("#44D8C0"), Color.parseColor("#FC9489"), Color.parseColor("#44C2EB"), Color.parseColor("#966DF7"),
                Color.parseColor("#F23C49"), Color.parseColor("#F6822F")};
        final ViewPager pagerMenu = view.findViewById(R.id.pager_menu);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible sub-page is resumed. The
        // state adapter can destroy off-screen pages and later rebuild them through getItem.
        pagerMenu.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 3 map to fixed pages. Any other position, which with five pages
                // is only 4, falls through to the sound page.
                if (position == 0)
                    return BBackgroundCrFragmentB.newInstance();
                if (position == 1)
                    return BLedCrFragmentB.newInstance();
                if (position == 2)
                    return BKeyboardCrFragmentB.newInstance();
                if (position == 3)
                    return BFontCrFragmentB.newInstance();
                return BSoundCrFragmentB.newInstance();
            }

            @Override
            public int getCount() {
                return names.length;
            }
        });

        final RecyclerView rcvTab = view.findViewById(R.id.rcv_tab_menu);
        rcvTab.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The adapter has no view types, and each bind looks its child views up again from
        // itemView, so the holder keeps no references.
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.b_item_tab_cr_theme, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                TextView tvName = holder.itemView.findViewById(R.id.tv_name);
                ImageView imgIcon = holder.itemView.findViewById(R.id.img_icon);
                View item = holder.itemView.findViewById(R.id.item);
                tvName.setText(names[position]);
                imgIcon.setImageResource(icons[position]);
                // Highlight the tab of the currently shown page
                if (pagerMenu.getCurrentItem() == position) {
                    tvName.setTextColor(Color.WHITE);
                    imgIcon.setColorFilter(Color.WHITE);
                    // SRC_IN keeps the shape of the tab background drawable and paints it in the
                    // page's own color from colors.
                    item.getBackground().setColorFilter(colors[position], PorterDuff.Mode.SRC_IN);
                } else {
                    tvName.setTextColor(Color.parseColor("#808080"));
                    imgIcon.setColorFilter(Color.parseColor("#808080"));
                    item.getBackground().setColorFilter(Color.parseColor("#CFD3D2"), PorterDuff.Mode.SRC_IN);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap selects the page, scrolls the strip to it and rebinds every tab so
                        // the highlight moves. When the page actually changes, setCurrentItem also
                        // fires onPageSelected below, which repeats the rebind and the scroll.
                        pagerMenu.setCurrentItem(position);
                        rcvTab.smoothScrollToPosition(position);
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return names.length;
            }
        };

        rcvTab.setAdapter(adapter);
        // A swipe in the pager reaches the tab strip here, so the highlight and the scroll
        // position follow the page whether the change starts from a tab or from the pager.
        pagerMenu.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                adapter.notifyDataSetChanged();
                rcvTab.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // post runs the first refresh after the preview has been laid out. The second refresh runs
        // 500 ms later and returns early if the fragment is no longer added.
        ledPreview.post(new Runnable() {
            @Override
            public void run() {
                updateKeyboard();
            }
        });

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                updateKeyboard();
            }
        }, 500);

        // The preview starts with the same black ColorDrawable that updateKeyboardBackground(0)
        // sets.
        imgBackground.setImageDrawable(new ColorDrawable(Color.BLACK));
        view.findViewById(R.id.bt_create_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTheme();
            }
        });
    }

    /**
     * The order of steps matters. The background path is rewritten to the theme's own cache file
     * before saveCustomTheme persists the theme, and the card is captured while the view is still
     * attached, before popBackStack removes this fragment.
     */
    private void saveTheme() {
        if (activity.customTheme.backgroundImageUrl != null) {
            File file = new File(activity.customTheme.backgroundImageUrl);
            // The cache path is built from the theme id, so the saved theme points at its own
            // copy. If the source file does not exist, nothing is copied, but the path is still
            // switched to the cache location.
            File cache = ThemeManager.getImageBgFromId(activity.customTheme.id + "");
            if (file.exists()) {
                Files.copyFile(file, cache);
            }
            activity.customTheme.backgroundImageUrl = cache.getAbsolutePath();
        }
        // this.view is the fragment's root view field. The local variable is only the card that
        // gets captured into the preview bitmap.
        View view = this.view.findViewById(R.id.cv_theme);
        Bitmap bitmap = Files.captureScreen(view);
        File file = ThemeManager.getImagePreviewFromId(activity.customTheme.id + "");
        Files.saveBitmap(bitmap, file);
        ThemeManager.saveCustomTheme(activity.customTheme);

        // The callback runs update() on MyThemeFragmentB so its grid reloads the themes, including
        // the one just saved.
        getFragment(activity, MyThemeFragmentB.class, new Task<MyThemeFragmentB>() {
            @Override
            public void callback(MyThemeFragmentB fragment) {
                fragment.update();
            }
        });
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * position picks the background source: 0 is black, 1 is white, 2 opens a color wheel, and any
     * other value opens the image chooser. The solid-color cases clear backgroundImageUrl so
     * saveTheme skips the image copy. The image case only records the path and leaves
     * backgroundColor as it was.
     */
    public void updateKeyboardBackground(int position) {
        if (position == 0) {
            imgBackground.setImageDrawable(new ColorDrawable(Color.BLACK));
            activity.customTheme.backgroundColor = Color.BLACK;
            activity.customTheme.backgroundImageUrl = null;
        } else if (position == 1) {
            imgBackground.setImageDrawable(new ColorDrawable(Color.WHITE));
            activity.customTheme.backgroundColor = Color.WHITE;
            activity.customTheme.backgroundImageUrl = null;
        } else if (position == 2) {
            // Nothing is written until OK is pressed, so closing the dialog any other way leaves
            // the theme unchanged.
            ColorPickerDialogBuilder
                    .with(activity)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .showAlphaSlider(false)
                    .showColorPreview(false)
                    .setPositiveButton("OK", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            imgBackground.setImageDrawable(new ColorDrawable(selectedColor));
                            activity.customTheme.backgroundColor = selectedColor;
                            activity.customTheme.backgroundImageUrl = null;
                        }
                    })
                    .density(12)
                    .build()
                    .show();
        } else {
            activity.chooseImage(new Task<String>() {
                @Override
                public void callback(String filePath) {
                    // Glide skips both its memory and disk caches, so the chosen file is decoded
                    // fresh each time it is picked.
                    Glide.with(activity).load(filePath)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .into(imgBackground);
                    activity.customTheme.backgroundImageUrl = filePath;

                }
            });
        }
    }

    /**
     * Both the led string and its list position are stored in the theme, but only the string goes
     * to the preview.
     */
    public void updateKeyboardLed(String led, int position) {
        activity.customTheme.ledPosition = position;
        activity.customTheme.led = led;
        ledPreview.setLed(led);
    }

    /**
     * A font change runs the full updateKeyboard, because the typeface reaches the preview only
     * together with the key background.
     */
    public void updateKeyboardFont(int position) {
        activity.customTheme.fontPosition = position;
        updateKeyboard();
    }

    /**
     * The position is only recorded, and nothing in the preview is refreshed.
     */
    public void updateKeyboardSound(int position) {
        activity.customTheme.soundPosition = position;

    }

    /**
     * Builds key drawables from the theme's fill opacity, stroke size, stroke opacity and corner.
     * Every color argument is Color.BLACK and the remaining arguments are fixed values. It then
     * picks the typeface and passes both to the preview in one call.
     */
    public void updateKeyboard() {
        StateListDrawable stateListDrawable = Keys.makeKeyBackground(new LedBackgroundKey(Color.BLACK, activity.customTheme.keyFillOpacity,
                activity.customTheme.keyStrokeSize, Color.BLACK, activity.customTheme.keyStrokeOpacity,
                activity.customTheme.keyFillCorner, Color.BLACK, 15, 1f, Color.BLACK, 100, 15f));

        Typeface typeface;
        // fontPosition 0 selects Typeface.DEFAULT. Any other value is an index into
        // ThemeManager.fonts and must be in range for that array; for example, fontPosition 3
        // loads the font resource ThemeManager.fonts[3].
        if (activity.customTheme.fontPosition == 0) {
            typeface = Typeface.DEFAULT;
        } else {
            typeface = ResourcesCompat.getFont(activity, ThemeManager.fonts[activity.customTheme.fontPosition]);
        }
        ledPreview.updateKeyboard(stateListDrawable, typeface);
    }
}
