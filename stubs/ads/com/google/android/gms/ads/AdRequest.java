/* Stand-in for the ad network's SDK (no ad network is reached here): a request for one ad. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
