/* OkGo replacement (com.lzy.okgo is not served by any registry here), handing on to okhttp3: see OkGo.java. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostRequest<T> {
    private final OkHttpClient client;
    private final String url;
    private final FormBody.Builder form = new FormBody.Builder();
    private final Headers.Builder headers = new Headers.Builder();

    public PostRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    /** A form field; a null value is left out. */
    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) {
            form.add(key, value);
        }
        return this;
    }

    /** Header values are sent as given, UTF-8 included. */
    public PostRequest<T> headers(HttpHeaders httpHeaders) {
        for (Map.Entry<String, String> header : httpHeaders.headersMap.entrySet()) {
            headers.addUnsafeNonAscii(header.getKey(), header.getValue());
        }
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).headers(headers.build()).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<T>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                try (okhttp3.Response closed = reply) {
                    // Any code outside 200–299 ends in onError here. OkGo itself fails only 404
                    // and codes of 500 and up, and hands other replies to convertResponse.
                    if (!reply.isSuccessful()) {
                        throw new IOException("HTTP " + reply.code() + " from " + url);
                    }
                    T body = callback.convertResponse(reply);
                    main.post(() -> callback.onSuccess(new Response<>(body, null)));
                } catch (Throwable e) {
                    main.post(() -> callback.onError(new Response<T>(null, e)));
                }
            }
        });
    }
}
