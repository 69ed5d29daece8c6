package garbeLix;

import a4hZty7_nabob.FormBody;
import a4hZty7_nabob.HttpClient;
import a4hZty7_nabob.Callback;
import a4hZty7_nabob.MediaType;
import a4hZty7_nabob.Request;
import a4hZty7_nabob.RequestBody;
import a4hZty7_nabob.Response;

import java.io.IOException;

import wKYEVcm_nabob.wKYEVcm_nabob_2;

public class HttpUtils {

    public static String getSync(String url) {
        a4hZty7_nabob.HttpClient httpClient = new HttpClient();
        a4hZty7_nabob.Request request = new Request.Builder().url(url).build();
        String msg = null;
        try (a4hZty7_nabob.Response response = httpClient.newCall(request).execute()) {
            msg = response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static void getAsync(String url, a4hZty7_nabob.Callback callback) {
        HttpClient httpClient = new HttpClient();
        Request request = new Request.Builder().url(url).build();
        httpClient.newCall(request).enqueue(callback);
    }

    public static String postBody(String url, String bodyParams) {
        HttpClient httpClient = new HttpClient();
        RequestBody body = RequestBody.create(MediaType.parse(wKYEVcm_nabob_2.FenviZo(new byte[]{}, "")), bodyParams);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        String msg = null;
        try {
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException(wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + response);
            }
            msg = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return msg;
    }

    public static void postAsync(String url, a4hZty7_nabob.Callback callback) {
        String postUrl = wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
        HttpClient httpClient = new HttpClient();
        MediaType mediaType = MediaType.parse(wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        //创建请求的参数body
        FormBody body = new FormBody.Builder()
                .build();
        //创建一个请求
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            //执行请求
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
