/*
 * Checks two ways the app reports to Umeng, reading the calls back from log entries tagged
 * MobclickAgent. Error reports are compared with the last one sent, and timed or ranged values are
 * dropped when out of range. The umeng helper turns those entries into the list of messages in log
 * order.
 */
package com.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import melraNex.UmengEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Umeng as the program calls it; the Umeng stand-in logs each call under the tag "MobclickAgent". */
@RunWith(RobolectricTestRunner.class)
public class UmengHelperTest {

    /**
     * Keeps only the messages, in log order, so the tests compare exact call sequences.
     */
    private static List<String> umeng() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void anErrorIsReportedOnceUntilAnotherOneComes() {
        Application app = RuntimeEnvironment.getApplication();
        // The last report's hash sits under a hidden key ("" here) that other values share: start it as a number.
        storage.SettingsStore.putInt(app, "", 0);
        // Clears entries logged during setup so only the calls below are seen.
        ShadowLog.clear();
        UmengAnalytics.reportError("crash A");
        // Same text as the last report, so it is not sent again; "crash B" differs and is sent.
        UmengAnalytics.reportError("crash A");
        UmengAnalytics.reportError("crash B");
        assertEquals(List.of("reportError crash A", "reportError crash B"), umeng());
    }

    @Test
    public void timedAndRangedValuesReachUmengOnlyInRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        UmengEvents.startEvent(app, "load");
        Thread.sleep(20);
        long duration = UmengEvents.endEvent(app, "load");
        // A value of 0 is not sent while 2000 is, as the expected list shows.
        util.TimingReporter.report(app, "play", null, 0, 60000);
        util.TimingReporter.report(app, "play", null, 2000, 60000);
        // endEvent returns the elapsed milliseconds, at least the 20 ms slept, and that same
        // number is what reaches Umeng.
        assertTrue(duration >= 20);
        assertEquals(List.of("onEventValue load null " + duration, "onEventValue play null 2000"), umeng());
    }
}
