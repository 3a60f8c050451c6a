/*
 * Plain stand-in for the analytics service's Tracker (com.google.android.gms.analytics): nothing
 * is sent anywhere; each hit is written to the log under the tag "Tracker", with its screen name.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("Tracker", params + " screen=" + screenName);
    }
}
