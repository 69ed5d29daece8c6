/*
 * Response callback whose success handler ignores the result; error handling is inherited
 * unchanged.
 */
package ads.init.params;

import com.torrono.sdk.callback.JsonCallback;
import com.torrono.sdk.response.Result;

public final class SilentCallback extends JsonCallback<Result> {
    public SilentCallback() {
    }

    @Override
    public void onSuccess(Result s) {
    }
}
