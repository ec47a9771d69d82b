/*
 * A small replacement for OkGo (com.lzy.okgo), which no registry serves here, with only what this app
 * calls: OkGo.post(url) sends a real form POST through okhttp3 and calls the callback on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(CLIENT, url);
    }
}
