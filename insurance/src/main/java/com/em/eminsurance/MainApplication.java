/*
 * Application class for the React Native app. It owns the ReactNativeHost, which loads the JS
 * bundle either from a downloaded version folder named in the default preferences or from the
 * packaged assets, and registers the autolinked packages plus MyAppPackage. onCreate stores the
 * static instance and context, configures React Native and loads its native libraries. It then
 * sets up the base URL, crash reporting, RobustManager, OkGo and refresh-view defaults.
 * reloadJSBundle swaps the manager's bundle loader to a file on disk by reflection and rebuilds
 * the React context, while the static env and shouldBackUp fields pick server addresses.
 */
package com.em.eminsurance;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.em.eminsurance.base.CrashHandler;
import com.em.eminsurance.base.ServiceAPI;
import com.em.eminsurance.newarchitecture.MainApplicationReactNativeHost;
import com.em.eminsurance.rn.modules.MyAppPackage;
import com.em.eminsurance.third.robust.RobustManager;
import com.em.eminsurance.util.SystemUtil;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.config.ReactFeatureFlags;
import com.facebook.soloader.SoLoader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MainApplication extends Application implements ReactApplication {

    private ReactInstanceManager mReactInstanceManager;

    /**
     * Set in onCreate before the React instance manager is first built, because getBundlePath
     * reads it during that build.
     */
    public static Context appContext;
    /**
     * Lets static callers such as reloadJSBundle reach the running application and its host; it is
     * null until onCreate runs.
     */
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }


    public static SharedPreferences sf;

    public static boolean shouldBackUp = false;
    /**
     * Follows the build type, so release builds keep OkGo body logging off.
     */
    public static final boolean isDebug = BuildConfig.DEBUG;


    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public String getBundlePath() {
        // The stored value names a folder under files/bundles; for "3.1" the result is
        // <filesDir>/bundles/3.1/index.android.bundle. This method does not test that the file
        // exists, while reloadJSBundle does.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
        String version = sp.getString("rn_bundle_used_version", "");
        if (!TextUtils.isEmpty(version)) {
            String path = appContext.getFilesDir().getAbsolutePath() + File.separator + "bundles" + File.separator + version + File.separator + "index.android.bundle";
            Log.d("bundlePath: ", path);
            return path;
        }
        AssetManager assetManager = getAssets();
        try {
            for (String path : assetManager.list("")) {
                if (path.equals("index.android.bundle")) {
                    return "assets://index.android.bundle";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    private void reloadJSBundle() {
        File bundleFile = new File(getInstance().getBundlePath());
        if (!bundleFile.exists()) {
            Log.i("reloadJSBundle", "download error, check URL or network state");
            return;
        }

        Log.i("reloadJSBundle", "download success, reload js bundle");
        Toast.makeText(this, "Downloading complete", Toast.LENGTH_SHORT).show();
        try {
            final ReactInstanceManager reactInstanceManager = getInstance().getReactNativeHost().getReactInstanceManager();
            // The private mBundleLoader field is replaced through reflection; if the field is
            // missing, NoSuchFieldException is caught below and no reload happens.
            Field field = reactInstanceManager.getClass().getDeclaredField("mBundleLoader");
            field.setAccessible(true);
            field.set(reactInstanceManager, JSBundleLoader.createFileLoader(bundleFile.getPath()));

            // The loader is swapped before this step so that the context built here reads the new
            // file; a first build uses create and later builds use recreate.
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.createReactContextInBackground();
            } else {
                reactInstanceManager.recreateReactContextInBackground();
            }
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    // The listener removes itself, so the script load runs only once, for the
                    // first context that finishes initialising.
                    reactInstanceManager.removeReactInstanceEventListener(this);
                    try {
                        CatalystInstance catalystInstance = reactInstanceManager.getCurrentReactContext().getCatalystInstance();
                        // The method is reached by reflection and receives the file path as both
                        // file name and source URL; the final false is its loadSynchronously
                        // argument.
                        Method method = CatalystInstanceImpl.class.getDeclaredMethod("loadScriptFromFile", String.class, String.class, boolean.class);
                        method.setAccessible(true);
                        method.invoke(catalystInstance, bundleFile.getPath(), bundleFile.getPath(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // Developer support, such as the dev menu and loading from the packager, is on
                    // only in debug builds.
                    return BuildConfig.DEBUG;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // PackageList returns the autolinked packages, and MyAppPackage is appended to
                    // that list.
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    // Packages that cannot be autolinked yet can be added manually here, for example:
                    packages.add(new MyAppPackage());
                    return packages;
                }

                @Override
                protected String getJSBundleFile() {
                    // A downloaded bundle takes priority over the assets copy, since getBundlePath
                    // checks the version preference first.
                    String bundlePath = MainApplication.this.getBundlePath();
                    if (bundlePath != null) {
                        return bundlePath;
                    } else {
                        // null: React Native loads getBundleAssetName() from the assets
                        return null;
                    }
                }

                @Override
                protected String getBundleAssetName() {
                    // This names the bundle file packaged in assets, which the host uses when
                    // getJSBundleFile returns null.
                    return "index.android.bundle";
                }

                @Override
                protected String getJSMainModuleName() {
                    // The entry module requested from the development server when developer
                    // support is on.
                    return "index";
                }
            };


    private final ReactNativeHost mNewArchitectureNativeHost =
            new MainApplicationReactNativeHost(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set first because the next few lines build the React instance manager, which
        // calls getJSBundleFile and, through it, reads appContext.
        instance = this;
        appContext = getApplicationContext();
        // Turned off before the instance manager is built, so the manager is created without
        // TurboModules.
        ReactFeatureFlags.useTurboModules = false;
        // SoLoader must be ready to load React Native's native libraries before the instance
        // manager is created.
        SoLoader.init(this, /* native exopackage */ false);
        // getReactInstanceManager builds the manager on its first call; initializeFlipper has an
        // empty body, so creating the manager is the only effect of this line.
        initializeFlipper(this, getReactNativeHost().getReactInstanceManager());

        // The service setup runs after React Native is configured, and sf stays null until
        // initSharedPreferences, the last step.
        ServiceAPI.initBaseUrl(getApplicationContext());
        init();
        initRefreshView();
        initSharedPreferences();
    }


    /**
     * 初始化刷新View
     */
    private void initRefreshView() {
        // These static defaults apply to every SmartRefreshLayout created after this call.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorWhite, android.R.color.white);//全局设置主题颜色
                return new MaterialHeader(context);
            }
        });
        //设置 Footer 为 球脉冲 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale).setAnimatingColor(getResources().getColor(R.color.colorDivider)).setNormalColor(getResources().getColor(R.color.colorDivider));
            }
        });


    }

    /**
     * 初始化SharedPreferences
     */
    private void initSharedPreferences() {
        sf = PreferenceManager.getDefaultSharedPreferences(this);
    }


    /**
     * Defaults to 0; values 0 to 5 have addresses in getBaseUrl and getH5Url, and any other value
     * makes them return "".
     */
    public static int env = 0;

    private static void initializeFlipper(
            Context context, ReactInstanceManager reactInstanceManager) {
    }

    private void initOkGO() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        HttpParams params = new HttpParams();
        // These common parameters are attached to every OkGo request.
        params.put("versionCode", SystemUtil.getVersionCode(this));
        params.put("clientType", "android");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("okgo");
        // Request and response bodies may carry credentials, so they are only logged in debug builds
        loggingInterceptor.setPrintLevel(isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);//log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO);//log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor);//添加OkGo默认debug日志
        //设置请求的超时时间
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));//使用数据库保持cookie，如果cookie不过期，则一直有效

        // From here on, every OkGo request uses this client's timeouts, logging and persistent
        // cookie store.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())                         //必须调用初始化
                .setCacheMode(CacheMode.NO_CACHE)           //全局统一缓存模式,默认不使用缓存，可以不传
                .setCacheTime(-1)                           //全局统一缓存时间,默认永不过期，可以不传
                .setRetryCount(3)                                //全局统一超时重连次数,默认3次，可以不传
                .addCommonHeaders(headers)    //全局公共头,项目中全局使用，header不支持中文，不允许有特殊字符
                .addCommonParams(params);     //全局公共参数
    }


    public void init() {
        CrashHandler.getInstance().init(getApplicationContext(), false);
        CrashHandler.getInstance().uploadExceptionToServer();//上传异常Log

        RobustManager.init(getApplicationContext());
        initOkGO();
    }

    public static String getBaseUrl() {
        // The backup flag is checked first and overrides env.
        if (shouldBackUp) {
            return "https://loans-dr.company.example";
        } else {
            switch (env) {
                case 0:
                    return "https://loans.company.example";
                case 1:
                    return "https://loans-pre.company.example";

                case 2:
                    return "http://172.31.71.91:81";

                case 3:
                    return "http://172.31.71.107:8080";

                case 4:
                    return "https://lookback.insurance.example";
                case 5:
                    return "https://loans-qa.company.example";

            }
        }
        // Only an env outside 0 to 5 reaches this line and gets an empty base URL.
        return "";
    }

    public static String getH5Url() {
        if (shouldBackUp) {
            return "https://loans-dr.company.example";
        } else {
            switch (env) {
                case 0:
                    return "https://loans.company.example";
                case 1:
                    return "https://loans-pre.company.example";

                case 2:
                case 3:
                case 4:
                    // Environments 2, 3 and 4 share one web host.
                    return "http://172.31.71.48:8081";

                case 5:
                    return "https://loans-qa.company.example";
            }
        }
        return "";
    }


    public static String getApkUrl() {
        // Only env 1 gets the test download address, and shouldBackUp is not consulted.
        switch (env) {
            case 1:
                return "https://lookbacktest.insurance.example/downloadFile/app-em-bx";
            default:
                return "https://lookback.insurance.example/downloadFile/app-em-bx";
        }
    }

}
