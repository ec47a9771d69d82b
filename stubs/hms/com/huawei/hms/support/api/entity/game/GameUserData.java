/* Stand-in for Huawei HMS (not served by any registry here): see stubs/hms/com/huawei/android/hms/agent/HMSAgent.java. */
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private final Integer isAuth;
    private final String playerId;
    private final Integer playerLevel;
    private final String ts;
    private final String gameAuthSign;

    public GameUserData(Integer isAuth, String playerId, Integer playerLevel, String ts, String gameAuthSign) {
        this.isAuth = isAuth;
        this.playerId = playerId;
        this.playerLevel = playerLevel;
        this.ts = ts;
        this.gameAuthSign = gameAuthSign;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Integer getPlayerLevel() {
        return playerLevel;
    }

    public String getTs() {
        return ts;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }
}
