/* OkGo replacement (com.lzy.okgo is not served by any registry here), handing on to okhttp3: see OkGo.java. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
