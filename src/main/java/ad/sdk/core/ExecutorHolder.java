/*
 * Holds one pool of two threads; tasks beyond two wait in its queue.
 */
package ad.sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static ExecutorService executor = Executors.newFixedThreadPool(2);
}
