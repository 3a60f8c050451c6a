/* Plain stand-in for the ads service (com.google.android.gms.ads). */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
