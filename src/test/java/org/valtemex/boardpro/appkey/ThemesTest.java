/*
 * Runs the theme list against a local ThemeServer serving stubs/themeserver, with ThemeLoader
 * pointed at it before the main activity is built. Setup checks that the stored list starts with
 * id 1, builds the activity, waits until the refresh has put 9001 first, and opens the theme tab.
 * Tests then click rows and wait on the main looper for network answers.
 */
package org.valtemex.boardpro.appkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.raltanor.keyboard.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.valtemex.boardpro.appkey.activities.BMainActivity;
import org.valtemex.boardpro.appkey.helpers.LedSetting;
import org.valtemex.boardpro.appkey.helpers.ThemeLoader;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.appkey.models.KLedTheme;
import org.valtemex.boardpro.themeserver.ThemeServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The theme list and applying its themes, against the stand-in theme server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    private ThemeServer server;
    private BMainActivity main;

    /**
     * The list is read right after the call, so ThemeLoader's callback must have run by then.
     */
    private static List<KLedTheme> stored() {
        List<KLedTheme> list = new ArrayList<>();
        ThemeLoader.get().getThemes(list::addAll);
        return list;
    }

    @Before
    public void startServerAndMainScreen() throws Exception {
        server = ThemeServer.start(new File("stubs/themeserver"));
        server.pointThemeLoader();
        if (!ThemeManager.isLedUnzip()) {
            ThemeManager.unzipLed();
        }
        assertEquals(1, stored().get(0).getId());
        // The main screen refreshes the stored list from the server.
        main = Robolectric.buildActivity(BMainActivity.class).setup().get();
        Ui.waitFor(() -> stored().get(0).getId() == 9001);
        main.findViewById(R.id.img_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private File led(String name) {
        return new File(main.getFilesDir(), "led/" + name);
    }

    /**
     * Counts live Volley network dispatcher threads, to see whether a refresh started another
     * request queue.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void refreshReplacesTheStoredListAndAFailedRequestKeepsIt() throws Exception {
        long dispatchers = volleyDispatchers();
        assertEquals(4, stored().size());
        // Pointing the loader at a missing file makes the refresh fail; the four stored themes
        // must survive.
        ThemeLoader.url = server.baseUrl() + "missing.json";
        ThemeLoader.get().getThemes(null);
        // Idling, sleeping and idling again gives the request thread time to answer and its
        // callback time to run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, stored().size());
        // Every refresh goes through the one request queue, so no dispatcher threads pile up.
        assertEquals(dispatchers, volleyDispatchers());
    }

    @Test
    public void themeWithCachedLedIsAppliedAtOnce() {
        // Row 2 is theme 9003, whose LED is already on disk, so it applies at once with font 12
        // and shows its name in a dialog.
        Ui.clickItem(main, R.id.rcv_default_theme, 2);
        assertEquals(9003, ThemeManager.theme().getId());
        assertFalse(ThemeManager.isCustomTheme());
        assertEquals(12, LedSetting.getFont());
        View row = ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rcv_default_theme)).getChildAt(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_tick).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Local Green Grid", ((TextView) dialog.findViewById(R.id.tv_theme_name)).getText().toString());
    }

    @Test
    public void missingLedIsDownloadedThenApplied() throws Exception {
        // Row 0 needs l_31.gif, which isn't on disk yet; a download dialog shows until the file
        // arrives and the theme applies.
        assertFalse(led("l_31.gif").exists());
        Ui.clickItem(main, R.id.rcv_default_theme, 0);
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        Ui.waitFor(() -> ThemeManager.theme().getId() == 9001);
        assertTrue(led("l_31.gif").length() > 0);
        assertFalse(download.isShowing());
    }

    @Test
    public void failedDownloadShowsFailAndKeepsTheTheme() throws Exception {
        int before = ThemeManager.theme().getId();
        // Row 3's LED can't be fetched, so the failure toast appears and the current theme stays.
        Ui.clickItem(main, R.id.rcv_default_theme, 3);
        Ui.waitFor(() -> "Fail!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, ThemeManager.theme().getId());
        assertFalse(led("l_99.gif").exists());
    }
}
