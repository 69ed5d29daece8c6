/*
 * Runs SDK startup. init fills static Config fields and gathers device identifiers on an io
 * thread. Then, on the main thread, it marks this object initialized and starts registration
 * through the RegisterManager it owns. The manager is built with this object as its callback and
 * casts it back to reach initListener when registration succeeds. AppForegroundListener reads the
 * public initialized flag to decide whether foreground events may retry registration. A second
 * init call repeats the whole chain; register ignores the extra call while a request is in flight.
 */
package app.sdk.internal;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fenreria.sdk.core.BuildConfig;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.Installation;
import com.fenreria.sdk.core.SdkConfiguration;
import com.fenreria.sdk.core.SdkInitializationListener;
import com.fenreria.sdk.core.chrometabs.ChromeTabsManager;
import com.fenreria.sdk.core.utils.AppInfoUtils;
import com.fenreria.sdk.core.utils.MacUtil;
import com.fenreria.sdk.core.utils.PreferenceUtils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FenreRiaInitializer implements RegisterManager.RegisterCallback {
    public final Application application;

    public final RegisterManager registerManager;
    public boolean initialized = false;
    public final SdkInitializationListener initListener;

    public FenreRiaInitializer(Application application,
                            SdkConfiguration configuration,
                            SdkInitializationListener initListener) {
        this.application = application;
        this.initListener = initListener;
        registerManager = new RegisterManager(application,
                                              configuration,
                                              this);
    }

    /**
     * CLIENT becomes "android_" followed by the OS release string.
     */
    public final void init() {
        Config.VERSION = BuildConfig.VERSION_NAME;
        Config.CLIENT = "android" + "_" + Build.VERSION.RELEASE;
        final Context context = application.getApplicationContext();
        // The lookup runs on Schedulers.io() because the advertising id call blocks. The result is
        // observed on the main thread, so onReady and the register call it makes run there.
        Observable
            .<Boolean>create(emitter -> fetchDeviceIds(context, emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Boolean b) -> onReady(b));
    }

    /**
     * Emits TRUE once, after Config holds the MAC, the Android id and an advertiser id.
     */
    private void fetchDeviceIds(Context context, ObservableEmitter emitter) {
        Config.MAC = MacUtil.getMac(application);
        Config.ANDROID_ID = AppInfoUtils.getAndroidId(application);
        AdvertisingIdClient.Info adInfo = null;
        // Loads the last saved advertiser id first; a successful lookup later in this method
        // replaces it.
        Config.ADVERTISER_ID = PreferenceUtils.getString(context, "advertiser_id", null);
        // A uid is generated only when none is stored yet, and stored only when Installation.uuid
        // returns non-null. A successful registration later overwrites it with the server's uid.
        if (TextUtils.isEmpty(ConfigHelp.getUid(context))) {
            String id = Installation.uuid(context);
            if (id != null) {
                ConfigHelp.setUid(context, id);
            }
        }
        // Any exception from the lookup is printed and leaves adInfo null, so control falls
        // through to the saved-id branch below.
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the advertising id lookup fails, the saved id is kept, or an empty string when none
        // was saved.
        if (adInfo != null) {
            Config.ADVERTISER_ID = adInfo.getId();
            PreferenceUtils.putString(context, "advertiser_id", Config.ADVERTISER_ID);
        } else if (Config.ADVERTISER_ID == null) {
            Config.ADVERTISER_ID = "";
        }

        // Logs build details, the advertiser id and the uid. It runs after the uid step, so it
        // shows the stored value.
        Log.i("FenreRia", "FenreRia SDK\n" +
                 "======Build Info======\n" +
                 "Version: 0.4.6\n" +
                 "Time: 2022-01-12 16:36:39\n" +
                 "Commit: e3a914a\n" +
                 "======Device Info======\n" +
                 "GAID: " + Config.ADVERTISER_ID + "\n" +
                 "======User Info======\n" +
                 "UserId: " + ConfigHelp.getUid(context));
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    /**
     * The emitted value is ignored. initialized turns true before register is called, so from then
     * on AppForegroundListener may also schedule retries.
     */
    private void onReady(Boolean b) {
        ChromeTabsManager.initialize(this.application);
        initialized = true;
        registerManager.register();
    }
}
