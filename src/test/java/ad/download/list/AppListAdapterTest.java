/*
 * Tests the app-list adapter under Robolectric against a local ad server. Each ad's icon,
 * impression tracker and click tracker point at that server. Rows are created and bound by hand,
 * and clicks on the bound icons are checked for which activity starts, whether a download is
 * queued and which reports reach the server. setUp gives each test a new server, a set-up activity
 * and an initialised SDK, and tearDown shuts the server down.
 */
package ad.download.list;

import static com.torrono.sdk.LocalAdServer.TOKEN;
import static com.torrono.sdk.LocalAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.FrameLayout;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.LocalAdServer;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.response.Image;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.internal.core.net.RequestFactory;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {
    private LocalAdServer server;
    private Activity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        FlatAdSDK.initialize(app, "app1", TOKEN, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a "moreapps" ad whose trackers sit on per-id paths, so /imp/a1 and /click/a1 count
     * only that ad's reports. A null deepLink leaves the plain link as the ad's only target.
     */
    private AdContent app(String id, String link, String deepLink) {
        AdContent ad = new AdContent();
        ad.req_id = id;
        ad.ad_type = "moreapps";
        ad.link = link;
        ad.deep_link = deepLink;
        ad.icon = new Image();
        ad.icon.url = server.url("/icon.png");
        ad.imp_trackers = List.of(server.url("/imp/" + id));
        ad.click_trackers = List.of(server.url("/click/" + id));
        return ad;
    }

    /** Only what a test installs opens, as on a device. */
    private void installHandlerOf(String uri) {
        // With checkActivities on, Robolectric refuses to start an intent that no registered
        // activity resolves. The handler added next matches only an ACTION_VIEW intent for exactly
        // this URI.
        shadowOf(app).checkActivities(true);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void theIconGridShowsEachAppAndATapOpensItByItsKind() throws Exception {
        server.servePng("/icon.png");
        List<AdContent> ads = List.of(app("a1", "https://shop.example/a1", "game://a1"),
                app("a2", server.url("/a2.apk"), null), app("a3", "https://shop.example/a3", null),
                app("a4", "https://shop.example/a4", "missing://a4"));
        AppListAdapter adapter = new AppListAdapter(activity, ads);
        // The holders sit in an array so the waitFor lambdas below can read them after the loop.
        AppListAdapter.IconViewHolder[] holders = new AppListAdapter.IconViewHolder[ads.size()];
        FrameLayout grid = new FrameLayout(activity);
        activity.setContentView(grid);
        // Each position gets its own holder, added to the grid before it is bound, and every row
        // asks for view type 0.
        for (int i = 0; i < ads.size(); i++) {
            holders[i] = (AppListAdapter.IconViewHolder) adapter.onCreateViewHolder(grid, 0);
            grid.addView(holders[i].itemView);
            adapter.onBindViewHolder(holders[i], i);
        }
        // Only the fourth row is awaited: its impression must have reached the server and its icon
        // must have a drawable. The handlers are installed after binding, so they cannot affect
        // it.
        waitFor(() -> server.bodies("/imp/a4").size() == 1 && holders[3].icon.getDrawable() != null);
        installHandlerOf("game://a1");
        installHandlerOf("https://shop.example/a3");
        installHandlerOf("https://shop.example/a4");

        // a deep link opens the app
        holders[0].icon.performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each check
        // reads the intent started by the click just before it.
        assertEquals("game://a1", shadowOf(app).getNextStartedActivity().getDataString());
        // an APK link goes to the system's downloads
        holders[1].icon.performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a web link opens outside
        holders[2].icon.performClick();
        assertEquals("https://shop.example/a3", shadowOf(app).getNextStartedActivity().getDataString());
        // a deep link that no app takes falls back to the link
        holders[3].icon.performClick();
        assertEquals("https://shop.example/a4", shadowOf(app).getNextStartedActivity().getDataString());
        waitFor(() -> server.bodies("/click/a4").size() == 1);
        // The log server must hold one click entry of each kind: apk, deeplink and browser.
        waitFor(() -> logged("click=apk") && logged("click=deeplink") && logged("click=browser"));
    }

    @Test
    public void aRowBoundAgainDoesNotReportItsImpressionAgain() throws Exception {
        AppListAdapter adapter = new AppListAdapter(activity, List.of(app("b1", "https://shop.example/b1", null)));
        AppListAdapter.IconViewHolder holder = (AppListAdapter.IconViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 0);
        // The SDK's shared OkHttp dispatcher must have no running or queued calls, so a second
        // impression from the repeated bind would already have arrived before the count is read.
        okhttp3.Dispatcher calls = RequestFactory.Holder.instance.client.dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        assertEquals(1, server.bodies("/imp/b1").size());
    }

    /**
     * Rethrows the checked exceptions of logs() as AssertionError, so this can be called inside
     * the waitFor lambdas.
     */
    private boolean logged(String part) {
        try {
            return server.logs().stream().anyMatch(l -> l.contains(part));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
