// Stand-in for the Google Mobile Ads SDK (not served here): ads are a service, so nothing loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty, unlike the SDK's initialize.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
