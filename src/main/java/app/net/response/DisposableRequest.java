/*
 * Wraps an RxJava subscription as an HttpRequest, so that cancel() disposes it and stops further
 * delivery to its subscriber.
 */
package app.net.response;

import com.fenreria.sdk.core.net.base.HttpRequest;

import io.reactivex.disposables.Disposable;

public class DisposableRequest implements HttpRequest {
    public Disposable disposable;

    public DisposableRequest(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
