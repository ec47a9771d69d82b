/*
 * Parses an OkGo response body with Gson into the type argument that a subclass fixes.
 */
package com.sh.shwebview.net

import com.google.gson.Gson
import com.lzy.okgo.callback.AbsCallback

import java.lang.reflect.ParameterizedType

/**
 * 把返回的JSON解析为子类声明的类型 T
 */
abstract class JsonCallback<T> : AbsCallback<T>() {
    override fun convertResponse(response: okhttp3.Response): T {
        // T is read from the subclass's generic superclass, so the subclass must name T
        // concretely, for example object : JsonCallback<UserInfo>.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return Gson().fromJson(response.body!!.charStream(), type)
    }
}
