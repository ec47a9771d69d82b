/*
 * Uploads the current session as JSON in the background, then on the main thread clears the login
 * flag and stops XyGameService. Because onPostExecute runs after doInBackground, loggedIn is
 * cleared only once the upload call has returned.
 */
package com.game.gzfx;

import android.content.Intent;
import android.os.AsyncTask;

import com.game.gzfx.domain.SdkSession;
import com.game.gzfx.util.ApiClient;

import org.json.JSONObject;

class RecycleTask extends AsyncTask<Void, Void, Void> {
  
     final XyGameManager manager;

    RecycleTask(XyGameManager xyGameManager) {
        this.manager = xyGameManager;
    }

    protected Void uploadPlayerData(Void... voids) {
        // session is used without a null check; XyGameManager.recycle creates this task only when
        // session is non-null.
        SdkSession session = XyGameService.session;
        JSONObject obj = session.toJson();
        ApiClient client = ApiClient.getInstance(XyGameManager.acontext);
        client.upload(obj.toString());
        return null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return uploadPlayerData(voids);
    }

    protected void finishRecycle(Void aVoid) {
        super.onPostExecute(aVoid);
        XyGameService.loggedIn = false;
        Intent intent = new Intent(XyGameManager.acontext, XyGameService.class);
        XyGameManager.acontext.stopService(intent);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishRecycle(aVoid);
    }
}
