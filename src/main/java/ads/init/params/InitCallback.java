/*
 * Handles the init response by logging its update time and log ratio and storing settings through
 * AdUtils. It stores the last update time when present, and the log upload ratio whenever base
 * exists. It also stores the compression value when present. A null result or null data does
 * nothing, and errors use the inherited JsonCallback handling.
 */
package ads.init.params;

import android.text.TextUtils;

import com.torrono.sdk.FlatAdSDK;
import com.torrono.sdk.callback.JsonCallback;
import com.torrono.sdk.response.InitResponse;
import com.torrono.sdk.response.Result;
import com.torrono.sdk.statics.ErrorCode;

import ads.sdk.core.proxy.AdUtils;
import ad.sdk.core.AdLogger;

public final class InitCallback extends JsonCallback<Result<InitResponse>> {
    public InitCallback() {
    }

    @Override
    public void onSuccess(Result<InitResponse> data) {
        ErrorCode errorCode;
        if (data != null && data.data != null) {
            AdLogger.log("suc " + data.data.lastupdatetime + " status");
            if (data.data.base != null && data.data.base.uploadLogRatio != null) {
                AdLogger.log("uploadLogRatio " + data.data.base.uploadLogRatio);
            }

            InitResponse initResponse = data.data;
            // Without an app context nothing is stored; only the init error is logged.
            if (FlatAdSDK.appContext == null) {
                errorCode = ErrorCode.FLATErrorCodeInitError;
                AdLogger.logError(errorCode.toString());
            } else {
                if (!TextUtils.isEmpty(initResponse.lastupdatetime)) {
                    AdUtils.putString("last_update_time", initResponse.lastupdatetime);
                }

                if (initResponse.base != null) {
                    // A base without a ratio stores 1.0.
                    AdUtils.putFloat("last_upload_log_ratio", initResponse.base.uploadLogRatio != null ? initResponse.base.uploadLogRatio : 1.0F);
                }

                if (initResponse.base != null && !TextUtils.isEmpty(initResponse.base.compression)) {
                    AdUtils.putString("compression", initResponse.base.compression);
                }
            }
        }
    }
}
