/*
 * Keeps the application context from init and builds an app-info string of the package name and
 * version name joined by "||". For example, package com.sh.shwebview at version 1.0 gives
 * com.sh.shwebview||1.0.
 */
package com.game.gzfx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * 包名||版本名
     */
    public static String getAppInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the version stays empty and the result ends in "||".
        return context.getPackageName() + "||" + version;
    }
}
