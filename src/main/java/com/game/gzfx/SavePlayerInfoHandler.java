/*
 * Receives the result of the HMS save-player-info call made in submitExtendData and only logs the
 * result code.
 */
package com.game.gzfx;

import com.game.gzfx.util.Logger;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;

class SavePlayerInfoHandler implements SaveInfoHandler {

    final XyGameManager manager;

    SavePlayerInfoHandler(XyGameManager xyGameManager) {
        this.manager = xyGameManager;
    }

    @Override
    public void onResult(int resultCode) {
        Logger.log("testmsg====savePlayerInfo---" + resultCode);
    }
}
