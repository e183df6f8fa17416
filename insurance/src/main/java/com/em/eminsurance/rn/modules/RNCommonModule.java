/*
 * Bridges JavaScript calls to native app services. These include key-value storage through
 * FBaseBridgeManager, web containers, the system browser, the dialer and the store listing. Others
 * cover environment lookup and switching, bundle downloads and version saving, and restarting or
 * exiting the process. Most methods settle a promise: they resolve with a short status string or a
 * value, or reject with a Throwable whose message includes the exception text. sendMessageToRNJS
 * pushes NativeEvent device events to JS, and triggerNativeEvent lets JS send such an event
 * through native code. URLs are checked by isValidUrl and download paths by isInsideFolder before
 * use.
 */
package com.em.eminsurance.rn.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.em.eminsurance.activity.Feedback2EmActivity;
import com.em.eminsurance.activity.WebViewActivity;
import com.em.eminsurance.base.FBaseBridgeManager;
import com.em.eminsurance.base.FBasePhoneManager;
import com.em.eminsurance.base.StaticVariable;
import com.em.eminsurance.util.FileUtil;
import com.em.eminsurance.util.NetworkUtils;
import com.em.eminsurance.view.SplashScreen;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

@ReactModule(name = RNCommonModule.NAME)
public class RNCommonModule extends ReactContextBaseJavaModule {
    public static final String NAME = "RNCommonModule";

    /**
     * These two empty methods exist so that a NativeEventEmitter built on this module in JS has
     * the methods it calls.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    /**
     * Kept so that sendMessageToRNJS can reach the JS event emitter.
     */
    private ReactApplicationContext reactContext;

    RNCommonModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 获取本地存储的userInfo信息
     *
     * @param promise
     */
    @ReactMethod
    public void getUserInfo(Promise promise) {
        try {
            // Reads the same "userInfo" key that setUserInfo writes.
            String userDataJson = FBaseBridgeManager.getLocalItem("userInfo");
            promise.resolve(userDataJson);
        } catch (Exception e) {
            promise.reject(new Throwable("获取本地用户信息失败：" + e.getMessage()));
        }
    }

    /**
     * 设置或更新本地存储的userInfo信息
     *
     * @param userInfo 当前用户信息
     * @param promise
     */
    @ReactMethod
    public void setUserInfo(String userInfo, Promise promise) {
        try {
            // Null is replaced by an empty string, so setLocalItem never receives null from this
            // method.
            if (userInfo == null) {
                userInfo = "";
            }
            FBaseBridgeManager.setLocalItem("userInfo", userInfo);
            promise.resolve("设置成功");
        } catch (Exception e) {
            promise.reject(new Throwable("持久化userInfo信息失败: " + e.getMessage()));
        }
    }

    /**
     * 打开一个新的WEB容器进行显示
     *
     * @param url     地址
     * @param promise
     */
    @ReactMethod
    public void openWeb(String url, Promise promise) {
        try {
            // The checks run in order: empty value, URL pattern, then the domain allow list; the
            // first check that fails rejects, and the reject message for the allow list includes
            // that list as JSON.
            if (TextUtils.isEmpty(url) || url == null) {
                promise.reject(new Throwable("传递的url为空"));
            } else if (!isValidUrl(url)) {
                promise.reject(new Throwable("传递的url不规范，url地址：" + url));
            } else if (!NetworkUtils.checkDomain(url)) {
                Gson gson = new Gson();
                promise.reject(new Throwable("传递的url不在白名单中：" + url + " 白名单：" + gson.toJson(NetworkUtils.getNetWhiteList())));
            } else {
                Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("url", url);
                // Request code 0; only a URL that passes all three checks reaches WebViewActivity,
                // carried as the "url" extra.
                getCurrentActivity().startActivityForResult(intent, 0);
                promise.resolve("openWeb打开成功");
            }
        } catch (Exception e) {
            promise.reject(new Throwable("打开一个新的web容器失败：" + e.getMessage()));
        }
    }

