/*
 * Checks the narrower rules the screens rest on, under Robolectric. It covers how Parser treats
 * missing keys, broken bodies, unknown flags and text inside a video card, how ClassFragment turns
 * an id into an index, and how Application's title stack pops. It also covers how MainActivity
 * copes with a selection raised by binding, with a screen left while it loads, with back from a
 * stacked screen, and with a store link only a browser can open. Every test first runs
 * ScreensTest's serve, so both classes share one server.
 */
package android.sports.motorsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.sports.motorsport.control.Application;
import android.sports.motorsport.control.Control;
import android.sports.motorsport.control.Parser;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

/** The rules, branches and error paths that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Parser parser = new Parser(RuntimeEnvironment.getApplication());

    @Before
    public void serve() throws IOException {
        // ScreensTest keeps its server in a static field, so this starts the server at most once
        // however many tests run.
        new ScreensTest().serve();
    }

    @Test
    public void parserKeepsTheItemsBeforeOneWithAMissingKey() {
        String row = "{'position':1,'idAthlet':7,'firstName':'A','lastName':'B','country':'C','team':'T','result':'1:00','flag':'italy'}";
        // The second row is the first with its team key removed. Parsing keeps only the row before
        // it, which gives one row for results and for standings alike.
        String json = "{'results':[" + row + "," + row.replace("'team':'T',", "") + "]}";
        assertEquals(1, parser.parseResults(json).size());
        assertEquals("T", parser.parseResults(json).get(0).getTeam());
        assertEquals(1, parser.parseStanding(json.replace("results", "individualStanding")).size());
    }

    @Test
    public void parserGivesNothingForAnEmptyOrBrokenBody() {
        // An empty body, a cut-off object and an array where an object is expected must each give
        // an empty list, an empty event string or '0' for the ad instead of throwing.
        for (String body : new String[]{"", "{", "[]"}) {
            assertTrue(parser.parseResults(body).isEmpty());
            assertTrue(parser.parseSessionsInResults(body).isEmpty());
            assertTrue(parser.parseEvents(body, "pastEvents").isEmpty());
            assertTrue(parser.parseAthleteEvents(body, "results").isEmpty());
            assertTrue(parser.parseVideos(body).isEmpty());
            assertEquals("", parser.parseEvent(body));
            assertEquals("0", parser.parseAd(body));
        }
        assertTrue(parser.parseOtherApps("{").isEmpty());
    }

    @Test
    public void parserGivesNoDrawableForAnUnknownFlag() {
        // %s takes the flag name: 'italy' maps to its drawable, while a name with no drawable
        // gives 0 instead of failing.
        String json = "{'pastEvents':[{'idEvent':1,'country':'C','city':'X','dateString':'d','flag':'%s'}]}";
        assertEquals(R.drawable.italy, parser.parseEvents(String.format(json, "italy"), "pastEvents").get(0).getFlag());
        assertEquals(0, parser.parseEvents(String.format(json, "atlantis"), "pastEvents").get(0).getFlag());
    }

    @Test
    public void videoCardEscapesItsTextsAndQuotesTheId() {
        // The id holds a double quote and the title an HTML tag. The card must show the title as
        // &lt;b&gt; and pass the id to the JavaScript call as one string with the quote escaped.
        String json = "{'videos':[{'id':'a\"b','thumb':'t','title':'<b>','channel':'c','published':'p'}]}";
        String card = parser.parseVideos(json).get(0).getVideoUrl();
        assertTrue(card.contains("&lt;b&gt;"));
        assertTrue(card.contains("android.openYoutubeVideo(\"a\\\"b\")"));
    }

    @Test
    public void classIndexIsThePositionOfTheIdOrZero() {
        // Id '3' sits at index 2, while an id missing from the array falls back to 0, the first
        // entry.
        String[] ids = {"1", "2", "3"};
        assertEquals(2, new ClassFragment().getIndeksFromArray("3", ids));
        assertEquals(0, new ClassFragment().getIndeksFromArray("9", ids));
    }

    @Test
    public void popTitleDropsTheTopAndGivesTheOneBelow() {
        // createTitle starts an empty stack, so titles from earlier tests don't count. After A and
        // B are pushed, popping drops B and returns A, the new top, leaving one title.
        Application.createTitle();
        Application.addTitle("A");
        Application.addTitle("B");
        assertEquals("A", Application.popTitle());
        assertEquals(1, Application.getTitleSize());
    }

    @Test
    public void sessionSpinnerSkipsTheSelectionThatBindingRaises() throws Exception {
        // Binding the session spinner raises a selection by itself, and it must show no dialog. A
        // later selection by the user loads once, adding exactly one dialog, and position 0 stays
        // selected.
        MainActivity activity = ScreensTest.start("1");
        int shown = ShadowDialog.getShownDialogs().size();
        Start.settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        ((Spinner) ScreensTest.top(activity, R.id.spinnerResultType)).setSelection(0);
        Start.settle();
        Start.settle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(0, ((Spinner) ScreensTest.top(activity, R.id.spinnerResultType)).getSelectedItemPosition());
    }

    @Test
    public void leavingAScreenWhileItLoadsDropsTheLoadAndItsDialog() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();
        // Every AsyncTask started from here on waits in this executor until runAll. The first
        // screen has already loaded normally, so the screens below can be left while their loads
        // are still pending.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        // Another drawer screen is chosen while the latest event's results load.
        ListView drawer = controller.get().findViewById(R.id.nav_view);
        // Item 0 starts the latest event's results load, whose dialog is then the latest one
        // shown.
        drawer.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog results = ShadowDialog.getLatestDialog();
        // Choosing item 5 while that load waits must close its dialog.
        drawer.performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(results.isShowing());
        // The activity goes (a rotation, say) while the other apps load.
        Dialog apps = ShadowDialog.getLatestDialog();
        // Destroying the activity with the other-apps load still queued must close that dialog
        // too.
        controller.pause().stop().destroy();
        assertFalse(apps.isShowing());
        // The held loads then run against a screen that is gone. They must log no
        // NullPointerException and leave item 5's title in place.
        requests.runAll();
        Start.settle();
        assertTrue(ShadowLog.getLogsForTag("NullPointerException").isEmpty());
        assertEquals("Other sports", controller.get().getTitle());
    }

    @Test
    public void backFromAStackedScreenRestoresTitleAndCheckedItemOfEachDrawerScreen() throws Exception {
        // For each drawer item, the next item is checked and a video screen is stacked on top.
        // Back must then bring back this item's title and checked state and keep the activity
        // running. With six items, (item + 1) % size wraps item 5 round to item 0.
        MainActivity activity = ScreensTest.start("1");
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int item = 0; item < menu.size(); item++) {
            ScreensTest.choose(activity, item);
            menu.getItem((item + 1) % menu.size()).setChecked(true);
            new Control(activity).addFragment(PlayFragment.newInstance("v", ""), "Video");
            Start.settle();
            activity.onBackPressed();
            assertEquals(menu.getItem(item).getTitle(), activity.getTitle());
            assertTrue(menu.getItem(item).isChecked());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void storePageFallsBackToTheWebWhenNoAppTakesIt() throws Exception {
        MainActivity activity = ScreensTest.start("1");
        // With checkActivities on, starting an intent that no activity resolves fails. Only the
        // https store page gets a resolver here, so tapping the app must end in that web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pkg.ski"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        ScreensTest.choose(activity, 5);
        ScreensTest.tap(activity, R.id.lvApps, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
