/*
 * Robolectric tests of the ad flow against the test AdBackend. They check that the configuration
 * answer lands in Preferences, where banners appear on the three screens and that none appears
 * offline. They also check that a full-screen ad shows on every second item opened. The rest
 * follow the countdown from a loaded banner to a single impression credit, including a restart
 * partway through and userstatus "0".
 */
package com.melsarel.rcip.bok;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.utils.Preferences;
import com.melsarel.rcip.bok.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestCase {

    @Test
    public void configurationFromBackendLandsInPreferences() throws Exception {
        launch();
        assertEquals(Arrays.asList("banner-key-home"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("fullscreen-key"), Preferences.getFullScreenKeyList());
        assertEquals("key-four", Preferences.getKey4());
        // Preferences answers seconds as milliseconds, so these read 30, 480 and 15 seconds.
        assertEquals(30000, Preferences.getMinSecond());
        assertEquals(480000, Preferences.getMaxSecond());
        assertEquals(15000, Preferences.getImpressionSecond());
        assertEquals("1", Preferences.getuserstatus());
    }

    @Test
    public void bannerOnHomeListAndDetail() throws Exception {
        MainActivity main = launch();
        // The home list and the recipe list share the banner1 container, and the detail screen
        // uses llytAddView; all three show the key at position 0.
        assertBanner(main, R.id.banner1);
        click(main.findViewById(R.id.lvHindi), 0);
        assertBanner(main, R.id.banner1);
        click(main.findViewById(R.id.lvHindiShayari), 0);
        assertBanner(main, R.id.llytAddView);
    }

    private static void assertBanner(MainActivity main, int layout) {
        ViewGroup banner = main.findViewById(layout);
        assertEquals("banner-key-home", ((AdView) banner.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void noBannerOffline() throws Exception {
        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("banner-key-home")));
        // Keys are stored first, so an empty banner can only come from the offline check. A null
        // network also makes the splash skip the fetch.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity main = launch();
        ViewGroup banner = main.findViewById(R.id.banner1);
        assertEquals(0, banner.getChildCount());
        // No banner loaded, so no countdown broadcast was sent and the counter stays hidden.
        assertFalse(MainActivity.counter.isVisible());
    }

    @Test
    public void fullScreenAdOnEverySecondOpening() throws Exception {
        MainActivity main = launch();
        click(main.findViewById(R.id.lvHindi), 0);
        // The first item opened shows no full-screen ad and the second does, counted across both
        // lists.
        assertNull(ShadowDialog.getLatestDialog());
        click(main.findViewById(R.id.lvHindiShayari), 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
    }

    @Test
    public void shownBannerCountsDownToImpressionCredit() throws Exception {
        launch();
        assertTrue(MainActivity.counter.isVisible());
        // The title starts at the impression time: 15000 ms shows as "15".
        assertEquals("15", MainActivity.counter.getTitle().toString());
        // Sixteen seconds of looper time end the fifteen-second countdown with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(MainActivity.impressionApiCall);
        // The credit is posted in the background; await turns the looper until its onPostExecute
        // clears the flag.
        await(() -> !Utils.isImpressionRun);
        assertEquals(1, backend.credits.size());
        Map<String, String> credit = backend.credits.get(0);
        assertEquals(IMEI, credit.get("mob_imei"));
        assertEquals("15", credit.get("second"));
        assertEquals("com.melsarel.rcip.bok", credit.get("package_name"));
        assertEquals("00000000-0000-0000-0000-000000000000", credit.get("advertising_id"));
    }

    @Test
    public void secondStartRestartsTheCountdown() throws Exception {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A second start at 5 seconds restarts the countdown, so at 16 seconds none has ended yet,
        // and the credit comes at 21.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("mainactivity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(MainActivity.impressionApiCall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(MainActivity.impressionApiCall);
        await(() -> !Utils.isImpressionRun);
        // A single credit shows that the restart replaced the first countdown instead of running a
        // second one.
        assertEquals(1, backend.credits.size());
    }

    @Test
    public void userStatusZeroSendsNoCredit() throws Exception {
        launch();
        // Set after launch while the countdown runs; with "0", the end of the countdown posts no
        // credit.
        Preferences.setuserstatus("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(MainActivity.impressionApiCall);
        assertTrue(backend.credits.isEmpty());
    }
}
