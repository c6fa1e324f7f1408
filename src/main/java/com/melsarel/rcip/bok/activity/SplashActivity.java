/*
 * The launcher screen. It loads the custom font into a static field that later screens read, then
 * fetches the ad configuration in a background task when a network is connected, or skips the
 * fetch when offline. The task writes the answer into Preferences and, fetched or failed, opens
 * MainActivity, so the configuration is stored before MainActivity reads it. The splash finishes
 * itself, so back never returns to it.
 */
package com.melsarel.rcip.bok.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.melsarel.rcip.bok.utils.Constants;
import com.melsarel.rcip.bok.utils.Preferences;
import com.melsarel.rcip.bok.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: loads custom_font, fetches the ad configuration when online, then opens
 * MainActivity.
 */
public class SplashActivity extends Activity {
    /**
     * Static so the recipe detail applies this very instance; it stays null until a splash has run
     * in this process.
     */
    public static Typeface custom_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        custom_font = Typeface.createFromAsset(getAssets(), "fonts/custom_font.ttf");
        if (Utils.isOnline(this)) {
            new GetApplication().execute();
        } else {
            openMain();
        }
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack.
        finish();
    }

    /**
     * Keeps the array's order; an empty array gives an empty list, which later means no banner or
     * full-screen ad.
     */
    private static ArrayList<String> list(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Asks the ad backend for this app's configuration and stores it when its flag is true.
     * Fetched or failed, MainActivity opens next.
     */
    private class GetApplication extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The build's versionCode goes with the package name, so the backend can answer
                // per build.
                String versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                JSONObject answer = new JSONObject(Utils.post(Constants.GetApplication,
                        Constants.package_name, getPackageName(), Constants.version_code, versionCode));
                // When flag is false nothing is written, and whatever an earlier launch stored
                // stays in use.
                if (answer.getBoolean(Constants.flag)) {
                    JSONObject data = answer.getJSONObject(Constants.data);
                    Preferences.setBannerKeyList(list(data.getJSONArray(Constants.banner)));
                    Preferences.setFullScreenKeyList(list(data.getJSONArray(Constants.fullscreen)));
                    Preferences.setKey1(data.getString(Constants.key1));
                    Preferences.setKey2(data.getString(Constants.key2));
                    Preferences.setKey3(data.getString(Constants.key3));
                    Preferences.setKey4(data.getString(Constants.key4));
                    Preferences.setMinSecond(data.getLong(Constants.min_ad_second));
                    Preferences.setMaxSecond(data.getLong(Constants.max_ad_second));
                    Preferences.setImpressionSecond(data.getLong(Constants.impression_second));
                    // A missing field throws partway through, leaving the values before it stored
                    // and the rest as they were; the catch below swallows it and the app still
                    // opens.
                    Preferences.setuserstatus(data.getString(Constants.userstatus));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once the request has ended, whatever its outcome.
            openMain();
        }
    }
}
