/*
 * Wraps OkHttp for one-off GET and POST calls. The synchronous methods block the calling thread
 * and return the response body as a string, or null when the call throws. The asynchronous ones
 * enqueue the call and pass the outcome to the caller's Callback. Each method builds its own
 * OkHttpClient, so no connection pool, timeout or other state is shared between calls.
 */
package garbeLix;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import wKYEVcm_nabob.wKYEVcm_nabob_2;

public class HttpUtils {

    public static String getSync(String url) {
        okhttp3.OkHttpClient httpClient = new OkHttpClient();
        okhttp3.Request request = new Request.Builder().url(url).build();
        String msg = null;
        // try-with-resources closes the Response, and with it the body, even when reading fails;
        // any exception is printed and leaves msg null.
        try (okhttp3.Response response = httpClient.newCall(request).execute()) {
            msg = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static void getAsync(String url, okhttp3.Callback callback) {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and OkHttp later calls onResponse or onFailure on one of its
        // own worker threads rather than the caller's thread.
        httpClient.newCall(request).enqueue(callback);
    }

    public static String postBody(String url, String bodyParams) {
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse(wKYEVcm_nabob_2.FenviZo(new byte[]{}, "")), bodyParams);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        String msg = null;
        try (Response response = httpClient.newCall(request).execute()) {
            // A non-2xx status is turned into an IOException so it takes the same path as a
            // network failure: it is printed and null is returned.
            if (!response.isSuccessful()) {
                throw new IOException(wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + response);
            }
            msg = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static void postAsync(String url, okhttp3.Callback callback) {
        String postUrl = wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
        OkHttpClient httpClient = new OkHttpClient();
        MediaType mediaType = MediaType.parse(wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        //创建请求的参数body
        FormBody body = new FormBody.Builder()
                .build();
        //创建一个请求
        Request request = new Request.Builder().url(url).post(body).build();
        // Only exceptions raised while enqueueing land in this catch; the request posts an empty
        // form, and failures of the call itself reach the callback's onFailure.
        try {
            //执行请求
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
