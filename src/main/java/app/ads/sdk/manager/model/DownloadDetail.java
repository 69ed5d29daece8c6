package app.ads.sdk.manager.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Where the manager's downloads run: three at a time, the others wait. */
public class DownloadDetail {
    /**
     * A fixed pool; its three threads live until the executor is shut down.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
}
