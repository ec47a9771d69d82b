/*
 * Stand-in for Huawei's HMS agent (HMS sign-in, game centre and billing), which no registry serves here.
 * It is not HMS: it connects at once, signs in one local player, saves player info and shows the float
 * window by logging them, and answers every payment unpaid. Only a test's own call (Game.answerLogin,
 * Pay.answerPay) changes what it answers.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class HMSAgent {
    private static final String TAG = "HMSAgent";

    public static boolean init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        Log.i(TAG, "connect");
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        Log.i(TAG, "checkUpdate");
        handler.onResult(0);
    }

    public static final class Game {
        static final String PLAYER_ID = "900086000001";
        static final int PLAYER_LEVEL = 1;
        private static int loginCode = 0;

        /** Test only: the code the next sign-ins answer (0 signs the local player in). */
        public static void answerLogin(int code) {
            loginCode = code;
        }

        public static void login(LoginHandler handler, int forceLogin) {
            Log.i(TAG, "Game.login: " + loginCode);
            if (loginCode != 0) {
                handler.onResult(loginCode, null);
                return;
            }
            String ts = String.valueOf(System.currentTimeMillis());
            handler.onResult(0, new GameUserData(1, PLAYER_ID, PLAYER_LEVEL, ts, sign(PLAYER_ID + PLAYER_LEVEL + ts)));
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            Log.i(TAG, "Game.savePlayerInfo: area=" + info.area + " role=" + info.role + " rank=" + info.rank);
            handler.onResult(0);
        }

        public static void showFloatWindow(Activity activity) {
            Log.i(TAG, "Game.showFloatWindow");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.i(TAG, "Game.hideFloatWindow");
        }

        /**
         * Here gameAuthSign is a SHA-256 digest without any key, in Base64, of the player id,
         * level and timestamp, for example of "9000860000011" followed by ts, which any code can
         * compute. In HMS the sign comes from Huawei's side and the app cannot produce it.
         */
        private static String sign(String data) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
                return Base64.getEncoder().encodeToString(digest);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Pay {
        private static int payCode = -1;
        private static PayResultInfo payResult;

        /** Test only: what the next payments answer; unpaid (-1, no result) until a test sets it. */
        public static void answerPay(int code, PayResultInfo result) {
            payCode = code;
            payResult = result;
        }

        public static void pay(PayReq req, PayHandler handler) {
            Log.i(TAG, "Pay.pay: " + req.requestId + " " + req.amount + " " + req.currency + ": " + payCode);
            handler.onResult(payCode, payResult);
        }
    }
}
