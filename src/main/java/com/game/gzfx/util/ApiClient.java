/*
 * Posts JSON to the SDK server over HttpURLConnection and returns the reply text, or null on any
 * failure. request sends the device fields from XyGameService.deviceInfo to the URL it is given.
 * The login, order, upload and extend calls resolve their path against XyGameService.serverUrl, so
 * ConfigManager.init must have set that field first. postLogin also parses the reply into an
 * ApiResult. Every call blocks on network I/O, and Android rejects that on the main thread, so the
 * calls belong on a background thread such as TaskExecutor's.
 */
package com.game.gzfx.util;

import android.content.Context;

import com.game.gzfx.XyGameService;
import com.game.gzfx.domain.ApiResult;
import com.game.gzfx.domain.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SDK服务端接口：JSON over HTTP。配置请求发往 serverUrl，其余接口与它同目录。
 * 服务不可达时返回 null。
 */
public class ApiClient {
    private static ApiClient instance;

    /**
     * Creates the single shared instance on first use. The method is synchronized, so two threads
     * calling at the same time cannot each create one.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * 上报设备信息，返回服务端配置
     */
    public String request(String url) {
        // Reads the static deviceInfo, which must be filled before this runs. A null field is left
        // out of the JSON body.
        DeviceInfo device = XyGameService.deviceInfo;
        JSONObject json = new JSONObject();
        try {
            json.put("imei", device.imei);
            json.put("phoneInfo", device.phoneInfo);
            json.put("appInfo", device.appInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(url, json.toString());
    }

    public ApiResult postLogin(String json) {
        String response = post(endpoint("login"), json);
        if (response == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(response);
            ApiResult result = new ApiResult();
            // A missing key or a JSON null gets a default: code 0, msg empty and data null. For
            // example, a reply of {"msg":"busy"} gives code 0 and msg "busy".
            result.code = JsonUtils.isNull(data, "code") ? 0 : data.getInt("code");
            result.msg = JsonUtils.isNull(data, "msg") ? "" : data.getString("msg");
            // getString on a nested object or array returns its JSON text, so data keeps the raw
            // payload for the caller to parse.
            result.data = JsonUtils.isNull(data, "data") ? null : data.getString("data");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed is reported the same way as an unreachable server, as
            // null.
            return null;
        }
    }

    public String postOrder(String json) {
        return post(endpoint("order"), json);
    }

    /**
     * 上报会话
     */
    public String upload(String json) {
        return post(endpoint("upload"), json);
    }

    /**
     * 上报角色数据
     */
    public String submitExtendData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            // Wraps the role data as {"type":type,"data":data}. Type 1 with service s1, role and
            // grade gives the exact body SdkTest expects at /sdk/extend.
            json.put("type", type);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(endpoint("extend"), json.toString());
    }

    private String endpoint(String name) {
        try {
            // Resolves name against the directory of serverUrl. For example, a serverUrl with the
            // path /sdk/init resolves "order" to /sdk/order. A malformed serverUrl gives null, and
            // post then returns null without connecting.
            return new URL(new URL(XyGameService.serverUrl), name).toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Every failure returns null and is logged: a null url, a status other than 200, or an I/O
     * error. Callers get the same null whatever the cause.
     */
    private String post(String url, String body) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10 seconds, which limits how long a
            // background task stays blocked on a silent server.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is written as UTF-8 to match the charset named in Content-Type. The
                // stream is closed before the response code is requested.
                out.write(body.getBytes("UTF-8"));
            }
            // Only 200 counts as success. Other 2xx statuses such as 201 also return null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.log("服务端返回 " + connection.getResponseCode() + ": " + url);
                return null;
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the body in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    response.write(buffer, 0, n);
                }
            }
            return response.toString("UTF-8");
        } catch (IOException e) {
            Logger.log("连接服务异常: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                connection.disconnect();
            }
        }
    }
}
