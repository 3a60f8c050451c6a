package android.sports.motorsport.control;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class: keeps the title stack of Application and the one analytics tracker.
 */
public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /**
     * The tracker is made on the first call and reused after it.
     */
    synchronized public Tracker getDefaultTracker() {
        // getDefaultTracker is synchronized, so two first calls cannot each make a tracker; every
        // caller gets the same one.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker();
        }
        return mTracker;
    }
}
