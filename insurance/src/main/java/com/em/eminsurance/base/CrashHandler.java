/*
 * Process-wide crash reporter kept as a single eagerly created instance. init must run first: it
 * installs the instance as the default uncaught exception handler and creates the crash folder
 * under the app's external Documents files directory, and both the crash path and the upload path
 * depend on the context and folder it sets. On an uncaught exception the stack trace is logged, a
 * text report with build and device details is written to that folder, and the process kills
 * itself after one second. uploadExceptionToServer later sends each report as JSON and deletes
 * only those the server accepts.
 */
package com.em.eminsurance.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.em.eminsurance.bean.CrashInfoBean;
import com.em.eminsurance.util.LoginUtils;
import com.em.eminsurance.util.SystemUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 捕捉应用的崩溃信息，保存到sdcard
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private Context mContext;
    private boolean isDebug;
    //CrashHandler实例 单例模式
    private static CrashHandler sInstance = new CrashHandler();

    //崩溃日志存放目录
    private String dirPath;
    private static final String FILE_NAME = "/crash/";
    private static final String FILE_NAME_SUFFIX = ".txt";

    private static final String CRASH_URL = ServiceAPI.LookbackUrl + "/commitErrorLog";

    private Gson gson = new Gson();

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * Sets this instance as the default handler, replacing any earlier one, which is not kept or
     * called from here.
     */
    public void init(Context context, boolean isDebug) {
        this.isDebug = isDebug;
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        mContext = context;
        // dirPath ends with a slash, so report file names are appended to it directly.
        dirPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + FILE_NAME;
        File dir = new File(dirPath);
        //不存在就创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //打印异常信息
        StringWriter stringWriter = new StringWriter();
        // Captures the full trace, including causes, as one string for the log.
        ex.printStackTrace(new PrintWriter(stringWriter));
        Log.e(TAG, stringWriter.toString());
        dumpExceptionToSDCard(ex);
        //Sleep一会后结束程序
        SystemClock.sleep(1000);
        // The report is already on disk at this point because it is written synchronously above,
        // so ending the process here does not lose it.
        Process.killProcess(Process.myPid());
    }

    /**
     * 保存错误信息到文件中，便于以后上传服务器
     */
    private void dumpExceptionToSDCard(Throwable ex) {
        // The timestamp has one-second resolution, so two crashes within the same second map to
        // the same file, and FileWriter truncates the earlier report.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        File file = new File(dirPath + time + FILE_NAME_SUFFIX);
        try {
            PrintWriter printWriter = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            printWriter.println("crashTime：" + time);
            printWriter.println("versionName：" + packageInfo.versionName);
            printWriter.println("versionCode：" + packageInfo.versionCode);

            printWriter.println("release：" + Build.VERSION.RELEASE);
            printWriter.println("sdk_int：" + Build.VERSION.SDK_INT);
            printWriter.println("manufacturer:" + Build.MANUFACTURER);
            printWriter.println("model：" + Build.MODEL);

            ex.printStackTrace(printWriter);
            printWriter.close();
        } catch (Exception e) {
            // Any failure, including a missing package entry or an unwritable file, is only
            // printed, so the handler still goes on to kill the process.
            e.printStackTrace();
        }
    }

    public void uploadExceptionToServer() {
        File dir = new File(dirPath);
        // Lists every entry in the crash folder; subfolders are skipped below.
        File[] files = dir.listFiles();
        for (final File file : files) {
            if (!file.isDirectory()) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    // Each line is re-terminated with a newline, so the uploaded log keeps its
                    // line breaks and ends with one.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                        stringBuilder.append("\n");
                    }
                    inputStreamReader.close();
                    bufferedReader.close();
                    // The customer number comes from the stored user key and is sent as cusNo.
                    CrashInfoBean bean = new CrashInfoBean(LoginUtils.getUserKey(mContext)
                            , stringBuilder.toString()
                            , "android");
                    Map<String, Object> map = new HashMap<>();
                    map.put("cusNo", bean.getCustomerNo());

                    map.put("log", bean.getLog());
                    map.put("platform", bean.getPlatform());
                    // appType and deviceId go out empty and insServerVersion is a fixed string.
                    map.put("appType", "");
                    map.put("appVersion", SystemUtil.getVersionName(mContext));
                    map.put("deviceId", "");
                    map.put("deviceType", "phone");
                    map.put("insServerVersion", "1.0.0");

                    // Each file gets its own asynchronous request, fired from the loop without
                    // waiting for earlier ones; tagging with this instance lets OkGo cancel them
                    // by tag.
                    OkGo.<String>post(CRASH_URL)
                            .tag(this)
                            .isMultipart(true)
                            .upJson(gson.toJson(map))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.d("BlogReleaseActivity", response.body());
                                    try {
                                        JSONObject json = new JSONObject(response.body());
                                        // A file is deleted only when the reply's code field
                                        // equals "0"; failures, other codes or unparsable bodies
                                        // keep it for the next upload call.
                                        if ("0".equals(json.getString("code"))) {
                                            file.delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
