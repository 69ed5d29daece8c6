/*
 * Tests AdTrackersManager's handling of tracker urls. A 4xx answer drops a url, and a 5xx answer
 * keeps it in failedTrackers and in the list saved under OBJECT_REPORT_FAILED_TRACKERS. A new
 * manager sends saved urls again, and starting an activity retries them and clears both lists once
 * they succeed. A 204 answer counts as a successful report.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenreria.sdk.core.AdTrackersManager;
import com.fenreria.sdk.core.utils.SerializeObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackersTest extends FenreRiaTestBase {

    private String[] saved() {
        // Reads the saved failed list back from local storage.
        return SerializeObject.loadDataFromLocal(app, AdTrackersManager.OBJECT_REPORT_FAILED_TRACKERS, String[].class);
    }

    @After
    public void restoreIoScheduler() {
        // Resets the io scheduler so later tests run on the normal threads again.
        RxJavaPlugins.setIoSchedulerHandler(null);
    }

    @Test
    public void failedTrackersAreKeptAndSentAgainAtStartAndOnForeground() {
        // background work in order, so the SDK's own manager has read the saved list before this test saves one
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.single());
        startSdk();
        answer("/ok", new MockResponse());
        answer("/down", new MockResponse().setResponseCode(503));
        AdTrackersManager trackers = new AdTrackersManager();
        // /gone has no answer, so it gets 404.
        trackers.reportTrackers(new String[]{url("/ok"), url("/down"), url("/gone")});
        // a 4xx tracker is dropped, a 5xx one is kept and saved
        waitFor(() -> hits("/ok") == 1 && hits("/gone") == 1
                && trackers.failedTrackers.equals(Collections.singletonList(url("/down")))
                && Arrays.equals(saved(), new String[]{url("/down")}));

        // Hits are counted before the new manager is built, so only its resend raises the count.
        long before = hits("/down");
        AdTrackersManager restarted = new AdTrackersManager();
        waitFor(() -> hits("/down") > before && restarted.failedTrackers.size() == 1);

        // /down now answers 200; starting an activity triggers the retry, which must empty both
        // lists.
        answer("/down", new MockResponse());
        Robolectric.buildActivity(Activity.class).setup();
        waitFor(() -> restarted.failedTrackers.isEmpty() && saved().length == 0);
        // /ok was sent only once, so a tracker that succeeded is not sent again.
        assertEquals(1, hits("/ok"));
    }

    @Test
    public void aNoContentAnswerIsASuccessfulReport() {
        startSdk();
        answer("/none", new MockResponse().setResponseCode(204));
        List<String> results = new ArrayList<>();
        AdTrackersManager trackers = new AdTrackersManager();
        trackers.addTrackerReportCallback(new AdTrackersManager.TrackerReportCallback() {
            public void onTrackerReportFailed(String tracker) { results.add("failed"); }
            public void onTrackerReportSuccessed(String tracker) { results.add("sent"); }
        });
        trackers.reportTrackers(new String[]{url("/none")});
        waitFor(() -> !results.isEmpty());
        assertEquals("[sent]", results.toString());
        assertTrue(trackers.failedTrackers.isEmpty());
    }
}
