/*
 * Runs HTTP calls as RxJava Singles. Each public method builds a ResponseHandler from the parser
 * and callback, runs the request on the shared HttpSchedulers pool, moves the result to the
 * Android main thread and routes it to the handler. A status-200 body goes to parseBody, while any
 * other status or a thrown error goes to handleResult. The signed getContent first computes a
 * signature on the computation scheduler, puts it into the parameter map as "signature", and only
 * then performs the GET. Each method returns a DisposableRequest wrapping the subscription's
 * Disposable.
 */
package com.fenreria.sdk.core.net.base;

import app.sdk.internal.SignUtil;
import app.net.response.ResponseHandler;
import app.net.response.DisposableRequest;

import com.fenreria.sdk.core.net.http.Http;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.security.DigestException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    public BaseRequest() {
    }

    // Computes the request signature over the parameters plus the app secret.
    public static Single<String> signParams(Map<String, String> params, String appSecret) {
        return Single.create(emitter -> {
            try {
                // Copying into a new map lets appSecret join the signed set without being written
                // into params, which later becomes the query string. The secret therefore shapes
                // the signature but is not sent in the URL.
                Map<String, Object> map = new HashMap<>();
                for (String key : params.keySet()) {
                    map.put(key, params.get(key));
                }
                map.put("appSecret", appSecret);
                String sign = SignUtil.sign(map);
                emitter.onSuccess(sign);
            } catch (DigestException e) {
                // The DigestException becomes a plain Exception thrown from the create block,
                // which RxJava delivers as an error, so it ends in handleResult(null, throwable).
                throw new Exception("signature error");
            }
        });
    }

    /**
     * Unsigned GET: the params go straight into the query string with no signature step.
     */
    public static <T> HttpRequest getContent(String url, Map<String, String> params, ResultParse<T> parse, RequestCallback<T> callback) {
        ResponseHandler<T> handler = new ResponseHandler(parse, callback);
        Disposable subscribe =
                Single.create(HttpObservables.getString(url, params))
                        .subscribeOn(HttpSchedulers.http())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Http.HttpResult<String>>() {
                            @Override
                            public void accept(Http.HttpResult<String> result) {
                                // Only status 200 is parsed. Any other status passes the whole
                                // result to handleResult with a null throwable, so the handler can
                                // still see the code.
                                if (result.code == 200) {
                                    handler.parseBody(result.data);
                                } else {
                                    handler.handleResult(result, null);
                                }

                            }
                        }, (throwable) -> {
                            handler.handleResult(null, throwable);
                        });
        return new DisposableRequest(subscribe);
    }

    /**
     * Signed GET: the signature is computed over params exactly as passed in, and the map must
     * accept put because the signature is stored into it before sending.
     */
    public static <T> HttpRequest getContent(String url, Map<String, String> params, String appSecret, ResultParse<T> parse, RequestCallback<T> callback) {
        ResponseHandler<T> handler = new ResponseHandler(parse, callback);
        Disposable subscribe =
                BaseRequest.signParams(params, appSecret)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(HttpSchedulers.http())
                        .flatMap(new Function<String, Single<Http.HttpResult<String>>>() {
                            @Override
                            public Single<Http.HttpResult<String>> apply(@NonNull String sign) {
                                // The signature is added after signing, so it is not part of its
                                // own input, and it travels as an ordinary query parameter beside
                                // the others.
                                params.put("signature", sign);
                                return Single.create(HttpObservables.getString(url, params));
                            }
                        })
                        .subscribeOn(HttpSchedulers.http())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Http.HttpResult<String>>() {
                            @Override
                            public void accept(Http.HttpResult<String> result) {
                                if (result.code == 200) {
                                    handler.parseBody(result.data);
                                } else {
                                    handler.handleResult(result, null);
                                }
                            }
                        }, (throwable) -> {
                            handler.handleResult(null, throwable);
                        });
        return new DisposableRequest(subscribe);
    }

    /**
     * POST sends the body as given, with no signature, and uses the same 200, other-status and
     * error routing as the GETs.
     */
    public static <T> HttpRequest postContent(String url, String body, ResultParse<T> parse, RequestCallback<T> callback) {
        ResponseHandler<T> handler = new ResponseHandler(parse, callback);
        Disposable subscribe = Single.create(HttpObservables.post(url, body))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http.HttpResult<String>>() {
                    @Override
                    public void accept(Http.HttpResult<String> result) {
                        if (result.code == 200) {
                            handler.parseBody(result.data);
                        } else {
                            handler.handleResult(result, null);
                        }
                    }
                }, (throwable) -> {
                    handler.handleResult(null, throwable);
                });
        return new DisposableRequest(subscribe);
    }
}
