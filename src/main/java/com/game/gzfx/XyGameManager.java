/*
 * Singleton entry point that a host app calls to drive the game SDK. Building the instance starts
 * XyGameService, copies the encryption values into its static fields, gathers device details and,
 * when a network is connected, runs InitTask to fetch server configuration. Later calls share
 * static state in XyGameService: loggedIn gates payment and the floating window, and session
 * decides whether recycle uploads data before stopping the service. Login and payment screens get
 * their listeners through static fields on their activities, set just before the screen starts.
 */
package com.game.gzfx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.game.gzfx.domain.DesDeclaration;
import com.game.gzfx.domain.DeviceInfo;
import com.game.gzfx.domain.OnLoginListener;
import com.game.gzfx.domain.OnPaymentListener;
import com.game.gzfx.ui.ChargeActivity;
import com.game.gzfx.ui.LoginActivity;
import com.game.gzfx.util.AppUtils;
import com.game.gzfx.util.ConfigManager;
import com.game.gzfx.util.Logger;
import com.game.gzfx.util.NetworkImpl;
import com.game.gzfx.util.TaskExecutor;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK管理类
 */
public class XyGameManager {

    /**
     * Context shared across this package, set by the first getInstance call and used by the tasks,
     * the runnable and every screen launch and service call in this class.
     */
    static Context acontext;

    private static XyGameManager instance;

    /**
     * The service is started first, then key, IV and secret from a new DesDeclaration are copied
     * into XyGameService before init builds device data and requests configuration.
     */
    private XyGameManager(Context context) {
        /**
         * 开启服务
         */
        XyGameService.startGameService(context);
        Logger.log("inde===");
        XyGameService.desDeclaration = new DesDeclaration();
        XyGameService.desKey = XyGameService.desDeclaration.getKeyValue();
        XyGameService.desIv = XyGameService.desDeclaration.getIv();
        XyGameService.desSecret = XyGameService.desDeclaration.getK();

        Logger.log("init===");
        init();
        Logger.log("end===");
    }

    /**
     * 获取管理类实例
     * @param context 上下文参数
     * @return 管理类实例
     */
    public synchronized static XyGameManager getInstance(Context context) {
        Logger.log("实例化1.0.6");
        // A call from a non-main thread is only logged; the instance is still created or returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger.log("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            acontext = context;
            instance = new XyGameManager(context);
        }

