/*
 * Hosts the app's main screen: a drawer whose entries swap category, favourite and about fragments
 * into one content frame, or leave the app for store, share and home actions. Much of the state is
 * static so that fragments and other classes can drive it: the toolbar, fragment manager, current
 * fragment, the counter menu item and its countdown. A local broadcast with action "mainactivity"
 * runs Counter, which restarts a countdown shown in the counter item and, at its end, may send an
 * impression credit request. Lifecycle callbacks cancel that countdown, unregister and register
 * the receiver again, and reset the impression flags in Utils when the app leaves the foreground.
 */
package com.melsarel.rcip.bok.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.melsarel.rcip.bok.R;
import com.melsarel.rcip.bok.fragment.AboutUsFragment;
import com.melsarel.rcip.bok.fragment.CategoryFragment;
import com.melsarel.rcip.bok.fragment.RecipeListFragment;
import com.melsarel.rcip.bok.utils.HomeWatcher;
import com.melsarel.rcip.bok.utils.Preferences;
import com.melsarel.rcip.bok.utils.Utils;

import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Last fragment this activity put on screen; it is set before each makeFragmentVisible call.
     */
    public static Fragment currentFragment;
    /**
     * Set in onCreate and used by the static makeFragmentVisibleNew for the title, so that method
     * needs onCreate to have run.
     */
    public static Toolbar toolbar;
    /**
     * Countdown started by Counter; at most one runs because Counter cancels the old one first,
     * and back, navigation, stop and destroy also cancel it.
     */
    public static CountDownTimer yourCountDownTimer;
    /**
     * Action-bar item found in onCreateOptionsMenu; its title shows the seconds left, and it is
     * hidden whenever the countdown is cancelled.
     */
    public static MenuItem counter;
    /**
     * Set to true just before the impression credit request starts; Home and About reset it to
     * false.
     */
    public static boolean impressionApiCall;
    /**
     * Read once when the class loads, so a later change to the preference does not reach it;
     * Counter passes it to CountDownTimer as milliseconds, and 0 blocks the credit request.
     */
    public static long timer = Preferences.getImpressionSecond();
    public static boolean bannerTimerChecker = false;
    public static int ScreenChecker = 0;
    /**
     * True while a screen other than the home category list is shown; it decides whether back
     * navigates or finishes.
     */
    public static Boolean isBackFlag = false;
    public static int count = 0;
    /**
     * A value of 1 makes the next back press return to the recipe list kept in the statics of
     * RecipeListFragment instead of the home list.
     */
    public static int checkerFragmentBack = 0;
    /**
     * Saved in onCreate for the static makeFragmentVisibleNew.
     */
    private static FragmentManager fragmentManager;
    private NavigationView navigationView;

    /**
     * isPermission records whether the last read of device ids succeeded; isPermissionRefused is
     * set once phone-state permission is denied with no rationale due, and it stops further
     * requests.
     */
    private Boolean isPermission = false;
    private Boolean isPermissionRefused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: they keep their state in constructor fields and statics
        // that a rebuilt instance lacks, and the home list below replaces them anyway.
        super.onCreate(null);
        // The shared flags are reset because statics outlive any earlier instance of this
        // activity.
        impressionApiCall = false;
        ScreenChecker = 1;
        bannerTimerChecker = false;
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        fragmentManager = getSupportFragmentManager();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Presses of the Home key call Utils.goHomeScreen.
        homeButtonClick();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();
        // "0" lists all categories here, while the Favourite entry passes "1".
        currentFragment = new CategoryFragment("0");
        makeFragmentVisible(currentFragment, getString(R.string.app_name));
        // Registered here, unregistered in onStop and onDestroy, and registered again in
        // onRestart.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing the drawer consumes the press; the screen stays as it is.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // Back from a drawer screen stops the countdown and goes one level up instead of leaving.
        if (isBackFlag) {

            counter.setVisible(false);
            bannerTimerChecker = false;
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            // Returns to the recipe list rebuilt from the static isFav and categoryName of
            // RecipeListFragment; isBackFlag stays true, so the next back press goes on to the
            // home list.
            if (checkerFragmentBack == 1) {
                currentFragment = new RecipeListFragment(RecipeListFragment.isFav, RecipeListFragment.categoryName);
                makeFragmentVisible(currentFragment, getString(R.string.app_name));
                navigationView.getMenu().getItem(0).setChecked(true);
                checkerFragmentBack = 0;
            } else {
                // Home category list; clearing isBackFlag makes the next back press finish the
                // activity.
                currentFragment = new CategoryFragment("0");
                makeFragmentVisible(currentFragment , getString(R.string.app_name));
                navigationView.getMenu().getItem(0).setChecked(true);
                isBackFlag = false;
            }

        } else {
            // Already on the home list, so the activity finishes.
            finish();
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        //screen on off
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // A pause caused by the screen turning off is handled like a Home press.
        boolean isScreenOn = powerManager.isScreenOn();

        if (!isScreenOn) {
            Utils.goHomeScreen();
        }

        // Once the app is no longer in the foreground, a running impression is stopped and its
        // seconds count goes back to 1; onStop and onDestroy repeat this check.
        if (!Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and removes the receiver, both of which are static and would
        // otherwise outlive this instance.
        counter.setVisible(false);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);


        if (!Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // getRunningTasks(1) gives the top task; when its top activity belongs to another package,
        // this activity finishes instead of staying stopped.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName();
        if (!foregroundTaskPackageName.equals(getPackageName())) {
            finish();
        }

        // No countdown runs while stopped; after onRestart registers the receiver again, the
        // countdown waits for the next broadcast.
        counter.setVisible(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
        bannerTimerChecker = false;
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }

        if (!Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered the receiver, and onCreate does not run again to register it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Device ids are read only while neither is known, so a read that succeeded is not
        // repeated on every resume.
        if (Utils.IMEI1.isEmpty() && Utils.IMEI2.isEmpty()) {
            imeiNumberGetMethod();
        }

        if (Utils.isAppInForeground(this)) {
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = true;
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Counter, back navigation and the lifecycle methods call into this item, so they rely on
        // the menu having been created.
        counter = menu.findItem(R.id.break_timer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every entry except Home counts as a drawer screen for back navigation.
        isBackFlag = true;
        item.setChecked(true);

        if (id == R.id.nav_Home) {
            isBackFlag = false;
            currentFragment = new CategoryFragment("0");
            makeFragmentVisible(currentFragment , getString(R.string.app_name));
            toolbar.setTitle(getString(R.string.app_name));
            // Unregistering first avoids adding a second registration of the same receiver.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressionApiCall = false;
            counter.setVisible(false);

        } else if (id == R.id.nav_Favourite) {
            // "1" makes CategoryFragment show favourites; unlike Home, this leaves
            // impressionApiCall and the receiver as they are.
            currentFragment = new CategoryFragment("1");
            makeFragmentVisible(currentFragment , getString(R.string.Favourite));
            toolbar.setTitle(getString(R.string.Favourite));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            counter.setVisible(false);

        } else if (id == R.id.nav_Moreapp) {
            // Entries that open another app call Utils.goHomeScreen first, as a Home press does.
            Utils.goHomeScreen();
            startActivity(getMoreAppsIntent());


        } else if (id == R.id.nav_Rateus) {
            Utils.goHomeScreen();
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                // The market link opens the store app; when no app handles it,
                // ActivityNotFoundException falls back to the web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        } else if (id == R.id.nav_Aboutus) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver1);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver1, new IntentFilter("mainactivity"));
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            bannerTimerChecker = false;
            impressionApiCall = false;
            counter.setVisible(false);

            currentFragment = new AboutUsFragment();
            makeFragmentVisible(currentFragment , getString(R.string.AboutUs));
            toolbar.setTitle(getString(R.string.AboutUs));

        } else if (id == R.id.nav_share) {
            Utils.goHomeScreen();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share App Link"));

        }
        // The drawer closes after any entry, and returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }

    private void homeButtonClick() {
        // Both a press and a long press of the Home key lead to Utils.goHomeScreen; startWatch
        // begins listening.
        HomeWatcher mHomeWatcher = new HomeWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                Utils.goHomeScreen();
            }

            @Override
            public void onHomeLongPressed() {
                Utils.goHomeScreen();
            }
        });
        mHomeWatcher.startWatch();
    }


    public void makeFragmentVisible(Fragment fragment, String strName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
        // queued per entry; together with the new transaction, the stack ends with only this
        // fragment, named strName.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.nav_contentframe, fragment)
                .addToBackStack(strName)
                .commit();
        toolbar.setTitle(strName);
    }

    /**
     * Static twin of makeFragmentVisible for callers without the activity; it uses the manager and
     * toolbar saved by onCreate and names the stack entry with fragment.toString().
     */
    public static void makeFragmentVisibleNew(Fragment fragment, String strName) {

        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.nav_contentframe, fragment)
                .addToBackStack(fragment.toString())
                .commit();
        toolbar.setTitle(strName);
    }

    /**
     * Static, so every instance shares this receiver; any local broadcast with action
     * "mainactivity" restarts the countdown.
     */
    public static BroadcastReceiver mMessageReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Counter();
        }
    };


    /**
     * Shows counter and starts a countdown of timer milliseconds that ticks every 1000 ms, in place
     * of one that still runs. An exception while starting is swallowed.
     */
    public static void Counter() {

        try {
            MainActivity.counter.setVisible(true);
            if (yourCountDownTimer != null) {
                yourCountDownTimer.cancel();
            }
            yourCountDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, padded to two digits: 9500 ms gives 9 and shows "09",
                    // and 12000 ms shows "12".
                    String second = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                    Log.d("COUNTRSTRIKE", "MAINACTIVYT  " + second);
                    if (second.length() < 2) {
                        second = "0" + second;
                    }
                    counter.setTitle(second);

                }

                @Override
                public void onFinish() {
                    MainActivity.counter.setTitle("");
                    Log.d("COUNTRSTRIKE", "MAINACTIVYT FINISH");
                    // Only user status 1 with a non-zero timer sends the impression credit
                    // request; any other status ends with just the title cleared.
                    int userstatus = Integer.parseInt(Preferences.getuserstatus());
                    if (userstatus != 0) {
                        if (userstatus == 1) {
                            if (timer != 0) {
                                impressionApiCall = true;
                                new Utils.ImpressionCreditRequest().execute();
                            }
                        }
                    }
                }
            }.start();
        } catch (Exception e) {

        }

    }

    /**
     * View intent for a store search of the publisher's apps, started by the More apps entry.
     */
    public Intent getMoreAppsIntent() {
        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        intMoreApps.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example Studio"));
        return intMoreApps;
    }

    /**
     * Reads device ids into Utils.IMEI1 and IMEI2. Without READ_PHONE_STATE the first getDeviceId
     * throws, and this leads to the permission request unless the user refused it for good.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod() {
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Utils.IMEI1 = mTelephonyMgr.getDeviceId();
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }

        // After the first read succeeds, the per-slot calls read both ids on a two-slot phone and
        // slot 0 otherwise; errors from platforms without these calls are caught, which keeps the
        // id from the first read.
        if (isPermission) {
            try {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    if (manager.getPhoneCount() == 2) {
                        Utils.IMEI1 = manager.getDeviceId(0);
                        Utils.IMEI2 = manager.getDeviceId(1);
                    } else {
                        Utils.IMEI1 = manager.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            } catch (NoClassDefFoundError ncdfe) {
                ncdfe.printStackTrace();
            } catch (NoSuchMethodError nsme) {
                nsme.printStackTrace();
            }
        } else if (!isPermissionRefused) {
            marshmallowPermission();
        }
    }

    /**
     * Request code 100 is matched in onRequestPermissionsResult, which reads index 1 of the
     * results, so READ_PHONE_STATE must stay second.
     */
    public void marshmallowPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // The second result, for READ_PHONE_STATE, is checked. A grant reads the ids
                // again; a denial makes the same request again while a rationale is due. After
                // "Don't ask again" none is due and a request is refused at once, and empty results
                // come when a request is already open, so asking then would loop.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermission = true;
                    imeiNumberGetMethod();
                } else {
                    isPermission = false;
                    if (grantResults.length > 1) {
                        isPermissionRefused = !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);
                        if (!isPermissionRefused) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                                    100);
                        }
                    }
                }
                return;
            }
        }
    }

}
