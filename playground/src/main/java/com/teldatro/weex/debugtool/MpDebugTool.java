/*
 * Static entry point that gates a floating debug overlay service behind an enabled flag and the
 * overlay permission. It also hands host data (a system info map, the app id, an OkHttp
 * interceptor) to the rest of the tool. init must run first: it stores the application context and
 * subscribes to foreground changes, and the start, stop and restart paths return early while the
 * context is null. Each of these talks to MpDebugToolService only through intents carrying
 * KEY_ACTION. sDebugToolStarted records the last requested state, so a return to the foreground
 * can bring back a service that has stopped running.
 */
package com.teldatro.weex.debugtool;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.teldatro.weex.debugtool.monitor.RequestMonitorHelper;
import com.teldatro.weex.debugtool.utils.ForegroundDetector;
import com.teldatro.weex.debugtool.utils.SystemInfoHolder;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 小程序调试工具入口
 */
public class MpDebugTool {

    private static Context sContext;
    /**
     * Set only through setDebugToolEnabled; start and restart do nothing while it is false.
     */
    private static boolean sDebugToolEnabled;
    /**
     * True once a start or restart intent has been sent and false after stopDebugTool; it reflects
     * the request, not whether the service is alive, which is why onChangeToForeground also asks
     * isDebugServiceRunning.
     */
    private static boolean sDebugToolStarted;

    private static String sAppId;

    /**
     * Forwards foreground changes reported by ForegroundDetector to the private handlers below.
     */
    private static ForegroundDetector.ForegroundListener sForegroundListener = new ForegroundDetector.ForegroundListener() {
        @Override
        public void onForeground() {
            MpDebugTool.onChangeToForeground();
        }

        @Override
        public void onBackground() {
            MpDebugTool.onChangeToBackground();
        }
    };

    /**
     * 初始化
     */
    public static void init(Application context) {
        sContext = context;

        // register lifecycle listener
        ForegroundDetector.init(sContext);
        ForegroundDetector.getInstance().addListener(sForegroundListener);
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebugToolEnabled() {
        return sDebugToolEnabled;
    }

    public static String getAppId() {
        return sAppId;
    }

    /**
     * if enabled == false and started == true, will do actual stop and set started == false
     */
    public static void setDebugToolEnabled(boolean enabled) {
        // 如果已启动，这里要进行停止处理，已显示的悬浮窗移除掉
        if (!enabled && sDebugToolStarted) {
            // Stopping runs before the flag changes and only when something was started; disabling
            // a tool that never started only clears the flag.
            stopDebugTool();
        }
        sDebugToolEnabled = enabled;
        // The same flag also switches Weex log output on or off.
        WXLogUtils.setLogEnable(sDebugToolEnabled);
    }

    public static void startDebugTool() {
        if (sContext == null) return;
        if (!sDebugToolEnabled) return;
        if (sDebugToolStarted) return;
        // Without overlay permission only a toast appears and sDebugToolStarted stays false, so a
        // later call can try again.
        if (!isFloatingEnabled(sContext)) {
            Toast.makeText(sContext, "使用调试工具请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(sContext, MpDebugToolService.class);
            intent.putExtra(MpDebugToolService.KEY_ACTION, MpDebugToolService.ACTION_START);
            sContext.startService(intent);
            // The flag is set as soon as the intent is sent, without waiting for the service to
            // confirm.
            sDebugToolStarted = true;
        }
    }

    public static void stopDebugTool() {
        if (sContext == null) return;
        if (!sDebugToolStarted) return;
        // The stop intent goes only to a running service, since startService would otherwise
        // create a new instance just to receive it.
        if (isDebugServiceRunning()) {
            Intent intent = new Intent(sContext, MpDebugToolService.class);
            intent.putExtra(MpDebugToolService.KEY_ACTION, MpDebugToolService.ACTION_STOP);
            sContext.startService(intent);
        }
        // Cleared even when the service was already gone, so the next startDebugTool sends a fresh
        // start.
        sDebugToolStarted = false;
    }

    /**
     * 设置当前的用户数据
     */
    public static void setCurrentSystemInfo(HashMap<String, Object> map) {
        SystemInfoHolder.set(map);
    }

    /**
     * 设置当前宿主appId
     */
    public static void setAppId(String appId) {
        sAppId = appId;
    }

    /**
     * 用于拦截发出去的网络请求并记录请求信息
     */
    public static void addRequestMonitorInterceptor(OkHttpClient.Builder builder) {
        if (builder == null) return;
        // addInterceptor registers an application interceptor, so each call made through the built
        // client passes it once.
        builder.addInterceptor(RequestMonitorHelper.getInterceptor());
    }

    private static void onChangeToForeground() {
        // Example: started is true but the service is no longer listed while the app was in the
        // background, so coming back sends a restart.
        if (sDebugToolStarted && !isDebugServiceRunning()) {
            // 重启动Service
            restartDebugTool();
        }
    }

    private static void onChangeToBackground() {
    }

    /**
     * Skips the sDebugToolStarted check because its only caller already requires it to be true,
     * and sends ACTION_RESTART, which the service honours only when its own views are not up.
     */
    private static void restartDebugTool() {
        if (sContext == null) return;
        if (!sDebugToolEnabled) return;
        if (!isFloatingEnabled(sContext)) {
            Toast.makeText(sContext, "使用调试工具请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(sContext, MpDebugToolService.class);
            intent.putExtra(MpDebugToolService.KEY_ACTION, MpDebugToolService.ACTION_RESTART);
            sContext.startService(intent);
            sDebugToolStarted = true;
        }
    }

    private static boolean isFloatingEnabled(Context context) {
        if (context == null) return false;
        // Before Android 6.0 (API 23) drawing overlays is not a runtime permission, so it is
        // treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * 检查调试Service是否正在运行
     */
    private static boolean isDebugServiceRunning() {
        ActivityManager manager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services reported are scanned, matched by the service's fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(30);
        if (services.size() <= 0) return false;
        boolean isRunning = false;
        for (int i = 0; i < services.size(); i++) {
            if (TextUtils.equals(MpDebugToolService.class.getName(), services.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
