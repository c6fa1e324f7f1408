/*
 * Static helpers and state shared with MainActivity and SplashActivity. A banner that loads sends
 * the "mainactivity" local broadcast, which starts MainActivity's countdown. The countdown ends
 * with ImpressionCreditRequest, whose answer clears isImpressionRun, and goHomeScreen resets the
 * whole chain when the app is left. post carries both the configuration request and the credit to
 * Constants.MainUrl.
 */
package com.melsarel.rcip.bok.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.melsarel.rcip.bok.MyApplication;
import com.melsarel.rcip.bok.activity.MainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Shared state and helpers: network and foreground checks, device ids, the ads and the requests to
 * the ad backend at Constants.MainUrl.
 */
public class Utils {
    /**
     * Preferences answers this value as the language when none is stored.
     */
    public static String english = "english";
    /**
     * Sent as advertising_id in every impression credit.
     */
    public static String googleAdvertiseId = "";
    /**
     * IMEI1 and IMEI2 are sent as mob_imei and mob_imei2 in every impression credit.
     */
    public static String IMEI1 = "";
    public static String IMEI2 = "";
    /**
     * true from a banner's countdown start until its impression is credited or the app is left.
     */
    public static boolean isImpressionRun = false;
    public static int impressionSecond = 1;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which answers false.
        return info != null && info.isConnected();
    }

    /**
     * true when a process of this package runs in the foreground. A device that lists no
     * processes answers false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Both the importance and the exact process name must match, so a secondary process
            // named after the package with a suffix does not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaving the app stops the countdown that MainActivity shows and the impression run.
     */
    public static void goHomeScreen() {
        // The timer and the menu item stay null until MainActivity has set them, hence the checks.
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }
        if (MainActivity.counter != null) {
            MainActivity.counter.setVisible(false);
        }
        // Clearing bannerTimerChecker lets the next banner that loads start a new countdown.
        MainActivity.bannerTimerChecker = false;
        isImpressionRun = false;
        impressionSecond = 1;
    }

    public static String getGoogleAdvertiseId() {
        try {
            // A blocking call into Play services, so it must run off the main thread.
            return AdvertisingIdClient.getAdvertisingIdInfo(MyApplication.getAppContext()).getId();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows the banner key at position of the stored banner keys in layout; with no such key, no
     * banner. Once loaded, it starts MainActivity's countdown through the "mainactivity" broadcast,
     * unless a countdown runs or an impression was credited since Home.
     */
    public static void BannerAdLoad(int position, LinearLayout layout, final Activity activity) {
        try {
            ArrayList<String> keys = Preferences.getBannerKeyList();
            // Positions past the list, and any position when the list is empty, show nothing: with
            // one stored key, position 1 returns here.
            if (position >= keys.size()) {
                return;
            }
            AdView adView = new AdView(activity);
            adView.setAdUnitId(keys.get(position));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The countdown starts only when none is running and no impression has been
                    // credited. Banners loaded later, such as on the next screen, only show the
                    // ad.
                    if (!MainActivity.bannerTimerChecker && !MainActivity.impressionApiCall) {
                        MainActivity.bannerTimerChecker = true;
                        isImpressionRun = true;
                        // MainActivity listens for this local action to start its countdown.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("mainactivity"));
                    }
                }
            });
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the first stored full-screen key and shows its ad; with no key, no ad.
     */
    public static void ShowFullAds(Context context) {
        try {
            ArrayList<String> keys = Preferences.getFullScreenKeyList();
            // Only the first key is ever used; the others are ignored.
            if (keys.isEmpty()) {
                return;
            }
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(keys.get(0));
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad shows as soon as it loads, over whatever screen is showing by then.
                    ad.show();
                }
            });
            ad.loadAd(new AdRequest.Builder().build());
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the name and value pairs as a form to Constants.MainUrl + path and returns the answer.
     */
    public static String post(String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // fields alternates names and values. Only the values are URL-encoded, so ("package_name",
        // "a b") becomes "package_name=a+b", with "&" between pairs from the second on.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.MainUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // The "\\A" delimiter makes next() return the whole body as one token, and an empty body
        // gives "".
        Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        try {
            // Closing the scanner also closes the connection's input stream, even when reading
            // fails.
            return answer.hasNext() ? answer.next() : "";
        } finally {
            answer.close();
        }
    }

    /**
     * Credits the impression that MainActivity's countdown has just ended, with the device's ids
     * and the impression's seconds. The impression run ends with the answer.
     */
    public static class ImpressionCreditRequest extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return post(Constants.impression_view,
                        Constants.package_name, MyApplication.getAppContext().getPackageName(),
                        Constants.advertising_id, googleAdvertiseId,
                        Constants.mob_imei, IMEI1,
                        Constants.mob_imei2, IMEI2,
                        Constants.second, String.valueOf(MainActivity.timer / 1000));
            } catch (IOException e) {
                e.printStackTrace();
                // A failed request gives null, which onPostExecute logs; the impression run still
                // ends.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String answer) {
            Log.d("Impression", "credit answer " + answer);
            // Clearing the flag here keeps the write on the main thread, where the flag is read.
            isImpressionRun = false;
        }
    }
}
