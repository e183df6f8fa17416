package com.teldatro.weex.lib.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXException;
import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.extend.network.NetworkClient;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.server.PlaygroundServer;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The bundled mini program opened as the sample opens it (the playground server behind the library's
 * client), and the page's script: calls on the page's own Weex instance, answered through SimpleJSCallbacks.
 */
final class MiniProgramPage {
    static final String APP_ID = "YOUR_MINI_PROGRAM_ID";

    final WeexActivity activity;
    final IMiniProgramPage page;

    private MiniProgramPage(WeexActivity activity) {
        this.activity = activity;
        this.page = activity.getMiniProgramPage();
    }

    /** A temporary folder the playground server serves, with the bundled mini program opened, around each test. */
    static final class Opened extends TemporaryFolder {
        PlaygroundServer server;
        WeexActivity activity;

        @Override
        protected void before() throws Throwable {
            super.before();
            server = startServer(getRoot());
            activity = open().activity;
        }

        @Override
        protected void after() {
            server.stop();
            super.after();
        }
    }

    static PlaygroundServer startServer(File folder) throws IOException {
        PlaygroundServer server = new PlaygroundServer(folder);
        FundPlayground.resetOkHttpClient(NetworkClient.getClient().newBuilder().addInterceptor(server.interceptor()).build(), false);
        return server;
    }

    /** Opens the first page of the mini program the app bundles, once the app has stored it. */
    static MiniProgramPage open() throws InterruptedException {
        for (int i = 0; i < 100 && MiniProgramDbUtil.getTheNewMiniProgram(APP_ID, 0) == null; i++) {
            Thread.sleep(100);
        }
        FundPlayground.startWxActivity(RuntimeEnvironment.getApplication(), "weex/" + APP_ID);
        MiniProgramPage opened = new MiniProgramPage((WeexActivity) startNext(RuntimeEnvironment.getApplication()));
        idle();
        shadowOf(opened.activity).clearNextStartedActivities();
        return opened;
    }

    /** Starts the activity that context asked for last and waits for its page to render. */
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

    /** Runs the main looper until the page in front has rendered (at most 10 s). */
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    WXSDKInstance instance() {
        return page.getWXSDKInstance();
    }

    /** Calls module.method(args..., callback) as the script does and returns the callback. */
    SimpleJSCallback call(String module, String method, Object... args) throws Exception {
        SimpleJSCallback callback = new SimpleJSCallback();
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = callback;
        instance().callModuleMethod(module, method, all);
        idle();
        return callback;
    }

    /** Calls fund.method(args...) on the page in front of activity and waits for it to render. */
    static Object call(IFundWxActivity activity, String method, Object... args) throws WXException, InterruptedException {
        Object result = activity.getMiniProgramPage().getWXSDKInstance().callModuleMethod("fund", method, args);
        awaitRender(activity);
        return result;
    }

    /** The first answer the callback got, waiting up to 10 s for one from another thread. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> answer(SimpleJSCallback callback) throws InterruptedException {
        for (int i = 0; i < 100 && callback.getResults().isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        List<Object> results = callback.getResults();
        return results.isEmpty() ? null : (Map<String, Object>) results.get(0);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(SimpleJSCallback callback) throws InterruptedException {
        Map<String, Object> answer = answer(callback);
        return answer == null ? null : (Map<String, Object>) answer.get("data");
    }
}
