package com.teldatro.weex.lib.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.server.PlaygroundServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/**
 * The pages the fund module's tests call into: mini-program pages opened as the sample opens them
 * (the playground server behind the library's client), and module calls made through the Weex
 * instance of the page in front, as its script would.
 */
final class MpPage {
    static final String APP = "YOUR_MINI_PROGRAM_ID";

    private MpPage() {
    }

    static PlaygroundServer startServer(File folder) throws IOException {
        PlaygroundServer server = new PlaygroundServer(folder);
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
        return server;
    }

    /**
     * Opens the first page of the mini program the app bundles, once the app has stored it.
     */
    static IFundWxActivity openBundled() throws InterruptedException {
        for (int i = 0; i < 100 && MiniProgramDbUtil.getTheNewMiniProgram(APP, 0) == null; i++) {
            Thread.sleep(100);
        }
        FundPlayground.startWxActivity(RuntimeEnvironment.getApplication(), "weex/" + APP);
        return startNext(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the activity that context asked for last and waits for its page to render.
     */
    @SuppressWarnings("unchecked")
    static IFundWxActivity startNext(ContextWrapper context) throws InterruptedException {
        Intent intent = shadowOf(context).getNextStartedActivity();
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        IFundWxActivity activity = (IFundWxActivity) Robolectric.buildActivity(cls, intent).setup().get();
        awaitRender(activity);
        return activity;
    }

    static Object call(IFundWxActivity activity, String method, Object... args) throws WXException, InterruptedException {
        Object result = activity.getMiniProgramPage().getWXSDKInstance().callModuleMethod("fund", method, args);
        awaitRender(activity);
        return result;
    }

    /**
     * Runs the main looper until the page in front has rendered (at most 10 s).
     */
    static void awaitRender(IFundWxActivity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IMiniProgramPage page = activity.getMiniProgramPage();
            WXSDKInstance instance = page == null ? null : page.getWXSDKInstance();
            if (((Activity) activity).isFinishing() || instance != null && instance.getRootView() != null) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