    /**
     * 获取应用信息
     *
     * @param promise
     */
    @ReactMethod
    public void getAppInfo(Promise promise) {
        try {
            Gson gson = new Gson();
            // The app info from the current activity is serialized to a JSON string with Gson
            // before it is sent to JS.
            String mApp = gson.toJson(FBaseBridgeManager.getAppInfo(getCurrentActivity()));
            promise.resolve(mApp);
        } catch (Exception e) {
            promise.reject(new Throwable("获取用户信息失败：" + e.getMessage()));
        }
    }

    @ReactMethod
    public void tel(String telNumber, Promise promise) {
        try {
            // Resolves as soon as dialnumber returns without throwing.
            FBasePhoneManager.dialnumber(getCurrentActivity(), telNumber);
            promise.resolve("打电话成功");
        } catch (Exception e) {
            promise.reject(new Throwable("电话呼出失败：" + e.getMessage()));
        }
    }

    /**
     * @param packageName
     * @param promise
     */
    @ReactMethod
    public void isApkInstalled(String packageName, Promise promise) {
        try {
            // A null packageName throws here, and the catch below turns that into a rejection.
            if (packageName.isEmpty()) {
                promise.reject(new Throwable("应用的包名不能为空"));
            } else {
                boolean installState = FBaseBridgeManager.isApkInstalled(packageName, getCurrentActivity());
                promise.resolve(installState);
            }
        } catch (Exception e) {
            promise.reject(new Throwable("判断App是否安装调用失败：" + e.getMessage()));
        }
    }

    @ReactMethod
    public void setLocalItem(String key, String value, Promise promise) {
        try {
            FBaseBridgeManager.setLocalItem(key, value);
            promise.resolve("设置成功");
        } catch (Exception e) {
            promise.reject(new Throwable("设置失败" + e.getMessage()));
        }
    }

    @ReactMethod
    public void getLocalItem(String key, Promise promise) {
        try {
            promise.resolve(FBaseBridgeManager.getLocalItem(key));
        } catch (Exception e) {
            promise.reject(new Throwable("获取失败" + e.getMessage()));
        }
    }

    @ReactMethod
    public void removeLocalItem(String key, Promise promise) {
        try {
            // A false return from removeLocalItem rejects the promise, and the reject message
            // tells the caller to check the key.
            if (FBaseBridgeManager.removeLocalItem(key) == true) {
                promise.resolve("删除成功");
            } else {
                promise.reject(new Throwable("删除失败，请确保key不为空"));
            }
        } catch (Exception e) {
            promise.reject(new Throwable("删除失败: " + e.getMessage()));
        }
    }

    /**
     * 跳转到完全原生的反馈页面
     *
     * @param promise
     */
    @ReactMethod
    public void gotoFeedback(Promise promise) {
        try {
            Intent rnIntent = new Intent(getCurrentActivity(), Feedback2EmActivity.class);
            getCurrentActivity().startActivity(rnIntent);

            promise.resolve("打开反馈界面成功");
        } catch (Exception e) {
            promise.reject(new Throwable("打开反馈失败: " + e.getMessage()));
        }
    }

    @ReactMethod
    public void closeLoading() {
        // Takes no promise, so JS gets no result; it hides the splash screen on the current
        // activity.
        SplashScreen.hide(getCurrentActivity());
        Log.d("MainActivityLog", "Close Loading action!!");
    }

    @ReactMethod
    public void getEnvironment(Promise promise) {
        try {
            // TextUtils.isEmpty covers both null and "", so a missing flag falls back to the PROD
            // value.
            String environmentName = FBaseBridgeManager.getLocalItem("current_environment_flag");
            if (TextUtils.isEmpty(environmentName)) {
                environmentName = StaticVariable.Environment.PROD.getValue();
            }
            promise.resolve(environmentName);
        } catch (Exception e) {
            promise.reject(new Throwable("获取环境配置失败：" + e.getMessage()));
        }
    }

    @ReactMethod
    public void showEnvironmentSwitch(Promise promise) {
        try {
            FBaseBridgeManager.showEnvironmentChange(getCurrentActivity());
            promise.resolve("界面显示成功");
        } catch (Exception e) {
            // Unlike the other methods, this rejects with a code and a message string instead of a
            // Throwable.
            promise.reject("界面显示失败：", e.getMessage());
        }
    }

