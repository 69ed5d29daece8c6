/*
 * Checks that an InteractiveAdView on a started SDK orders an ad for its unit id, loads the ad's
 * app_ext icon into its first child ImageView and takes the width it was given. It also checks
 * that a tap hits the click tracker and starts an activity for the ad's landing link.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenreria.sdk.interactive.InteractiveAdView;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.ByteString;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InteractiveAdViewTest extends FenreRiaTestBase {
    /**
     * Base64 text that is decoded to bytes and served at /icon.png.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void placedAdShowsItsCachedIconAndATapOpensItsLink() {
        startSdk();
        answer("/api/ig/sdk/order", json("{'code':0,'type':'ssp','styleid':'interactive','clicktrackers':['"
                + url("/click") + "'],'app_ext':{'icon':'" + url("/icon.png") + "'},'admnative':{'link':{'url':'"
                + url("/landing") + "'}}}"));
        answer("/icon.png", new MockResponse().setBody(new Buffer().write(ByteString.decodeBase64(PNG))));
        answer("/click", new MockResponse());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InteractiveAdView view = new InteractiveAdView(activity);
        activity.addContentView(view, new FrameLayout.LayoutParams(-2, -2));

        view.showAd(80, 60, false, "icon-1");
        ImageView icon = (ImageView) view.getChildAt(0);
        waitFor(() -> icon.getDrawable() != null);
        assertEquals(80, view.getLayoutParams().width);
        // Request 0 is the init call from startSdk, so request 1 is the order, which must carry
        // the unit id as unitId.
        assertEquals("icon-1", requests.get(1).getRequestUrl().queryParameter("unitId"));

        view.performClick();
        waitFor(() -> hits("/click") == 1);
        // The landing link opens through a started activity intent, which the shadow application
        // records.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(url("/landing"), opened.getDataString());
    }
}
