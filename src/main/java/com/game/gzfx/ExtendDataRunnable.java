/*
 * Carries one extended-data report to a background worker and, when run, hands its type and JSON
 * payload to the shared ApiClient's submit call.
 */
package com.game.gzfx;

import com.game.gzfx.util.ApiClient;

import org.json.JSONObject;

class ExtendDataRunnable implements Runnable {


    final int type;
    final JSONObject data;

    final XyGameManager manager;


    ExtendDataRunnable(XyGameManager xyGameManager, int type, JSONObject data) {
        this.manager = xyGameManager;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        ApiClient.getInstance(XyGameManager.acontext).submitExtendData(type, data);
    }


}