        // A later call never replaces an existing acontext; only a null one is refilled from the
        // context passed in.
        if (acontext == null) {
            acontext = context;
        }
        return instance;
    }


    /**
     * Stores device details in XyGameService.deviceInfo before deciding on the network request;
     * with no connection a toast is shown and InitTask is not started or retried here.
     */
    private void init() {
        Intent intent = new Intent(acontext, XyGameService.class);
        acontext.startService(intent);
        ConfigManager.getInstance().init(acontext, "");

        TelephonyManager tm = (TelephonyManager) acontext.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo device = new DeviceInfo();

        // Android 6.0动态权限处理
        if(Build.VERSION.SDK_INT>=23){
            if (ActivityCompat.checkSelfPermission(acontext, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                device.imei = "无法获取用户IMEIL";
                device.phoneInfo = "无手机||"+ Build.MODEL+"||android"+android.os.Build.VERSION.RELEASE;

            }else{
                device.imei = tm.getDeviceId();
                // phoneInfo joins line number, model and OS release with "||"; for release 8.0 it
                // ends in "||android8.0".
                device.phoneInfo = tm.getLine1Number() + "||" + Build.MODEL+"||android"+android.os.Build.VERSION.RELEASE;
            }
        }else{
            device.imei = tm.getDeviceId();
            device.phoneInfo = tm.getLine1Number() + "||" + Build.MODEL+"||android"+android.os.Build.VERSION.RELEASE;
        }

        device.appInfo = AppUtils.getAppInfo(acontext);
        XyGameService.deviceInfo = device;
        AppUtils.init(acontext);
        if (NetworkImpl.isNetWorkConneted(acontext)) {
            InitTask task = new InitTask(this);
            task.execute();
        } else {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用账号登录界面
     * @param context 上下文参数
     * @param isShowQuicklogin 是否显示快速登录
     * @param listener 登录回调接口
     */
    public void showLogin(Context context, boolean isShowQuicklogin, OnLoginListener listener) {
        // 将接口实现类当作参数传入登录界面
        LoginActivity.loginlistener = listener;
        Logger.log("testmsg====sdkManaget---调用登录接口");
        // 判断网络是否连接
        if (NetworkImpl.isNetWorkConneted(acontext)) {
            // Both branches start LoginActivity with the same extra; offline only adds a toast
            // first. The context parameter is not used, so FLAG_ACTIVITY_NEW_TASK is needed for
            // launching from acontext, which may not be an Activity.
            Intent intent = new Intent(acontext, LoginActivity.class);
            intent.putExtra("isShowQuikLogin", isShowQuicklogin);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            acontext.startActivity(intent);
        } else {
            Toast.makeText(acontext, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(acontext, LoginActivity.class);
            intent.putExtra("isShowQuikLogin", isShowQuicklogin);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            acontext.startActivity(intent);
        }
    }

    /**
     * 调用账号充值界面
     * @param context 上下文参数
     * @param roleid 角色id
     * @param money 充值金额
     * @param serverid 服务器id
     * @param productname 商品名称
     * @param productdesc 商品描述
     * @param fcallbackurl cp自定义参数，作为 attach 传入
     * @param onPaymentlistener 充值回调接口
     */
    public void showPay(Context context, String roleid, String money, String serverid, String productname, String productdesc, String fcallbackurl, OnPaymentListener onPaymentlistener) {
        // 判断网络是否连接
        if (!NetworkImpl.isNetWorkConneted(context)) {
            // Offline payment is refused before the login check is reached.
            Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断在调用充值接口之前，是否已经完成登录操作
        if (XyGameService.loggedIn) {
            if (!NetworkImpl.isNetWorkConneted(context)) {
                Toast.makeText(context, "网络连接错误，请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // money must be digits only: "12" becomes 12, while "", "12.5" or "-1" get the toast.
            // A digit string beyond int range, such as "3000000000", makes parseInt throw
            // NumberFormatException to the caller.
            if (money == null || "".equals(money) || !money.matches("[0-9]+")) {
                Toast.makeText(context, "请输入金额,金额为数字", Toast.LENGTH_SHORT).show();
            } else {
                int amount = Integer.parseInt(money);
                Intent intent = new Intent(context, ChargeActivity.class);
                // 将接口实现传入充值界面
                ChargeActivity.PaymentCallback = onPaymentlistener;
                intent.putExtra("roleid", roleid);
                intent.putExtra("money", amount);
                intent.putExtra("serverid", serverid);
                intent.putExtra("productname", productname);
                intent.putExtra("productdesc", productdesc);
                intent.putExtra("fcallbackurl", "");
                intent.putExtra("attach", fcallbackurl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 数据上报
     * @param type 上报类型
     * @param info 上报的json字符串
     */
    public void submitExtendData(int type, JSONObject info) {
        // getString throws at the first absent key, so later fields stay empty: with "role"
        // missing, grade keeps its value while role and service remain "".
        String grade = "";
        String role = "";
        String service = "";
        try {
            grade = info.getString("grade");
            role = info.getString("role");
            service = info.getString("service");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GamePlayerInfo playerInfo = new GamePlayerInfo();
        playerInfo.area = service;
        playerInfo.rank = grade;
        playerInfo.role = role;
        // The same data goes two ways: to HMS as player info, whose result SavePlayerInfoHandler
        // only logs, and to the SDK server through ExtendDataRunnable on TaskExecutor.
        HMSAgent.Game.savePlayerInfo(playerInfo, new SavePlayerInfoHandler(this));
        ExtendDataRunnable runnable = new ExtendDataRunnable(this, type, info);
        TaskExecutor.getInstance().execute(runnable);
    }


    /**
     * 显示浮点信息
     */
    public void showFloatView() {
        // 判断是否已经完成登录操作
        if (!XyGameService.loggedIn) {
            return;
        }
        Logger.log("浮点启动");
        // acontext is cast to Activity, so the SDK must have been created with an Activity; any
        // other Context type throws ClassCastException here.
        HMSAgent.Game.showFloatWindow((Activity) acontext);
        Logger.log("testmsg====ssss---浮点启动");
    }
    /**
     * 隐藏浮点信息
     */
    public void removeFloatView() {
        if (!XyGameService.loggedIn) {
            return;
        }
        // Uses the same Activity cast as showFloatView and is likewise skipped before login.
        HMSAgent.Game.hideFloatWindow((Activity) acontext);
        Logger.log("testmsg====ssss---浮点隐藏");
    }

    /**
     * 回收资源
     */
    public void recycle() {
        Logger.log("回收资源");

        // Data is uploaded only when a session exists; the service is stopped at once either way,
        // and RecycleTask stops it again and clears loggedIn once its upload returns.
        if (XyGameService.session != null) {
            RecycleTask task = new RecycleTask(this);
            task.execute();
        }
        Intent intent = new Intent(acontext, XyGameService.class);
        acontext.stopService(intent);
    }
    //加载ndk动态库
    static {
        // Loads the native xy_game library when the class is first initialised, before getInstance
        // can run; a missing library makes class loading fail with UnsatisfiedLinkError.
        System.loadLibrary("xy_game");
    }


}
