/* Stand-in for the ad network's SDK: the advertising id, answered as the all-zero id that Android
   gives when no id may be shared. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * Fixed answer, whereas the real call queries Play services.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return "00000000-0000-0000-0000-000000000000";
        }
    }
}
