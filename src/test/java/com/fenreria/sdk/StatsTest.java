/*
 * Tests StatsHelper's file rotation and upload with a config that sends every event to /log with a
 * uid extra. Eighteen events of 600 characters each are inserted. The test checks that the full
 * store file moved to upload_0.txt, was uploaded as JSON grouped by module, and was kept after a
 * 500 answer. It also checks that the file is removed once a second upload succeeds.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenreria.sdk.core.stat.StatsEvent;
import com.fenreria.sdk.core.stat.StatsHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

public class StatsTest extends FenreRiaTestBase {

    static class PlayEvent extends StatsEvent {
        /**
         * Holds 600 'x' characters, so 18 events come to 10800 characters, more than the 10 KB
         * limit.
         */
        final String payload = new String(new char[600]).replace('\0', 'x');

        @Override
        public String getModule() {
            return "play";
        }

        @Override
        public String getEventName() {
            return "tick";
        }
    }

    private final StatsHelper.StatsConfig config = new StatsHelper.StatsConfig() {
        public String getSource() { return null; }
        public String getProcessName() { return app.getPackageName(); }
        public boolean needUploadLog(StatsEvent event) { return true; }
        public String requestUrl(String content) { return url("/log"); }
        public Map<String, String> requestHeaders(String content) { return null; }
        public Map<String, Object> getExtraParams() { return Collections.singletonMap("uid", "u-1"); }
    };

    @Test
    public void eventsRotateAt10KbAndUploadByModuleAndAFailedUploadIsKept() {
        // The first upload gets 500 and every later one 200.
        answer("/log", new MockResponse().setResponseCode(500), new MockResponse());
        StatsHelper.initialize(app, config);
        File dir = new File(app.getFilesDir(), "Stats");
        File upload = new File(dir, "upload_0.txt");
        for (int i = 0; i < 18; i++) {
            StatsHelper.asyncInsertStat(new StatsEvent[]{new PlayEvent()});
        }

        waitFor(() -> hits("/log") == 1 && upload.exists());
        JsonObject body = JsonParser.parseString(requests.get(0).getBody().readUtf8()).getAsJsonObject();
        assertEquals("u-1", body.get("uid").getAsString());
        // At least 15 events went into the first batch under the play module key.
        assertTrue(body.getAsJsonArray("play").size() >= 15);
        assertEquals("tick", body.getAsJsonArray("play").get(0).getAsJsonObject().get("event").getAsString());
        // After rotation store.txt holds only the remainder, which is under the limit.
        assertTrue(new File(dir, "store.txt").length() < StatsHelper.MAX_LOG_FILE_LENGTH);

        StatsHelper.startUpload();
        // The second upload succeeds, so upload_0.txt and its .tmp file must both be gone.
        waitFor(() -> hits("/log") == 2 && !upload.exists() && !new File(dir, "upload_0.txt.tmp").exists());
    }
}
