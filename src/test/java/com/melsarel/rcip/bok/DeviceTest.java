/*
 * Robolectric tests of how MainActivity reads the phone's ids into Utils.IMEI1 and Utils.IMEI2
 * under READ_PHONE_STATE, how it asks for that permission again after denials, how the back key
 * behaves with the drawer open, and how the countdown title is formatted. Each test sets up the
 * shadowed TelephonyManager or PackageManager before starting the activity through AppTestCase's
 * helpers. It then checks the static fields of Utils and MainActivity that the activity writes.
 * The answer helper reproduces the pause, permission result and resume that the system's dialog
 * causes, so the activity goes through the same lifecycle as with a real dialog.
 */
package com.melsarel.rcip.bok;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;

import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.fragment.RecipeListFragment;
import com.melsarel.rcip.bok.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTestCase {

    /**
     * Fetched again on each call. Settings made on this shadow before main() decide what the
     * activity can read.
     */
    private ShadowTelephonyManager phone() {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    @Test
    public void idsOfBothSlotsReadWithPermission() {
        // Only slot 1 is given an id here, yet Utils.IMEI1 must still equal IMEI, so both slots
        // are read.
        phone().setPhoneCount(2);
        phone().setDeviceId(1, "356938035643817");
        main();
        assertEquals(IMEI, Utils.IMEI1);
        assertEquals("356938035643817", Utils.IMEI2);
    }

    @Test
    public void withoutPermissionAsksAndGrantOfPhoneAloneReadsIds() {
        phone().setReadPhoneStatePermission(false);
        MainActivity main = main();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Both permissions are asked in one request with code 100, storage first. The result array
        // below follows this order, so only the phone permission is granted.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        // No id is read before the answer arrives.
        assertEquals("", Utils.IMEI1);
        // The shadow must allow the read before the callback runs, because the ids are expected to
        // be read inside the callback itself.
        phone().setReadPhoneStatePermission(true);
        main.onRequestPermissionsResult(100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(IMEI, Utils.IMEI1);
    }

    /** The user answers the last request; its dialog pauses the app while it shows. */
    private static void answer(MainActivity main, int... results) {
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Pause first, as the system's dialog would. The answer then arrives as an activity result
        // under the requestPermissions key with the activity's code 100, and resume follows.
        controller.pause();
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", 100, Activity.RESULT_OK, data);
        controller.resume();
    }

    @Test
    public void denialAsksAgainUntilItLasts() {
        phone().setReadPhoneStatePermission(false);
        MainActivity main = main();
        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // While a rationale is still due, a full denial must make the activity ask again, which
        // shows up as a new request object.
        answer(main, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertNotSame(first, again);
        // "Don't ask again": no rationale is due and any new request is refused at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        answer(main, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        // The same object means no new request was made after the permanent denial.
        assertSame(again, shadowOf(main).getLastRequestedPermission());
        // Granted later in the settings: the ids are read on return.
        phone().setReadPhoneStatePermission(true);
        // The pause and resume model the return from the settings screen, so the ids must be read
        // on resume and not only in the permission callback.
        controller.pause().resume();
        assertEquals(IMEI, Utils.IMEI1);
    }

    @Test
    public void backWithDrawerOpenOnlyClosesDrawer() {
        MainActivity main = main();
        click(main.findViewById(R.id.lvHindi), 0);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false turns off the animation, so the drawer counts as open at once.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        idle();
        // Back with the drawer open must keep the RecipeListFragment and set isBackFlag instead of
        // going back.
        assertTrue(MainActivity.currentFragment instanceof RecipeListFragment);
        assertTrue(MainActivity.isBackFlag);
        // On the home item too, back with the drawer open must not finish the activity.
        select(main, R.id.nav_Home);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void countdownPadsSecondsBelowTen() throws Exception {
        launch();
        // Six seconds of main-looper time bring the count below ten. The title must then be two
        // digits with a leading zero, so 9 shows as 09.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("09", MainActivity.counter.getTitle().toString());
    }
}
