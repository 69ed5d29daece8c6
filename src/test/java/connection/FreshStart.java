package connection;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/** Starts the app again on fresh singletons (they outlive a test in Robolectric) and waits on the main looper. */
public final class FreshStart {

    public static Application start() throws Exception {
        // Each class keeps its singleton in a static field named instance. It is cleared so
        // getInstance builds a new one against the current test's config.
        for (Class<?> c : new Class<?>[]{ValroRo.EventDispatcher.class, ConnectionManager.class, SocketConnection.class,
                SocketClient.class, ReconnectManager.class, core.TimeSync.class, core.IconEventHandler.class,
                endpoint.UrlManager.class, netproxy.NetProxyManager.class, dispatch.MessageDispatcher.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Otherwise a uid from an earlier test would make the session start out as logged in.
        user.UserInfo.setUid(null);
        Application app = RuntimeEnvironment.getApplication();
        // The code asks for the connectivity service by its hidden name, which is "" at run time.
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Runs the app's startup again on the new singletons.
        app.onCreate();
        return app;
    }

    /** Runs the main looper's due tasks until the condition holds (socket events arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms, so about 10 s, not counting the time each idle takes.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
