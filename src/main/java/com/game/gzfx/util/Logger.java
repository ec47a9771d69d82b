/*
 * Sends SDK debug messages to Logcat under the single tag XyGame.
 */
package com.game.gzfx.util;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {
    private static final String TAG = "XyGame";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
