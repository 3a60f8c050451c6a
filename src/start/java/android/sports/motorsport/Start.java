package android.sports.motorsport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import webservice.WebService;

/**
 * The start: MainActivity under Robolectric (the host), fed by the web-service stand-in. Prints
 * what the first screen shows, then taps each drawer item in turn and prints that screen.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        HttpServer server = WebService.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.nav_view);
        System.out.println("Drawer: " + rows(drawer));
        show(activity);
        for (int i = 0; i < drawer.getCount(); i++) {
            // The view is null and both position and id are i; the drawer's listener reads only
            // the position.
            drawer.performItemClick(null, i, i);
            show(activity);
        }
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Lets the loads finish: runs the main looper until no request has been running for 15 rounds
     * of 20 ms (Picasso delivers its images 200 ms late).
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 500 rounds, so a request that never ends stops the wait after about 5 s of real
        // sleep.
        for (int quiet = 0, round = 0; quiet < 15 && round < 500; round++) {
            // The real sleep gives the pool threads time to finish; idleFor then runs what they
            // posted and moves the looper clock on by 20 ms.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // One running request resets the count, so 15 quiet rounds in a row are needed.
            quiet = requests.getActiveCount() == 0 ? quiet + 1 : 0;
        }
    }

    private static void show(Activity activity) throws InterruptedException {
        settle();
        System.out.println("\n== " + activity.getTitle());
        print(activity.findViewById(R.id.relativelayout_for_fragment));
    }

    private static void print(View view) {
        // Hidden or gone views are skipped with their children, so a gone banner prints nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            System.out.println(rows((AdapterView<?>) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (!text(view).isEmpty()) {
            System.out.println(text(view));
        }
    }

    /** Each row of a list or spinner, one a line, as its adapter makes it. */
    public static String rows(AdapterView<?> list) {
        StringBuilder rows = new StringBuilder();
        // A list without an adapter yet gives an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes getView build a fresh row each time.
            rows.append("\n  ").append(text(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    /** The texts a view shows; a video card's is its HTML without tags and script. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof WebView) {
            // For example '<p>Hi <b>x</b></p>' gives 'Hi x'; a script goes together with its body.
            return shadowOf((WebView) view).getLastLoadData().data
                    .replaceAll("<script.*?</script>|<[^>]*>", " ").replaceAll(" +", " ").trim();
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // Children's texts are joined by two spaces, as '1  Ana  Kos'; trim drops the join at
            // the ends, as for an empty first child.
            text = (text + "  " + text(((ViewGroup) view).getChildAt(i))).trim();
        }
        return text;
    }
}
