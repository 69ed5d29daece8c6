/*
 * Load outcome callback: an ErrorCode on failure, the loaded AdContent on success.
 */
package com.torrono.sdk.callback;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.statics.ErrorCode;

public interface AdLoadListener {
    void onLoadFail(ErrorCode errorCode);

    void onLoadSuc(AdContent content);
}