    @ReactMethod
    public void openBrowser(String url, Promise promise) {
        // A URL that fails the pattern is rejected before parsing; ACTION_VIEW lets the system
        // pick an app that can open it.
        if (!isValidUrl(url)) {
            promise.reject(new Throwable("url地址不符合规范: " + url));
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent t_intent = new Intent(Intent.ACTION_VIEW, uri);
                getCurrentActivity().startActivity(t_intent);
                promise.resolve("打开浏览器成功");
            } catch (Exception e) {
                promise.reject(new Throwable("打开浏览器失败：" + e.getMessage()));
            }
        }
    }

    @ReactMethod
    public void restartRnHost(Promise promise) {
        try {
            // Relaunches the current activity's own class in a fresh task, because CLEAR_TASK
            // clears the existing task; it then finishes this activity and kills the process.
            Intent mStartActivity = new Intent(getCurrentActivity(), getCurrentActivity().getClass());
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getCurrentActivity().startActivity(mStartActivity);
            getCurrentActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());

            promise.resolve("重启成功");
        } catch (Exception e) {
            promise.reject(new Throwable("重启失败：" + e.getMessage()));
        }
    }

    @ReactMethod
    public void downloadRnBundle(String targetUrl, String fileName, Boolean isCover, Promise promise) {
        try {
            // Bundles are kept under the app's internal files directory, for example
            // files/bundles/ followed by fileName.
            String rnBundlePath = getCurrentActivity().getFilesDir().getAbsolutePath() + File.separator + "bundles" + File.separator;
            String realFile = rnBundlePath + fileName;
            // Canonical paths are compared, so "v2/main.bundle" passes while "../x.js", which
            // resolves to files/x.js, is rejected before any download starts.
            if (!isInsideFolder(rnBundlePath, realFile)) {
                promise.reject(new Throwable("文件名不符合规范: " + fileName));
                return;
            }
            // isCover is passed through unchanged; the promise resolves as soon as downloadFile
            // returns.
            FileUtil.downloadFile(targetUrl, realFile, isCover);
            promise.resolve("开始下载资源");
        } catch (Exception e) {
            // Rejects with a plain message string rather than a Throwable.
            promise.reject("下载资源出错：" + e.getMessage());
        }
    }

    @ReactMethod
    public void saveLocalBundleVersion(String version, Promise promise) {
        try {
            // Resolves only when setLocalItem reports true; a false return rejects the promise.
            boolean result = FBaseBridgeManager.setLocalItem("rn_bundle_used_version", version);
            if (result) {
                promise.resolve("存储成功");
            } else {
                promise.reject(new Throwable("保存版本为空"));
            }
        } catch (Exception e) {
            promise.reject(new Throwable("保存版本失败：" + e.getMessage()));
        }
    }

    @ReactMethod
    public void exitApp() {
        // Ends the process with status 0 and returns nothing to JS.
        System.exit(0);
    }

    @ReactMethod
    public void triggerNativeEvent(String type, String message) {
        // Lets JS emit a NativeEvent carrying its own type and message.
        sendMessageToRNJS(type, message);
    }

    @ReactMethod
    public void gotoDcbxAppStore(Promise promise) {
        try {
            Context context = getCurrentActivity();
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            promise.resolve("打开应用商店成功");
        } catch (Exception e) {
            promise.reject(new Throwable("打开应用商店失败：" + e.getMessage()));
        }
    }

    public void sendMessageToRNJS(String type, String message) {
        // Returns silently when no context is held, so nothing is emitted.
        if (reactContext == null) return;
        WritableMap params = new WritableNativeMap();
        params.putString("type", type);
        params.putString("message", message);
        // JS listeners subscribe to "NativeEvent" and receive an object {type, message}.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NativeEvent", params);
    }


    /**
     * 检查url是否是一个合法的URL地址
     *
     * @param url
     * @return
     */
    public static boolean isValidUrl(String url) {
        Pattern pattern = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        return pattern.matcher(url).matches();
    }

    private static boolean isInsideFolder(String folder, String path) throws IOException {
        // The trailing separator keeps a sibling such as files/bundles-x from passing the prefix
        // test against files/bundles.
        String base = new File(folder).getCanonicalPath() + File.separator;
        return new File(path).getCanonicalPath().startsWith(base);
    }
}
