/*
 * Holds the settings used to start the mini-program update flow: the host app's version code and
 * name, a class name string, the OkHttpClient for network calls and an update listener. All five
 * values are set once in the constructor and only read back through getters, since the class has
 * no setters.
 */
package com.teldatro.weex.lib.bean.miniUpdate;

import android.support.annotation.NonNull;

import com.teldatro.weex.lib.miniprogramupdate.update.SimpleMiniUpdateListener;

import okhttp3.OkHttpClient;

public class MiniProgramInitEntity {

    private int versionCode;
    private String versionName;// 宿主apk的versionName
    private String wxClassName;
    private OkHttpClient okHttpClient;
    private SimpleMiniUpdateListener listener;

    public MiniProgramInitEntity(int versionCode, @NonNull String versionName, @NonNull String wxClassName, @NonNull OkHttpClient okHttpClient, SimpleMiniUpdateListener listener) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.wxClassName = wxClassName;
        this.okHttpClient = okHttpClient;
        this.listener = listener;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWxClassName() {
        return wxClassName;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public SimpleMiniUpdateListener getListener() {
        return listener;
    }

}
