/*
 * Sets up process-wide services at app start: the service base URL, crash reporting,
 * RobustManager, the OkGo HTTP client and the default refresh header and footer for
 * SmartRefreshLayout. onCreate runs these steps in a fixed order and assigns the static
 * preferences handle last. The static env and shouldBackUp fields choose which server, web and
 * download addresses the getters return, and they are read again on every call.
 */
package com.em.eminsurance;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.em.eminsurance.base.CrashHandler;
import com.em.eminsurance.base.ServiceAPI;
import com.em.eminsurance.third.robust.RobustManager;
import com.em.eminsurance.util.SystemUtil;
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

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    /**
     * Default shared preferences; this stays null until onCreate reaches initSharedPreferences, so
     * code run from init() cannot rely on it.
     */
    public static SharedPreferences sf;

    /**
     * When true, getBaseUrl and getH5Url return the backup host whatever env holds; getApkUrl does
     * not read it.
     */
    public static boolean shouldBackUp = false;
    /**
     * As a final false constant, it fixes HTTP logging at NONE in initOkGO.
     */
    public static final boolean isDebug = false;

    /**
     * Selects the server set: values 0 to 5 map to hosts in getBaseUrl and getH5Url, and any other
     * value makes both return "".
     */
    public static int env = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceAPI.initBaseUrl(getApplicationContext());
        init();
        initRefreshView();
        initSharedPreferences();
    }

    private void initSharedPreferences() {
        sf = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void initRefreshView() {
        // The creators are static defaults, so they apply to each SmartRefreshLayout built after
        // this call; running them in onCreate puts them in place before any screen inflates one.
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
                // The footer uses the divider color for both the animating and the idle dots.
                return new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale).setAnimatingColor(getResources().getColor(R.color.colorDivider)).setNormalColor(getResources().getColor(R.color.colorDivider));
            }
        });


    }

    public void init() {
        CrashHandler.getInstance().init(getApplicationContext(), false);
        CrashHandler.getInstance().uploadExceptionToServer();//上传异常Log

        RobustManager.init(getApplicationContext());
        initOkGO();
    }

    private void initOkGO() {
        HttpHeaders headers = new HttpHeaders();
        // This JSON content type header is added to every request through addCommonHeaders below.
        headers.put("Content-Type", "application/json");
        HttpParams params = new HttpParams();
        // versionCode and clientType become common parameters, attached to every request OkGo
        // sends.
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

        // The client built above is handed to OkGo here, so its timeouts, logging and
        // database-backed cookies apply to all OkGo requests made after this call.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())                         //必须调用初始化
                .setCacheMode(CacheMode.NO_CACHE)           //全局统一缓存模式,默认不使用缓存，可以不传
                .setCacheTime(-1)                           //全局统一缓存时间,默认永不过期，可以不传
                .setRetryCount(3)                                //全局统一超时重连次数,默认3次，可以不传
                .addCommonHeaders(headers)    //全局公共头,项目中全局使用，header不支持中文，不允许有特殊字符
                .addCommonParams(params);     //全局公共参数
    }

    public static String getBaseUrl() {
        // The backup flag is checked before env, so it overrides any environment.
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
        // Reached only when env is outside 0 to 5, which yields an empty base URL.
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
                    // Environments 2, 3 and 4 share one web host even though their API hosts
                    // differ in getBaseUrl.
                    return "http://172.31.71.48:8081";

                case 5:
                    return "https://loans-qa.company.example";
            }
        }
        return "";
    }



    public static String getApkUrl() {
        // Only env 1 gets the test download address; every other value gets the production one.
        switch (env) {
            case 1:
                return "https://lookbacktest.insurance.example/downloadFile/app-em-bx";
            default:
                return "https://lookback.insurance.example/downloadFile/app-em-bx";
        }
    }

}
