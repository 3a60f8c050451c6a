/*
 * Hosts the navigation drawer and swaps one top-level screen at a time into
 * relativelayout_for_fragment. onCreate styles the status bar, optionally loads a banner ad, gets
 * the analytics tracker, and then opens either class selection or the latest event, depending on
 * whether a class id is stored. onNavigationItemSelected builds the chosen screen, replaceFragment
 * resets the Application title list to that single title, and then the banner visibility and a
 * screen view hit are updated. Child screens add fragments and push titles; onBackPressed pops
 * those titles, re-checks the matching drawer item, and sends Back from any other root screen to
 * the latest event.
 */
package android.sports.motorsport;

import android.os.Build;
import android.os.Bundle;
import android.sports.motorsport.control.AnalyticsApplication;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    private NavigationView navigationView;
    Tracker mTracker;
    private AdView mAdView;
    Control control;
    /**
     * Set only once the banner has loaded, so it also guards every later use of mAdView, which
     * stays null when ads are off.
     */
    boolean reklamaLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The status bar colour is only set on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        control = new Control(this);
        MobileAds.initialize(this, control.getStringValue("admob_app_id"));

        // The banner is requested only when the stored ad flag is exactly "1", and it becomes
        // visible only after it has loaded.
        String ad = control.preberiSharedPreferencesString("ad", "0");
        if (ad.equals("1")) {
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                    reklamaLoaded = true;
                }
            });
        }

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        // "FALSE" marks that no class was ever chosen, so the first run opens class selection
        // (item 4) and later runs open the latest event (item 0). Both paths go through
        // onNavigationItemSelected, so control and mTracker must already be set.
        String idClass = control.preberiSharedPreferencesString("idClass", "FALSE");
        if (idClass.equals("FALSE")) {
            MenuItem mi = navigationView.getMenu().getItem(4);
            onNavigationItemSelected(mi);
        } else {
            MenuItem mi = navigationView.getMenu().getItem(0);
            onNavigationItemSelected(mi);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            boolean klicanjeFragmentov = false;

            String standings = control.getStringValue("standings");
            String classSelection = control.getStringValue("class_selection");
            String events = control.getStringValue("events");
            String latestEvent = control.getStringValue("latest_event");
            String youtube = control.getStringValue("youtube");
            String otherSports = control.getStringValue("other_sports");

            // More than one title means a child screen was added on top, for example an event
            // opened from an athlete's results. The title returned by popTitle is shown, and its
            // drawer item is checked by comparing it with the localized titles.
            if (Application.getTitleSize() > 1) {
                String title = Application.popTitle();
                setTitle(title);
                // These indexes must follow the drawer menu order: 0 latest event, 1 events, 2
                // standings, 3 youtube, 4 class selection, 5 other sports.
                if (title.equals(classSelection)){
                    MenuItem mi = navigationView.getMenu().getItem(4);
                    mi.setChecked(true);
                } else if (title.equals(events)){
                    MenuItem mi = navigationView.getMenu().getItem(1);
                    mi.setChecked(true);
                } else if (title.equals(standings)) {
                    MenuItem mi = navigationView.getMenu().getItem(2);
                    mi.setChecked(true);
                } else if (title.equals(latestEvent)) {
                    MenuItem mi = navigationView.getMenu().getItem(0);
                    mi.setChecked(true);
                } else if (title.equals(youtube)) {
                    MenuItem mi = navigationView.getMenu().getItem(3);
                    mi.setChecked(true);
                } else if (title.equals(otherSports)) {
                    MenuItem mi = navigationView.getMenu().getItem(5);
                    mi.setChecked(true);
                }
                // Any popped title leads to the system Back below, which removes the fragment that
                // was added on top.
                klicanjeFragmentov = true;
            }

            // At root level, Back from any screen other than the latest event goes to the latest
            // event instead of leaving. From the latest event the system Back runs, and with no
            // back stack entries it finishes the activity.
            String checkedMenuItem = Application.getTitle().get(0);
            if (!checkedMenuItem.equals(latestEvent) && !klicanjeFragmentov) {
                MenuItem mi = navigationView.getMenu().getItem(0);
                onNavigationItemSelected(mi);
                MenuItem mi2 = navigationView.getMenu().getItem(0);
                mi2.setChecked(true);
            }else super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings action is consumed with no further effect.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces without a back stack entry, so drawer screens never stack. createTitle followed by
     * addTitle leaves the title list holding just this title.
     */
    public void replaceFragment(Fragment fragment, String title){
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_from_left)
                .replace(R.id.relativelayout_for_fragment, fragment, fragment.getTag())
                .commit();
        setTitle(title);
        Application.createTitle();
        Application.addTitle(title);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays empty when the id matches none of the branches; the current screen is then left
        // unchanged.
        String title = "";

        if (id == R.id.nav_events) {
            EventsFragment fragment = new EventsFragment();
            title = control.getStringValue("events");
            replaceFragment(fragment, title);

        } else if (id == R.id.nav_home) {
            ResultsFragment fragment = ResultsFragment.newInstance("", "");
            title = control.getStringValue("latest_event");
            replaceFragment(fragment, title);

        } else if (id == R.id.nav_standings) {
            StandingsFragment fragment = StandingsFragment.newInstance("", "");
            title = control.getStringValue("standings");
            replaceFragment(fragment, title);

        } else if (id == R.id.nav_discilpine) {
            ClassFragment fragment = ClassFragment.newInstance("", "");
            title = control.getStringValue("class_selection");
            replaceFragment(fragment, title);
        } else if (id == R.id.nav_news) {
            YoutubeFragment fragment = YoutubeFragment.newInstance("", "");
            title = control.getStringValue("youtube");
            replaceFragment(fragment, title);
        } else if (id == R.id.nav_other_sports) {
            OtherAppsFragment fragment = OtherAppsFragment.newInstance("", "");
            title = control.getStringValue("other_sports");
            replaceFragment(fragment, title);
        }

        // The banner is hidden on the video screen and shown on every other screen, but only once
        // it has loaded.
        if(item.getItemId() != R.id.nav_news){
            if(reklamaLoaded)mAdView.setVisibility(View.VISIBLE);
        }else{
            if(reklamaLoaded)mAdView.setVisibility(View.GONE);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer is closed even when this method is called from onCreate or onBackPressed
        // rather than from a tap.
        drawer.closeDrawer(GravityCompat.START);

        // The screen name is the localized title. It stays empty for an item not handled above,
        // and the hit is still sent.
        mTracker.setScreenName(title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return true;
    }


}
