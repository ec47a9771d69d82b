/*
 * Fetches remote SDK configuration off the main thread and stores it in XyGameService's static
 * fields. The background step requests serverUrl through the shared ApiClient, parses the JSON
 * reply into an ApiResult and, on success, fills channels, serverConfig and payUrl. The
 * main-thread step then shows the reply's message as a toast when the result code is not 1. A JSON
 * or null-pointer failure yields a null result, which shows nothing.
 */
package com.game.gzfx;

import android.os.AsyncTask;
import android.widget.Toast;

import com.game.gzfx.domain.ApiResult;
import com.game.gzfx.domain.ChannelInfo;
import com.game.gzfx.domain.ServerConfig;
import com.game.gzfx.util.ApiClient;
import com.game.gzfx.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

class InitTask extends AsyncTask<Void, Void, ApiResult> {
  
     final XyGameManager manager;

    InitTask(XyGameManager xyGameManager) {
        this.manager = xyGameManager;
    }

    protected ApiResult requestConfig(Void... voids) {
        ApiResult r = new ApiResult();
        try {
            ApiClient client = ApiClient.getInstance(XyGameManager.acontext);
            String response = client.request(XyGameService.serverUrl);
            // An empty or null reply is not parsed and becomes code -1 with a connection-error
            // message, so applyResult still shows a toast for it.
            if (response == null || "".equals(response)) {
                r.code = -1;
                r.msg = "连接服务异常";
                return r;
            }
            JSONObject data = new JSONObject(response);
            // getString throws JSONException when "code" is absent, so a reply without it ends in
            // a null result, not code 0.
            String code = data.getString("code");
            r.code = JsonUtils.isNull(data, "code") ? 0 : data.getInt("code");
            r.msg = JsonUtils.isNull(data, "msg") ? "" : data.getString("msg");
            // Config is applied only when code is the string "1" and "data" is present. A missing
            // "c" array throws before anything is stored, so channels, serverConfig and payUrl
            // change together or not at all.
            if (code != null && "1".equals(code) && !JsonUtils.isNull(data, "data")) {
                JSONObject resultData = new JSONObject(data.getString("data"));
                ServerConfig serverConfig = new ServerConfig();
                serverConfig.a = JsonUtils.isNull(resultData, "a") ? "" : resultData.getString("a");
                serverConfig.b = JsonUtils.isNull(resultData, "b") ? "" : resultData.getString("b");
                String payUrl = JsonUtils.isNull(resultData, "d") ? "" : resultData.getString("d");
                XyGameService.channels = JsonUtils.parseArray(ChannelInfo.class, resultData.getJSONArray("c").toString());
                XyGameService.serverConfig = serverConfig;
                XyGameService.payUrl = payUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
        return r;
    }

    @Override
    protected ApiResult doInBackground(Void... voids) {
        return requestConfig(voids);
    }

    protected void applyResult(ApiResult r) {
        super.onPostExecute(r);

        // For example, an empty reply gives code -1 and toasts its connection-error text, while a
        // reply with code 1 shows nothing.
        if (r != null && r.code != 1) {
            Toast.makeText(XyGameManager.acontext, r.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostExecute(ApiResult r) {
        applyResult(r);
    }

}
