/*
 * On process start, reads whether the build is debuggable and the package's version and resets the
 * HTTP setup. It then builds one FundPlaygroundConfig carrying the version code and name,
 * WeexActivity's class name, the shared OkHttp client and an update listener, plus one instance of
 * each image, location, user, menu and share adapter. That config goes to FundPlayground.init
 * together with the debuggable flag.
 */
package com.teldatro.weex.fundandroidweex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.teldatro.weex.fundandroidweex.adapter.image.ChooseImageAdapter;
import com.teldatro.weex.fundandroidweex.adapter.image.ImageLoadAdapter;
import com.teldatro.weex.fundandroidweex.adapter.image.PreviewImageAdapter;
import com.teldatro.weex.fundandroidweex.adapter.image.SaveImageAdapter;
import com.teldatro.weex.fundandroidweex.adapter.location.LocationAdapter;
import com.teldatro.weex.fundandroidweex.adapter.navMore.NavMoreAdapter;
import com.teldatro.weex.fundandroidweex.adapter.user.UserInfoAdapter;
import com.teldatro.weex.fundandroidweex.config.OkHttpConfig;
import com.teldatro.weex.fundandroidweex.share.NewShareAdapter;
import com.teldatro.weex.fundandroidweex.share.ShareHelper;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.api.FundPlaygroundConfig;
import com.teldatro.weex.lib.bean.miniUpdate.MiniProgramInitEntity;
import com.teldatro.weex.lib.miniprogramupdate.update.SimpleMiniUpdateListener;

/**
 * Starts the mini-program library with the sample's pages and adapters.
 */
public class SampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Tests the FLAG_DEBUGGABLE bit of the installed application's flags, which comes from the
        // manifest's debuggable attribute.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up its own package is not expected to fail; if it does, startup stops with
            // an unchecked exception instead of going on with no version.
            throw new IllegalStateException(e);
        }
        // Called before OkHttpConfig.getClient is read below, so the client in the config is
        // fetched after the reset.
        OkHttpConfig.reset(debuggable);
        FundPlaygroundConfig config = new FundPlaygroundConfig.Builder()
                .setMiniProgramInitEntity(new MiniProgramInitEntity(packageInfo.versionCode, packageInfo.versionName,
                        WeexActivity.class.getName(), OkHttpConfig.getClient(), new SimpleMiniUpdateListener()))
                .setNetImageLoadAdapter(new ImageLoadAdapter())
                .setChooseImageAdapter(new ChooseImageAdapter())
                .setPreviewImageAdapter(new PreviewImageAdapter())
                .setSaveImageAdapter(new SaveImageAdapter())
                .setLocationAdapter(new LocationAdapter())
                .setUserInfoAdapter(new UserInfoAdapter())
                .setNavMoreAdapter(new NavMoreAdapter())
                .setNewShareAdapter(new NewShareAdapter())
                .setShareAdapter(new ShareHelper())
                .build();
        FundPlayground.init(this, debuggable, config);
    }
}
