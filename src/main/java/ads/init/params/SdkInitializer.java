package ads.init.params;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.statics.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import ads.sdk.core.support.AdUtils;
import ad.sdk.core.AdLogger;

/**
 * SdkInitializer - holds parameters and requires the SDK to be initialized
 */
public class SdkInitializer {
    
    public Map<String, String> params = new HashMap<>();
    
    /**
     * Constructor - validates initialization and applies parameters
     * @param params parameters to copy
     */
    public SdkInitializer(Map<String, String> params) {
        // Runs before anything is copied, so an uninitialized SDK throws a RuntimeException before
        // any state changes.
        checkInitialized();
        // A null map throws NullPointerException here. Later changes to the caller's map are not
        // seen.
        this.params.putAll(params);
        AdUtils.applyParams(this.params, FlatAdSDK.appContext);
    }
    
    /**
     * Check if SDK appContext is initialized
     */
    public final void checkInitialized() {
        if (FlatAdSDK.appContext == null) {
            AdLogger.logError(ErrorCode.FLATErrorCodeUninitialized.toString());
            throw new RuntimeException("appContext is null, must call FlatAdSdk.init first");
        }
    }
}
