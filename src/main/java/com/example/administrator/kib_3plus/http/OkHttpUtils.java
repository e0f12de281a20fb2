/*
 * Sends form, pre-encoded, JSON and GET requests through one shared OkHttpClient. All methods
 * except postAsynHttp go through enqueue, which reads the whole reply on OkHttp's worker thread.
 * It then posts either onResponse with the body text or onError to the main thread. postAsynHttp
 * instead gives OkHttp's own Callback the raw response on the worker thread.
 */
package com.example.administrator.kib_3plus.http;

import android.os.Handler;
import android.os.Looper;

import com.example.administrator.kib_3plus.Utils.Logger;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版本的网络请求：异步发出，结果在主线程交给 ResultCallBack（tag 只用于日志）
 */
public enum OkHttpUtils {
    INSTANCE;

    private static final String TAG = "OkHttpUtils";
    /**
     * One client for the process, so all calls share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract static class ResultCallBack<T> {
        public abstract void onResponse(T response);

        public abstract void onError(Request request, Exception e);
    }

    /** 表单 POST */
    public void postAsynAvater(String url, ResultCallBack<String> callBack, Map<String, String> params, String tag) {
        enqueue(new Request.Builder().url(url).post(form(params)).build(), callBack, tag);
    }

    private static FormBody form(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return body.build();
    }

    /** 参数已拼成 "a=1&b=2" 的 POST */
    public void postAsynByParmas(String url, ResultCallBack<String> callBack, String params, String tag) {
        // The string is sent as is, so the caller must already have URL-encoded each value.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), params);
        enqueue(new Request.Builder().url(url).post(body).build(), callBack, tag);
    }

    /** JSON 内容的 POST */
    public void postJsonAvater(String url, ResultCallBack<String> callBack, String json, String tag) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().url(url).post(body).build(), callBack, tag);
    }

    /** 表单 POST，应答原样交给 okhttp 的 callback（不转到主线程）；tag 随请求带回 */
    public void postAsynHttp(String url, Callback callback, Map<String, String> params, String tag) {
        Logger.i(TAG, tag + " : " + url);
        // The tag is attached to the Request, so the callback can read it back from
        // call.request().
        client.newCall(new Request.Builder().url(url).post(form(params)).tag(tag).build()).enqueue(callback);
    }

    public void getAsyncWithoutParms(String url, ResultCallBack<String> callBack, String tag) {
        enqueue(new Request.Builder().url(url).get().build(), callBack, tag);
    }

    private void enqueue(final Request request, final ResultCallBack<String> callBack, final String tag) {
        Logger.i(TAG, tag + " : " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures, timeouts and cancellation land here and reach the caller on
                // the main thread with the original request.
                handler.post(() -> callBack.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read fully here on the worker thread, so the main thread never performs network
                // I/O.
                final String body = response.body() == null ? "" : response.body().string();
                // Any status outside 200 to 299 goes to onError as an IOException such as "HTTP
                // 404", and the body read above is dropped.
                if (response.isSuccessful()) {
                    handler.post(() -> callBack.onResponse(body));
                } else {
                    handler.post(() -> callBack.onError(request, new IOException("HTTP " + response.code())));
                }
            }
        });
    }
}
