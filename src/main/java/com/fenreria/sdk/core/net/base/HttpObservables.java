/*
 * Wraps blocking Http calls as RxJava SingleOnSubscribe sources: a stream GET, a string GET with
 * query parameters, and a string POST. Each one builds an Http through HttpBuilder and registers
 * http.cancel() as the emitter's cancellable, so disposing the subscription cancels the call. It
 * then runs the call on the subscribing thread and emits the result or error. Nothing runs until
 * the Single is subscribed, and the caller, BaseRequest, chooses the scheduler. Results and errors
 * are emitted only while the subscriber is still attached.
 */
package com.fenreria.sdk.core.net.base;

import com.fenreria.sdk.core.net.http.Http;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Cancellable;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpObservables {
    public HttpObservables() {
    }
    public static SingleOnSubscribe<Http.HttpResult<InputStream>> getStream(String url) {
        return new SingleOnSubscribe<Http.HttpResult<InputStream>>() {
            public void subscribe(@NonNull final SingleEmitter<Http.HttpResult<InputStream>> emitter) {
                // Only stream requests set timeout(301000); the string GET and POST set no timeout
                // and keep whatever HttpBuilder defaults to.
                final Http http = (new Http.HttpBuilder(url)).timeout(301000).build();
                emitter.setCancellable(new Cancellable() {
                    public void cancel() {
                        http.cancel();
                    }
                });

                try {
                    Http.HttpResult<InputStream> result = http.getStreamExt();
                    // The isDisposed check keeps a result from being pushed to a subscriber that
                    // has already gone away.
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    // After disposal there is no receiver for onError, so the failure is only
                    // printed.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    public static SingleOnSubscribe<Http.HttpResult<String>> getString(final String url, final Map<String, String> params) {
        return new SingleOnSubscribe<Http.HttpResult<String>>() {
            public void subscribe(@NonNull final SingleEmitter<Http.HttpResult<String>> emitter) throws UnsupportedEncodingException {
                Http.HttpBuilder httpBuilder = new Http.HttpBuilder(url);
                // A null map sends the URL unchanged, with no query parameters appended.
                if (params != null) {
                    // Flattened as key, value, key, value, ...
                    String[] queryParams = new String[params.size() * 2];
                    int index = 0;
                    Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

                    // Example: a map with appKey=k and nonce=x1 becomes ["appKey", "k", "nonce",
                    // "x1"], in the map's own iteration order. The array is sized exactly
                    // params.size() * 2, so every slot is filled.
                    while (iterator.hasNext()) {
                        Entry<String, String> kv = iterator.next();
                        queryParams[index] = kv.getKey();
                        queryParams[index + 1] = kv.getValue();
                        index += 2;
                    }

                    httpBuilder.appendQueryString(queryParams);
                }

                final Http http = httpBuilder.build();
                emitter.setCancellable(new Cancellable() {
                    public void cancel() {
                        http.cancel();
                    }
                });

                try {
                    Http.HttpResult<String> result = http.getExt();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    public static SingleOnSubscribe<Http.HttpResult<String>> post(final String url, final String body) {
        return new SingleOnSubscribe<Http.HttpResult<String>>() {
            public void subscribe(@NonNull final SingleEmitter<Http.HttpResult<String>> emitter) {
                // getBytes() encodes with the platform default charset. A null body throws before
                // the try block, and Single.create then reports it as an error.
                final Http http = (new Http.HttpBuilder(url)).body(body.getBytes()).build();
                emitter.setCancellable(new Cancellable() {
                    public void cancel() {
                        http.cancel();
                    }
                });

                try {
                    Http.HttpResult<String> result = http.postExt();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }

            }
        };
    }
}
