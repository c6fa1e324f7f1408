/*
 * Registers a receiver for the close-system-dialogs broadcast and turns its reason extra into
 * listener calls: "homekey" into onHomePressed and "recentapps" into onHomeLongPressed. Any other
 * reason is ignored. The listener field is read on each broadcast, so it must be set before the
 * first matching broadcast arrives.
 */
package com.melsarel.rcip.bok.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports presses of the home and recent-apps keys, which the system announces with its
 * close-system-dialogs broadcast and a "reason" extra.
 */
public class HomeWatcher {
    private final Context context;
    private OnHomePressedListener listener;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // The receiver is registered on the context given to the constructor and stays registered
        // while that context lives.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    listener.onHomeLongPressed();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
