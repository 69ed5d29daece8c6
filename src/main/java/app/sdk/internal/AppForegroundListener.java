/*
 * Drives registration retries from app lifecycle events. On foreground, once init has finished and
 * no registration exists, it schedules a retry at the current backoff. On background, it zeroes
 * the retry count and cancels any timer, so the next foreground retries at once.
 */
package app.sdk.internal;

import com.fenreria.sdk.core.AppLifecycleListener;

public class AppForegroundListener implements AppLifecycleListener {
    public final FenreRiaInitializer owner;

    public AppForegroundListener(FenreRiaInitializer owner) {
        this.owner = owner;
    }

    @Override
    public void onForeground() {
        if (owner.initialized && !owner.registerManager.isRegistered()) {
            owner.registerManager.scheduleRetry();
        }
    }

    @Override
    public void onBackground() {
        owner.registerManager.resetRetry();
    }
}
