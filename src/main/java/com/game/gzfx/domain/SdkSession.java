/*
 * Holds the signed-in session's names, tokens and device fields, and writes them into a JSON
 * object whose keys match the field names. Any field that is null is left out of the result,
 * because JSONObject.put with a null value removes the key. The catch only handles put's checked
 * exception, so a partly filled object can still be returned.
 */
package com.game.gzfx.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录会话
 */
public class SdkSession {
    public String username;
    public String userId;
    public String token;
    public String gameToken;
    public String imei;
    public String deviceDesc;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("userId", userId);
            json.put("token", token);
            json.put("gameToken", gameToken);
            json.put("imei", imei);
            json.put("deviceDesc", deviceDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
