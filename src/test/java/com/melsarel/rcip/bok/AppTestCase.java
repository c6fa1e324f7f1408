/*
 * Base class for the app's tests. Before each one it starts a new AdBackend, points
 * Constants.MainUrl at it, gives the phone one IMEI and puts the app's task on top. It also resets
 * the static fields, so each test begins as a newly started process. launch follows the real start
 * through SplashActivity, while main opens MainActivity directly. The remaining helpers turn the
 * main looper and drive the drawer and lists.
 */
package com.melsarel.rcip.bok;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.activity.SplashActivity;
import com.melsarel.rcip.bok.utils.Constants;
import com.melsarel.rcip.bok.utils.Preferences;
import com.melsarel.rcip.bok.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import adbackend.AdBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test runs as a freshly started app on a phone with one id, against its own ad backend
 * stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected AdBackend backend;
    /**
     * Static so the static helpers can set it; tests use it to drive the lifecycle of the
     * MainActivity started last.
     */
    protected static ActivityController<MainActivity> controller;
    protected static final String IMEI = "356938035643809";

    @Before
    public void startPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new AdBackend(0);
        // Utils.post reads MainUrl on every call, so all requests in the test reach this backend.
        Constants.MainUrl = backend.url();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Set both without a slot and for slot 0, so either lookup answers the same id.
        phone.setDeviceId(IMEI);
        phone.setDeviceId(0, IMEI);
        // The app's own task is on top, as MainActivity's onStop expects.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        // Static state that a new process starts without.
        Utils.IMEI1 = "";
        Utils.IMEI2 = "";
        Utils.isImpressionRun = false;
        MainActivity.isBackFlag = false;
        MainActivity.count = 0;
        MainActivity.checkerFragmentBack = 0;
        MainActivity.yourCountDownTimer = null;
        // Removes the receiver a previous test's MainActivity registered, so its broadcasts cannot
        // reach a stale activity.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(MainActivity.mMessageReceiver1);
    }

    @After
    public void stopBackend() {
        // Runs after every test, failed ones included.
        backend.stop();
    }

    /** Starts the launcher activity and follows it to MainActivity. */
    protected MainActivity launch() throws InterruptedException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash may still be waiting on its background request; await keeps the looper
        // turning until the splash starts the next activity.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Read once when MainActivity's class loads, which in a new process is only now.
        MainActivity.timer = Preferences.getImpressionSecond();
        // Starts MainActivity with the very intent the splash sent.
        return start(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts MainActivity alone, as after a start without the ad configuration. */
    protected static MainActivity main() {
        return start(null);
    }

    private static MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs posted work such as fragment transactions, so the returned activity already shows
        // its first screen.
        idle();
        return controller.get();
    }

    protected static void select(MainActivity main, int navItem) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(navItem));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while background work goes on. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms plus idle time. It returns quietly on timeout, leaving the
        // caller's assertions to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    protected static String row(ListView list, int position) {
        // Asks the adapter for a new view with nothing to recycle, so the text does not depend on
        // which rows the list has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    protected static void click(ListView list, int position) {
        // Idling after the click lets the fragment change it triggers finish before the caller
        // looks.
        shadowOf(list).performItemClick(position);
        idle();
    }
}
