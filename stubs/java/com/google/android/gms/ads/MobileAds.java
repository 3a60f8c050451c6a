/* Plain stand-in for the ads service (com.google.android.gms.ads): nothing to set up, no ad is fetched. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
