/*
 * Drives MainActivity under Robolectric through each screen the way a user would, against a local
 * HTTP server, and checks titles, list rows, stored preferences, dialogs, toasts, started intents,
 * the banner and logged tracker hits. The static helpers make the moves: start may seed the stored
 * class and then builds the activity, choose taps a drawer item, and tap taps a list row. Each
 * helper ends with Start.settle, so loads and images finish before the next assertion. top
 * searches only the screen on top, and RulesTest reuses serve and these helpers.
 */
package android.sports.motorsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.VideoAdapter;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;

import webservice.WebService;

/** Each screen and feature of the app once, through MainActivity as a user goes, against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Static because JUnit makes a new instance for each test. serve starts the server only while
     * this is null, so one server serves every test.
     */
    private static HttpServer server;

    @Before
    public void serve() throws IOException {
        if (server == null) {
            // Set before the server starts, and names the JSON file the expected rows below come
            // from.
            System.setProperty("webservice.data", "src/test/resources/webservice.json");
            server = WebService.start();
        }
    }

    static MainActivity start(String idClass) throws InterruptedException {
        // Null leaves no class stored, which is the first-start case. Any other id is stored under
        // idClass before the activity is built, so it opens on that class's latest event.
        if (idClass != null) {
            new Control(RuntimeEnvironment.getApplication()).shraniSharedPreferencesString("idClass", idClass);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.settle();
        return activity;
    }

    static void choose(Activity activity, int drawerItem) throws InterruptedException {
        ((ListView) activity.findViewById(R.id.nav_view)).performItemClick(null, drawerItem, drawerItem);
        Start.settle();
    }

    /** The view with this id in the screen on top. */
    static <T extends View> T top(Activity activity, int id) {
        // Each stacked screen is a further child of the fragment container, so the last child is
        // the one on top. Searching only that child keeps a view with the same id on a screen
        // below from being found.
        ViewGroup screens = activity.findViewById(R.id.relativelayout_for_fragment);
        return screens.getChildAt(screens.getChildCount() - 1).findViewById(id);
    }

    static String rows(Activity activity, int listId) {
        return Start.rows((AdapterView<?>) top(activity, listId));
    }

    static void tap(Activity activity, int listId, int row) throws InterruptedException {
        ((AdapterView<?>) top(activity, listId)).performItemClick(null, row, row);
        Start.settle();
    }

    static String stored(String key) {
        // Gives null when the app never saved the key.
        return new Control(RuntimeEnvironment.getApplication()).preberiSharedPreferencesString(key, null);
    }

    @Test
    public void firstStartShowsClassSelection() throws Exception {
        // With no stored class the app opens on class selection, with the three classes, six
        // drawer items and an action bar.
        MainActivity activity = start(null);
        assertEquals("Class selection", activity.getTitle());
        assertEquals("\n  Superbike\n  Supersport\n  Motocross", rows(activity, R.id.spinnerClassSelection));
        assertEquals(6, ((ListView) activity.findViewById(R.id.nav_view)).getCount());
        assertNotNull(activity.getActionBar());
    }

    @Test
    public void laterStartShowsLatestEventOfStoredClass() throws Exception {
        // Class 1's latest event is Beta in Spain, titled by event then country, and its rows
        // belong to the session selected at start.
        MainActivity activity = start("1");
        assertEquals("Beta Spain", activity.getTitle());
        assertEquals("\n  1  Ana  Kos  Red  2:01\n  2  Bo  Lind  Blue  +4", rows(activity, R.id.lvResults));
    }

    @Test
    public void classSelectionStoresClassAndOpensItsLatestEvent() throws Exception {
        MainActivity activity = start(null);
        ((Spinner) top(activity, R.id.spinnerClassSelection)).setSelection(1);
        Start.settle();
        top(activity, R.id.buttonOkClass).performClick();
        Start.settle();
        assertEquals("2", stored("idClass"));
        assertEquals("Delta Germany", activity.getTitle());
        assertEquals("\n  1  Bo  Lind  Blue  3:00", rows(activity, R.id.lvResults));
    }

    @Test
    public void eventResultsChangeWithSessionAndOpenAthlete() throws Exception {
        MainActivity activity = start("1");
        Spinner sessions = top(activity, R.id.spinnerResultType);
        assertEquals("\n  Heat\n  Final", Start.rows(sessions));
        // The second session, Final, is selected first, and by the time the event shows, '1' is
        // stored under 'ad'.
        assertEquals(1, sessions.getSelectedItemPosition());
        assertEquals("1", stored("ad"));
        sessions.setSelection(0);
        Start.settle();
        // In the Heat session Bo comes first. Tapping him opens an athlete screen titled with his
        // first and last name, with one row per event giving its date, its name and his place.
        assertEquals("\n  1  Bo  Lind  Blue  1:01\n  2  Ana  Kos  Red  +3", rows(activity, R.id.lvResults));
        tap(activity, R.id.lvResults, 0);
        assertEquals("Bo Lind", activity.getTitle());
        assertEquals("\n  2020-05-01  Alpha  1\n  2021-05-01  Beta  2", rows(activity, R.id.lvResults));
    }

    @Test
    public void athleteResultsOpenTheEvent() throws Exception {
        MainActivity activity = start("1");
        // Row 0 of the Final is Ana, so her screen opens with the same session spinner. Tapping
        // her 2020-05-01 row opens the Alpha event, titled 'Alpha Italy'.
        tap(activity, R.id.lvResults, 0);
        assertEquals("Ana Kos", activity.getTitle());
        assertEquals("\n  Heat\n  Final", rows(activity, R.id.spinnerResultType));
        assertEquals("\n  2020-05-01  Alpha  2\n  2021-05-01  Beta  1", rows(activity, R.id.lvResults));
        tap(activity, R.id.lvResults, 0);
        assertEquals("Alpha Italy", activity.getTitle());
        assertEquals("\n  1  Bo  Lind  Blue  2:00\n  2  Ana  Kos  Red  +2", rows(activity, R.id.lvResults));
    }

    @Test
    public void eventsShowPastAndUpcomingTabs() throws Exception {
        MainActivity activity = start("1");
        // Item 1 is Events. The past tab lists two events, and the whole events reply is stored
        // under 'events', including the upcoming Gamma.
        choose(activity, 1);
        assertEquals("Events", activity.getTitle());
        assertEquals("\n  2020-05-01  Alpha\n  2021-05-01  Beta", rows(activity, R.id.lvProduct));
        assertTrue(stored("events").contains("Gamma"));
        FragmentTabHost tabs = top(activity, android.R.id.tabhost);
        // Tab 1 holds upcoming events, and tapping one only toasts its country and city. Back on
        // tab 0, tapping a past event opens its results.
        tabs.setCurrentTab(1);
        Start.settle();
        assertEquals("\n  2099-05-01  Gamma", rows(activity, R.id.lvProduct));
        tap(activity, R.id.lvProduct, 0);
        assertEquals("France Gamma", ShadowToast.getTextOfLatestToast());
        tabs.setCurrentTab(0);
        Start.settle();
        tap(activity, R.id.lvProduct, 0);
        assertEquals("Alpha Italy", activity.getTitle());
    }

    @Test
    public void standingsOrderByPointsAndOpenAthlete() throws Exception {
        MainActivity activity = start("1");
        // Item 2 shows the standing with points last, 26 above 24. Tapping row 1 opens Bo Lind's
        // athlete screen.
        choose(activity, 2);
        assertEquals("\n  1  Ana  Kos  Red  26\n  2  Bo  Lind  Blue  24", rows(activity, R.id.lvProduct));
        tap(activity, R.id.lvProduct, 1);
        assertEquals("Bo Lind", activity.getTitle());
        assertEquals("\n  2020-05-01  Alpha  1\n  2021-05-01  Beta  2", rows(activity, R.id.lvResults));
    }

    @Test
    public void videoCardOpensThePlayer() throws Exception {
        MainActivity activity = start("1");
        // Item 3 lists each video as a WebView card whose HTML calls openYoutubeVideo on the
        // 'android' interface, with the id quoted.
        choose(activity, 3);
        ListView videos = top(activity, R.id.recyclerView);
        assertEquals(1, videos.getCount());
        ShadowWebView card = shadowOf((WebView) videos.getAdapter().getView(0, null, videos));
        assertTrue(card.getLastLoadData().data.contains("android.openYoutubeVideo(\"vid1\")"));
        VideoAdapter.WebViewJavaScriptInterface page = (VideoAdapter.WebViewJavaScriptInterface) card.getJavascriptInterface("android");
        page.openYoutubeVideo("vid1");
        // A second tap before the first player has started: each player keeps its own video.
        page.openYoutubeVideo("vid2");
        Start.settle();
        // Each call stacks its own player, so vid2 is on top and back uncovers vid1 below it.
        assertEquals("Playing video vid2", Start.text(top(activity, R.id.youtube_layout)));
        activity.onBackPressed();
        assertEquals("Playing video vid1", Start.text(top(activity, R.id.youtube_layout)));
    }

    @Test
    public void otherAppsShowLogoAndOpenStorePage() throws Exception {
        MainActivity activity = start("1");
        // Item 5 lists the other apps. Building a row starts its logo load, and settle lets that
        // load finish before the image is checked.
        choose(activity, 5);
        assertEquals("Other sports", activity.getTitle());
        assertEquals("\n  Ski  Skiing", rows(activity, R.id.lvApps));
        ListView apps = top(activity, R.id.lvApps);
        View row = apps.getAdapter().getView(0, null, apps);
        Start.settle();
        assertNotNull(((ImageView) row.findViewById(R.id.tvLogo)).getDrawable());
        tap(activity, R.id.lvApps, 0);
        // The tap opens the store app through a market link built from the package name.
        assertEquals("market://details?id=pkg.ski", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesDrawerThenPopsThenGoesToLatestEventThenLeaves() throws Exception {
        MainActivity activity = start("1");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ArrayList<View> toggle = new ArrayList<>();
        activity.findViewById(R.id.toolbar).findViewsWithText(toggle, "Open navigation drawer", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The drawer toggle is found through its content description, and clicking it opens the
        // drawer.
        toggle.get(0).performClick();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer.
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        tap(activity, R.id.lvResults, 0);
        // Back from the stacked athlete screen leaves a single screen, titled 'Latest event'.
        activity.onBackPressed();
        Start.settle();
        assertEquals("Latest event", activity.getTitle());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.relativelayout_for_fragment)).getChildCount());
        choose(activity, 2);
        // Back from a drawer screen other than the first returns to the latest event with item 0
        // checked. Back there finishes the activity.
        activity.onBackPressed();
        Start.settle();
        assertEquals("Beta Spain", activity.getTitle());
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().getItem(0).isChecked());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noConnectionShowsDialogAndSendsNoRequest() throws Exception {
        MainActivity activity = start("1");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. Each of the three moves shows its own 'No
        // internet connection.' dialog, and the results list never gets an adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int shown = ShadowDialog.getShownDialogs().size();
        tap(activity, R.id.lvResults, 0);
        choose(activity, 1);
        choose(activity, 0);
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
        assertEquals("No internet connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(((ListView) top(activity, R.id.lvResults)).getAdapter());
    }

    @Test
    public void bannerShowsWhenAdIsOneExceptOnVideos() throws Exception {
        // The ad flag is stored before start. The banner shows, hides on the videos screen (item
        // 3) and shows again on the standing.
        new Control(RuntimeEnvironment.getApplication()).shraniSharedPreferencesString("ad", "1");
        MainActivity activity = start("1");
        View banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        choose(activity, 3);
        assertEquals(View.GONE, banner.getVisibility());
        choose(activity, 2);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void everyDrawerChoiceSendsScreenView() throws Exception {
        MainActivity activity = start("1");
        choose(activity, 2);
        choose(activity, 3);
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.append(item.msg).append('\n');
        }
        // The regex needs the three screen names at the ends of lines, in this order, with YouTube
        // last. (?s) lets .* take any other hits before or between them.
        assertTrue(hits.toString(), hits.toString().matches("(?s).*screen=Latest event\n.*screen=Standings\n.*screen=YouTube\n"));
    }
}
