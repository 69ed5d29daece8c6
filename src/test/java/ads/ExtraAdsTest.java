/*
 * Tests the extra ad SDKs that AdManager starts, using a local server from FenreRiaTestBase (url,
 * answer, json, waitFor, app). That server answers the SDK's init and order calls with a
 * rewarded-video order whose video file it also serves. startAds first clears, through reflection,
 * the cached singleton, video and overlay state that earlier tests could leave behind. It then
 * points FlatAdSDK's API and log servers at the local server and runs init and attach on a fresh
 * activity. stopAds puts the servers back and empties the ids map.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenreria.sdk.FenreRiaTestBase;
import com.fenreria.sdk.interactive.InteractiveAdView;
import com.fenreria.sdk.rewardedvideo.SspRewardVideoShowActivity;
import com.spin.ok.gp.OkSpin;
import com.torrono.sdk.FlatAdSDK;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The extra ad SDK as the game's ad facade starts it with one network key (every hidden key reads it): FenreRia
 * against the local ad server, OkSpin's stand-in, and Torrono, whose SDK cannot start without Play services.
 */
public class ExtraAdsTest extends FenreRiaTestBase {
    private Activity activity;
    private String apiServer;

    @Before
    public void startAds() throws Exception {
        // Nulling the static instance, clearing the video map and dropping the overlay container
        // means this test builds its own objects instead of reusing an earlier test's.
        java.lang.reflect.Field manager = RewardedAdManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        java.lang.reflect.Field videos = com.fenreria.sdk.rewardedvideo.RewardedVideoAd.class.getDeclaredField("instances");
        videos.setAccessible(true);
        ((java.util.Map<?, ?>) videos.get(null)).clear();
        java.lang.reflect.Field overlay = okspin.OkSpinManager.class.getDeclaredField("container");
        overlay.setAccessible(true);
        overlay.set(okspin.OkSpinManager.getInstance(), null);
        shadowOf(app).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        apiServer = FlatAdSDK.apiServer;
        FlatAdSDK.apiServer = url("");
        FlatAdSDK.logServer = url("");
        answer("/api/ig/sdk/init", json("{'code':0,'uid':'u-1','publisher_flag':1}"));
        // The order's assets point the video at /v.mp4 on the local server and the click at
        // /landing.
        answer("/api/ig/sdk/order", json("{'code':0,'type':'ssp','styleid':'rewardedvideo1','sid':'s-1',"
                + "'admnative':{'link':{'url':'" + url("/landing") + "'},'assets':[{'id':1,'data':{'text':'Title'}},"
                + "{'id':6,'data':{'url':'" + url("/v.mp4") + "'}},{'id':22,'data':{'interval':3}}]}}"));
        answer("/v.mp4", new MockResponse().setBody("video"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        AdUnitIds.VALUES.put("", "key-1");
        AdManager.getInstance().init(app, AdUnitIds.VALUES);
        AdManager.getInstance().attach(activity, null);
    }

    @After
    public void stopAds() {
        AdUnitIds.VALUES.clear();
        FlatAdSDK.apiServer = apiServer;
        FlatAdSDK.logServer = apiServer;
    }

    @Test
    public void fenreRiaPlaysTheExtraSdksRewardedVideoAndPlacesAndHidesItsInteractiveIcon() {
        // waitFor polls until the "bonus" video is ready, since the order and the video download
        // are asynchronous. Showing it starts the SDK's own video activity.
        waitFor(() -> sdk.AdSdk.hasRewardedVideoAd("bonus"));
        sdk.AdSdk.showRewardedVideoAd("bonus");
        assertEquals(SspRewardVideoShowActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The icon is placed at x 10 and y 20 of the content view. Hiding it sets its parent to
        // GONE and leaves it in the tree.
        AdManager.getInstance().fenreRiaShowIconAd("icon-1", 10, 20, 200, 100, false);
        List<View> icons = find(activity.findViewById(android.R.id.content), InteractiveAdView.class);
        assertEquals(1, icons.size());
        assertEquals(10f, icons.get(0).getX(), 0);
        assertEquals(20f, icons.get(0).getY(), 0);
        AdManager.getInstance().fenreRiaHideIconAd("icon-1");
        assertEquals(View.GONE, ((View) icons.get(0).getParent()).getVisibility());
    }

    @Test
    public void fenreRiasIconShowsOnTheScreenThatReplacedTheOneItFirstShowedOn() {
        // Showing is retried inside the poll until the icon exists on the first activity. After
        // the new activity is attached, the same id must appear under the new content view.
        waitFor(() -> {
            AdManager.getInstance().fenreRiaShowIconAd("icon-1", 10, 20, 200, 100, false);
            return find(activity.findViewById(android.R.id.content), InteractiveAdView.class).size() == 1;
        });
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        recreated.setContentView(new FrameLayout(recreated));
        AdManager.getInstance().attach(recreated, null);
        AdManager.getInstance().fenreRiaShowIconAd("icon-1", 10, 20, 200, 100, false);
        assertEquals(1, find(recreated.findViewById(android.R.id.content), InteractiveAdView.class).size());
    }

    @Test
    public void okSpinIconsAndInteractiveAdsServeTheGameWhileTorronoStaysQuietWithoutItsSdk() throws Exception {
        // Idling the main looper first runs the work that init and attach posted to it.
        ShadowLooper.idleMainLooper();
        AdManager ads = AdManager.getInstance();
        ads.okSpinLoadIconAd("spin-1");
        assertFalse(ads.okSpinIsIconReady("spin-1"));
        OkSpin.answerIcon("spin-1");
        assertTrue(ads.okSpinIsIconReady("spin-1"));
        ads.okSpinShowIconAd("spin-1", 5, 6, 48, 0);
        View content = activity.findViewById(android.R.id.content);
        // The icon overlay is the content view's second child, and the icon is its first child: 5
        // sets its x and 48 its width. Hiding removes the icon from the overlay.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) content).getChildAt(1);
        View icon = overlay.getChildAt(0);
        assertEquals(5f, icon.getX(), 0);
        assertEquals(48, icon.getLayoutParams().width);
        ads.okSpinHideIconAd("spin-1");
        assertNull(icon.getParent());

        extra.ExtraAds.setConfig(new JSONArray("[{}]"));
        // A stored integer is read before the interactive ad is opened, and it must rise by
        // exactly one afterwards. Opening also uses up the ready ad.
        int clicks = storage.Prefs.getInt(app, "", 0);
        OkSpin.answerInteractive("spin-2");
        assertTrue(ads.okSpinIsInteractiveReady("spin-2"));
        ads.okSpinOpenInteractive("spin-2");
        assertFalse(ads.okSpinIsInteractiveReady("spin-2"));
        assertEquals(clicks + 1, storage.Prefs.getInt(app, "", 0));

        ads.torroNoShowIconAd("flat-1", 1, 2, 50, 0);
        // No InteractiveView may appear anywhere under the content view after showing the icon.
        assertEquals(0, find(content, com.torrono.sdk.ui.view.InteractiveView.class).size());
    }

    /** The views of that type in the tree under view. */
    public static List<View> find(View view, Class<?> type) {
        // Searches the tree depth first, parent before children. A matching view's own children
        // are not searched, and a view that neither matches nor is a ViewGroup adds nothing.
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
