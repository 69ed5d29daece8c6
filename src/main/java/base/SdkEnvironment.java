package base;

import android.app.Application;

/** The extra ad SDK's environment: the application, and whether it logs. */
public class SdkEnvironment {

    /**
     * debug switches the SDK logger on; false silences it.
     */
    public static void init(Application application, boolean debug) {
        core.AppContext.init(application);
        utils.Logger.setEnabled(debug);
    }
}
