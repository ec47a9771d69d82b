/*
 * Foreground service that also serves as the SDK's static store: key material, session, login
 * flag, device details, server configuration, channels and URLs sit in public static fields
 * written by XyGameManager, InitTask and RecycleTask. startGameService starts it only when no
 * running instance is found. Each start command promotes it to the foreground and asks the system
 * to recreate it if killed.
 */
package com.game.gzfx;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.game.gzfx.domain.ChannelInfo;
import com.game.gzfx.domain.DesDeclaration;
import com.game.gzfx.domain.DeviceInfo;
import com.game.gzfx.domain.SdkSession;
import com.game.gzfx.domain.ServerConfig;
import com.game.gzfx.util.Logger;

import java.util.List;

/**
 * @description 前台服务类用户管理用户信息存储
 */
public class XyGameService extends Service {

    /**
     * 加密密钥
     */
    public static byte[] desKey;


    /**
     * 加密Iv
     */
    public static byte[] desIv;

    /**
     * 加密秘钥
     */
    public static char[] desSecret;

    /**
     * 当前服务全局session
     */
    public static SdkSession session;
    /**
     * 是否登录过
     */
    public static boolean loggedIn;

    public static int flag = 1;
    /**
     * 全局 device 数据
     */
    public static DeviceInfo deviceInfo;
    /**
     * 存储服务配置
     */
    public static ServerConfig serverConfig;
    /**
     * 存储渠道信息
     */
    public static ChannelInfo[] channels;

    static DesDeclaration desDeclaration;

    /**
     * 当前服务上下文
     */
    private static Context appContext;
    public static String payUrl;
    public static String appId;
    public static String serverUrl;
    public static String token;


    /**
     * 启动当前控制台后台服务
     * @param context 上下文参数
     */
    public static void startGameService(Context context) {
        Logger.log("Service==启动");
        if (!isServiceRunning(context)) {
            // appContext is recorded only on the branch that starts the service, so it stays unset
            // when the service was already running.
            appContext = context;
            Intent intent = new Intent(context, XyGameService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }

        Logger.log("Service==结束");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground runs on every start command, including repeated startService calls from
        // XyGameManager, and START_STICKY asks the system to recreate the service after it is
        // killed.
        startForegroundNotice();
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启用前台服务
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void startForegroundNotice() {
        // The notification has icon 0 and empty texts, and its PendingIntent wraps an empty
        // Intent; startForeground uses notification id 1.
        Notification notification = new Notification(0, "", System.currentTimeMillis());
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notification.setLatestEventInfo(this, "", "", pi);
        startForeground(1, notification);
    }

    /**
     * 查询服务是否打开
     *
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the loop compares each entry's fully
        // qualified class name with this class, and a null or empty list means not running.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null || runningServices.size() == 0) {
            return false;
        }

        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(XyGameService.class.getName())) {
                return true;
            }
        }

        return false;
    }

}
