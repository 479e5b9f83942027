/*
 * Drives the custom-theme flow of the main activity under Robolectric with native graphics,
 * checking both the live preview and what ThemeManager stores. Each test goes from the home view
 * to the My Theme screen and, where needed, the create screen, then works its pages through
 * clicks, colour dialogs and synthetic seek-bar touches. The screen field always holds the root
 * view of the fragment most recently put on top, so click must run before item, page or tap search
 * it. Results posted to the main looper are read only after idling it. Setup enables the keyboard,
 * gives media players fixed info, unpacks the LED files when needed and builds the activity.
 */
package org.valtemex.boardpro.appkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.keyboard.app.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.valtemex.boardpro.appkey.activities.BMainActivity;
import org.valtemex.boardpro.appkey.fragments.CreateThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.appkey.views.LedImageView;
import org.valtemex.boardpro.appkey.views.LedPreview;
import org.valtemex.boardpro.start.StartApp;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomThemeTest {
    private BMainActivity main;
    private View screen;

    @Before
    public void start() throws Exception {
        StartApp.enableThisKeyboard(RuntimeEnvironment.getApplication(), true);
        // Every media source reports a 100 ms duration and no preparation delay, so players made
        // while picking sounds can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Unpacking runs only when ThemeManager says the LED files aren't unpacked yet.
        if (!ThemeManager.isLedUnzip()) {
            ThemeManager.unzipLed();
        }
        main = Robolectric.buildActivity(BMainActivity.class).setup().get();
    }

    /** LedSetting keeps one preferences object for every test that shares this sandbox. */
    @After
    public void putSettingsBack() {
        LedSetting.setFont(0);
        LedSetting.setSound(0);
    }

    /**
     * Runs everything queued on the main looper; clicks post their effects there, so helpers idle
     * before results are read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks through to a new screen and makes its root view the one later lookups search.
     */
    private Fragment click(View view) {
        Fragment top = Ui.open(main, view);
        screen = top.getView();
        return top;
    }

    /**
     * Home view, then My Theme, then its create button: the path each photo test needs before
     * picking a background.
     */
    private CreateThemeFragmentB openCreate() {
        click(main.findViewById(R.id.img_my_theme));
        return (CreateThemeFragmentB) click(screen.findViewById(R.id.bt_create_theme));
    }

    /**
     * A RecyclerView binds holders only around visible positions, so it scrolls and idles first;
     * otherwise findViewHolderForAdapterPosition can return null for a far position and reading
     * itemView throws.
     */
    private View item(int list, int position) {
        RecyclerView rcv = screen.findViewById(list);
        rcv.scrollToPosition(position);
        idle();
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A cell counts as selected when its card background equals the highlight colour; list cells
     * here must be CardViews for the cast.
     */
    private static boolean chosen(View cell) {
        return ((CardView) cell).getCardBackgroundColor().getDefaultColor() == Color.parseColor("#18D0B8");
    }

    /**
     * Reads the private gif field of the preview's third child by reflection, so the test can tell
     * which drawable is live and whether a replaced one was recycled.
     */
    private static GifDrawable gif(LedPreview preview) throws Exception {
        Field field = LedImageView.class.getDeclaredField("mGifDrawable");
        field.setAccessible(true);
        return (GifDrawable) field.get(preview.getChildAt(2));
    }

    /**
     * Switches the create screen's page by clicking the tab at that position.
     */
    private void page(int position) {
        item(R.id.rcv_tab_menu, position).performClick();
        idle();
    }

    /**
     * Clicks the swatch tagged with the colour value in the latest alert dialog, then its positive
     * button; the choice lands only after that confirm and an idle.
     */
    private void pickColour(int colour) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().getDecorView().findViewWithTag(colour).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Touches the bar at the given percentage of its track between the paddings: with both
     * paddings 10 and width 220 the track is 200, so 50 gives x = 10 + 100 = 110. A down and an up
     * at the same point set the progress as a user tap would.
     */
    private void tap(int bar, int progress) {
        SeekBar seekBar = screen.findViewById(bar);
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * progress / 100f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
    }

    @Test
    public void createsAndSavesThemeWithEveryChoice() throws Exception {
        click(main.findViewById(R.id.img_my_theme));
        // Nothing is saved yet, so the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_empty).getVisibility());
        CreateThemeFragmentB create = (CreateThemeFragmentB) click(screen.findViewById(R.id.bt_create_theme));
        LedPreview preview = screen.findViewById(R.id.keyboard_preview);
        // The activity holds the theme being edited; the test reads it directly to see each choice
        // land.
        CustomTheme theme = main.customTheme;

        // Position 2 of the background list opens the colour dialog.
        item(R.id.rcv_cr_background, 2).performClick();
        pickColour(Color.RED);
        assertEquals(Color.RED, theme.backgroundColor);
        assertEquals(Color.RED, ((ColorDrawable) preview.getImgBg().getDrawable()).getColor());

        page(1);
        assertTrue(chosen(item(R.id.rcv_cr_led, 0)));
        GifDrawable shown = gif(preview);
        item(R.id.rcv_cr_led, 4).performClick();
        // The expected name is that of the fifth entry in ThemeManager's LED list, the one
        // clicked.
        String led = ThemeManager.getLeds()[4].getName();
        assertEquals(led, theme.led);
        assertTrue(chosen(item(R.id.rcv_cr_led, 4)));
        assertFalse(chosen(item(R.id.rcv_cr_led, 0)));
        // The LED view recycles the gif it replaces, for a new LED and for a new size.
        assertTrue(shown.isRecycled());
        shown = gif(preview);
        View ledView = preview.getChildAt(2);
        // Laying the LED view out at half its width changes its size, which must swap in a new gif
        // again.
        ledView.layout(0, 0, ledView.getWidth() / 2, ledView.getHeight());
        assertTrue(shown.isRecycled());
        assertFalse(gif(preview).isRecycled());

        page(2);
        // The saved values checked below expect a 50% corner tap to store 10 and a 60% stroke-size
        // tap to store 3, while both opacities keep their percentages.
        tap(R.id.sb_fill_corner, 50);
        tap(R.id.sb_fill_opacity, 40);
        // The stroke label is clicked and the looper idled before its bars are tapped.
        screen.findViewById(R.id.tv_stroke).performClick();
        idle();
        tap(R.id.sb_stroke_size, 60);
        tap(R.id.sb_stroke_opacity, 70);
        // The third tick card sets the text bar colour through the dialog and shows its tick
        // afterwards.
        screen.findViewById(R.id.cv_tick_3).performClick();
        pickColour(Color.BLUE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_tick3).getVisibility());

        page(3);
        item(R.id.rcv_cr_font, 2).performClick();
        // The first key of the preview sits at child 0, then 0, then 0; its typeface must match
        // entry 2 of ThemeManager.fonts.
        TextView key = (TextView) ((ViewGroup) ((ViewGroup) preview.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(ResourcesCompat.getFont(main, ThemeManager.fonts[2]), key.getTypeface());

        page(4);
        item(R.id.rcv_cr_sound, 3).performClick();

        // After the create screen's own save button, the create fragment is gone and the first
        // fragment left is the My Theme list, now with one row.
        create.getView().findViewById(R.id.bt_create_theme).performClick();
        idle();
        assertFalse(create.isAdded());
        screen = main.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.view_empty).getVisibility());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rcv_my_theme)).getAdapter().getItemCount());

        CustomTheme saved = ThemeManager.getCustomThemes().get(0);
        assertEquals(theme.id, saved.id);
        assertEquals(Color.RED, saved.backgroundColor);
        // A colour background leaves the saved image path null.
        assertNull(saved.backgroundImageUrl);
        assertEquals(led, saved.led);
        assertEquals(10f, saved.keyFillCorner, 0.01f);
        assertEquals(40, saved.keyFillOpacity);
        assertEquals(3f, saved.keyStrokeSize, 0.01f);
        assertEquals(70, saved.keyStrokeOpacity);
        assertEquals(Color.BLUE, saved.textBarColor);
        assertEquals(2, saved.fontPosition);
        assertEquals(3, saved.soundPosition);
        // The preview image written on save must decode to a bitmap of non-zero size.
        byte[] image = Files.readAllBytes(ThemeManager.getImagePreviewFromId("" + saved.id).toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
    }

    /**
     * Position 3 of the background list needs storage read permission: the click must request it,
     * that request is the one activity started, and no picker starts yet.
     */
    private void pickPhoto() {
        item(R.id.rcv_cr_background, 3).performClick();
        idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /**
     * Delivers the answer to the activity's permission callback with request code 12, as the
     * system would after the request.
     */
    private void answerPermission(int result) {
        main.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{result});
        idle();
    }

    @Test
    public void grantedPhotoIsCroppedIntoThemeAndCopiedOnSave() throws Exception {
        // A 40 by 30 green JPEG in the cache is the picked photo; its bytes are compared with both
        // copies later.
        File photo = new File(main.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CreateThemeFragmentB create = openCreate();
        pickPhoto();
        answerPermission(PackageManager.PERMISSION_GRANTED);

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answering the pick with the file URI makes the activity start the cropper.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The cropper is really built from the crop intent and its result code and data are fed
        // back, so the whole crop path runs.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        File cache = new File(main.getCacheDir(), "bg_cache.jpg");
        // The crop lands at bg_cache.jpg with the photo's bytes; on save it is copied to
        // ThemeManager's file for the theme id, whose absolute path the saved theme holds.
        assertEquals(cache.getPath(), main.customTheme.backgroundImageUrl);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(cache.toPath()));

        create.getView().findViewById(R.id.bt_create_theme).performClick();
        idle();
        CustomTheme saved = ThemeManager.getCustomThemes().get(0);
        File bg = ThemeManager.getImageBgFromId("" + saved.id);
        assertEquals(bg.getAbsolutePath(), saved.backgroundImageUrl);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(bg.toPath()));
    }

    @Test
    public void deniedPermissionOrCancelledPickChangesNothing() {
        openCreate();
        pickPhoto();
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial starts no picker.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // With the permission granted up front, the same click starts the picker at once, with no
        // request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        item(R.id.rcv_cr_background, 3).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Cancelling the pick starts no cropper and leaves the background black with no image.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(main.customTheme.backgroundImageUrl);
        assertEquals(Color.BLACK, main.customTheme.backgroundColor);
    }

    /**
     * Saves a theme with this id, font and sound straight through ThemeManager and writes one-byte
     * background and preview files, so a delete can be checked by their absence.
     */
    private CustomTheme stored(long id, int font, int sound) throws Exception {
        CustomTheme theme = new CustomTheme();
        theme.id = id;
        theme.name = "Theme " + id;
        theme.fontPosition = font;
        theme.soundPosition = sound;
        ThemeManager.saveCustomTheme(theme);
        Files.write(ThemeManager.getImageBgFromId("" + id).toPath(), new byte[]{1});
        Files.write(ThemeManager.getImagePreviewFromId("" + id).toPath(), new byte[]{1});
        return theme;
    }

    @Test
    public void myThemesListsNewestFirstAppliesAndDeletes() throws Exception {
        // The theme with id 2000 must be listed first.
        CustomTheme older = stored(1000, 4, 5);
        CustomTheme newer = stored(2000, 3, 2);
        // Settings are reset after saving, so applying the theme must be what sets font 3 and
        // sound 2.
        LedSetting.setFont(0);
        LedSetting.setSound(0);
        click(main.findViewById(R.id.img_my_theme));

        View first = item(R.id.rcv_my_theme, 0);
        assertEquals(newer.name, ((TextView) first.findViewById(R.id.tv_theme_name)).getText().toString());
        first.performClick();
        idle();
        assertTrue(ThemeManager.isCustomTheme());
        assertEquals(newer.id, ThemeManager.customTheme().id);
        assertEquals(3, LedSetting.getFont());
        assertEquals(2, LedSetting.getSound());
        assertEquals(ResourcesCompat.getFont(main, ThemeManager.fonts[3]), App.get().typeface);
        // Applying also shows a dialog, and the applied row gets its tick.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, item(R.id.rcv_my_theme, 0).findViewById(R.id.img_tick).getVisibility());

        // Row 1 holds the older theme; deleting it removes its stored entry and both image files.
        item(R.id.rcv_my_theme, 1).findViewById(R.id.bt_delete).performClick();
        idle();
        assertEquals(1, ThemeManager.getCustomThemes().size());
        assertEquals(newer.id, ThemeManager.getCustomThemes().get(0).id);
        assertFalse(ThemeManager.getImageBgFromId("" + older.id).exists());
        assertFalse(ThemeManager.getImagePreviewFromId("" + older.id).exists());
    }
}
