/* Stand-in for the ad network's SDK (no ad network is reached here): the listener of an ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
