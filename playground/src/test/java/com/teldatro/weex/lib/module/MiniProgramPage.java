package com.teldatro.weex.lib.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.teldatro.weex.fundandroidweex.WeexActivity;
import com.teldatro.weex.lib.api.FundPlayground;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * The bundled mini program opened as the sample opens it, and the page's script: calls on the
 * page's own Weex instance, answered through SimpleJSCallbacks.
 */
final class MiniProgramPage {
    static final String APP_ID = "YOUR_MINI_PROGRAM_ID";

    final WeexActivity activity;
    final IMiniProgramPage page;

    private MiniProgramPage(WeexActivity activity) {
        this.activity = activity;
        this.page = activity.getMiniProgramPage();
    }

    static MiniProgramPage open() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && MiniProgramDbUtil.getTheNewMiniProgram(APP_ID, 0) == null; i++) {
            Thread.sleep(100);
        }
        FundPlayground.startWxActivity(app, "weex/" + APP_ID);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MiniProgramPage opened = new MiniProgramPage(Robolectric.buildActivity(WeexActivity.class, intent).setup().get());
        idle();
        shadowOf(opened.activity).clearNextStartedActivities();
        return opened;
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
