/*
 * Exercises WebViewActivity as an H5 container: each test opens it on a URL with a local server
 * running, then plays navigations into its WebViewClient, mostly emloanapp: commands with a JSON
 * argument. Answers are read from four places: the javascript: URL the container loads into the
 * WebView for a callback, the intents it starts (often for a result fed back with receiveResult),
 * its result code and finishing state, and the events it posts on EventBus, which this class
 * records once a test registers it. The last test calls the JS interface objects added to the
 * WebView directly.
 */
package com.em.eminsurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em.eminsurance.MainApplication;
import com.em.eminsurance.R;
import com.em.eminsurance.ServerSupport;
import com.em.eminsurance.base.AndroidForJs;
import com.em.eminsurance.base.FBaseDevId;
import com.em.eminsurance.bean.HomeRefreshWrap;
import com.em.eminsurance.bean.ResultBean2;
import com.em.eminsurance.bean.SwitchTabWrap;
import com.em.eminsurance.util.LoginUtils;
import com.em.eminsurance.util.SystemUtil;
import com.em.eminsurance.util.ThreeLoginUtils;
import com.em.eminsurance.util.fingersign.EmFingerActivity;
import com.em.eminsurance.view.ShareDialog;
import com.facebook.react.bridge.ReactContext;
import com.elveza.android.securityteam.EMGetter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The H5 container: the commands a page sends through emloanapp: URLs and its JS objects. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    /**
     * User payload shared by the login commands; the container forwards it to the screens it
     * starts as a user_data JSON string.
     */
    private static final String USER = "{\"insUserId\":\"U1\",\"token\":\"T1\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private WebView webView;
    /**
     * Filled by the two onEvent subscribers in post order, and only in tests that register this
     * object on EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Reads the WebView as the first child of web_container after setup.
     */
    private void open(String url) throws Exception {
        ServerSupport.start();
        controller = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url)).setup();
        activity = controller.get();
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.web_container)).getChildAt(0);
    }

    /** The page navigates to {@code url}; returns whether the container kept it from loading. */
    private boolean page(String url) {
        // True means the container handled the URL itself and the WebView will not load it; idling
        // afterwards runs any work the handler posted to the main thread.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private String lastJs() {
        // The container answers callbacks by loading javascript: URLs, so the last loaded URL is
        // the latest answer.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private IntentForResult started() {
        // Each call consumes one recorded for-result start, so calls must follow their commands in
        // order.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Subscribe
    public void onEvent(HomeRefreshWrap wrap) {
        events.add(wrap);
    }

    @Subscribe
    public void onEvent(SwitchTabWrap wrap) {
        events.add(wrap);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Skips the lifecycle teardown when the activity is already destroyed, so destroy is not
        // run twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void containerLoadsPageRefreshesGoesBackAndOpensApps() throws Exception {
        open("https://h5.example/home");
        assertEquals("https://h5.example/home", lastJs());
        // The container appends a fixed suffix to the default user agent.
        assertTrue(webView.getSettings().getUserAgentString().endsWith("TTJJ"));

        ProgressBar bar = activity.findViewById(R.id.wv_activity_wvProgressBar);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        // Progress 100 hides the bar as INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // autoRefresh returns false while pull-to-refresh is off. Hidden 0 turns it on, and after
        // 2 s of looper time the refresh has reloaded the WebView once.
        assertFalse(refresh.autoRefresh());
        page("emloanapp:isRefreshControlHidden({\"hidden\":0})");
        assertTrue(refresh.autoRefresh());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A non-web scheme is handled by the container: it returns true and starts an ACTION_VIEW
        // intent for the same URI from the application context. An https link returns false and
        // loads normally.
        assertTrue(page("weixin://dl/business/?t=abc"));
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse("weixin://dl/business/?t=abc"), out.getData());
        assertFalse(page("https://h5.example/next"));

        // Back goes back in the WebView history while there is history left, and finishes the
        // activity only once there is none.
        shadowOf(webView).setCanGoBack(true);
        back();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        back();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a headerInfo command. The title is inserted unescaped, so callers pass it
     * percent-encoded, and each command carries one share entry, a shown left button and the given
     * right-button flag.
     */
    private static String header(String title, int titleShow, String backEvent, int rightShow) {
        return "emloanapp:headerInfo({\"backEvent\":\"" + backEvent + "\",\"finishEvent\":\"\",\"finishWord\":\"\","
                + "\"leftShow\":[1],\"rightShow\":[" + rightShow + "],\"title\":\"" + title + "\",\"titleShow\":" + titleShow
                + ",\"share\":[{\"title\":\"t\",\"desc\":\"d\",\"link\":\"https://h5.example/s\",\"imgUrl\":\"\"}]})";
    }

    @Test
    public void headerInfoDrivesTitleBar() throws Exception {
        open("https://h5.example/policy");
        // The title arrives percent-encoded and is shown decoded; titleShow 1 makes the top bar
        // visible.
        page(header("%E6%88%91%E7%9A%84%E4%BF%9D%E5%8D%95", 1, "closeForm", 1));
        assertEquals("我的保单", ((TextView) activity.findViewById(R.id.tv_bar_center)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_top).getVisibility());
        activity.findViewById(R.id.back_btn).performClick();
        // With a backEvent set, both the back button and the back key call that page function
        // instead of closing the screen.
        assertEquals("javascript:closeForm()", lastJs());
        back();
        assertEquals("javascript:closeForm()", lastJs());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.right_btn).performClick();
        // rightShow 1 makes the right button open the share dialog.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.btn_home).getVisibility());

        // titleShow 0 and rightShow 0 hide the bar and the button; backEvent goHomePage makes the
        // back button finish with result 201.
        page(header("", 0, "goHomePage", 0));
        assertEquals(View.GONE, activity.findViewById(R.id.view_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_btn).getVisibility());
        activity.findViewById(R.id.back_btn).performClick();
        assertEquals(201, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationCommands() throws Exception {
        // Registered before any command, so the events list indexes below match the post order.
        EventBus.getDefault().register(this);
        open("https://h5.example/list");
        page("emloanapp:newWebView({\"url\":\"https://h5.example/detail\"})");
        IntentForResult next = started();
        assertEquals(WebViewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("https://h5.example/detail", next.intent.getStringExtra("url"));

        page("emloanapp:gotoOutsideWebView({\"url\":\"https://shop.example\",\"userAgent\":\" Shop\"})");
        next = started();
        assertEquals(WebDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("https://shop.example", next.intent.getStringExtra("URL"));
        // gotoOutsideWebView uses the extra keys URL and Agent, unlike newWebView's url.
        assertEquals(" Shop", next.intent.getStringExtra("Agent"));

        page("emloanapp:redirectToOpenWindow({\"sourceURLString\":\"https://mall.example/a\",\"targetURLString\":\"https://h5.example/back\","
                + "\"jsString\":\"onMall\",\"headerInfo\":{\"title\":\"%E7%A7%AF%E5%88%86\"}})");
        next = started();
        assertEquals(WebRedirectActivity.class.getName(), next.intent.getComponent().getClassName());
        // Request code 102 marks the redirect screen; its title is decoded the same way as
        // headerInfo's.
        assertEquals(102, next.requestCode);
        assertEquals("积分", next.intent.getStringExtra("title"));
        assertEquals("https://h5.example/back", next.intent.getStringExtra("targetURLString"));
        WebRedirectActivity mall = Robolectric.buildActivity(WebRedirectActivity.class, next.intent).setup().get();
        WebView mallView = (WebView) ((ViewGroup) mall.findViewById(R.id.web_frame)).getChildAt(0);
        assertEquals("https://mall.example/a", shadowOf(mallView).getLastLoadedUrl());
        // The redirect screen loads the source URL. When a navigation reaches the target URL plus
        // a query, it claims that navigation and finishes. Its result, fed back to the container,
        // calls jsString with that full URL.
        assertTrue(shadowOf(mallView).getWebViewClient().shouldOverrideUrlLoading(mallView, "https://h5.example/back?pts=5"));
        assertTrue(mall.isFinishing());
        shadowOf(activity).receiveResult(next.intent, shadowOf(mall).getResultCode(), shadowOf(mall).getResultIntent());
        assertEquals("javascript:onMall('https://h5.example/back?pts=5')", lastJs());

        page("emloanapp:loadPdf({\"url\":\"https://h5.example/terms.pdf\"})");
        assertEquals(Uri.parse("https://h5.example/terms.pdf"), started().intent.getData());
        page("emloanapp:tel({\"phoneNumber\":\"95500\"})");
        next = started();
        assertEquals(Intent.ACTION_DIAL, next.intent.getAction());
        assertEquals(Uri.parse("tel:95500"), next.intent.getData());

        // appendUserAgent adds to the existing string, after the fixed suffix.
        page("emloanapp:appendUserAgent({\"userAgent\":\" EMApp\"})");
        assertTrue(webView.getSettings().getUserAgentString().endsWith("TTJJ EMApp"));
        // Index -1 posts no event, which is why the refresh event for index 1 is events entry 0;
        // by this point the WebView has been reloaded twice.
        page("emloanapp:reFreshHomePage({\"index\":-1})");
        assertEquals(2, shadowOf(webView).getReloadInvocations());
        page("emloanapp:reFreshHomePage({\"index\":1})");
        assertEquals(1, ((HomeRefreshWrap) events.get(0)).getIndex());

        // Commands still run after backPage has finished the activity: switchTab posts its event
        // and sets result 201, and goHomePage sets 202.
        page("emloanapp:backPage()");
        assertTrue(activity.isFinishing());
        page("emloanapp:switchTab({\"index\":2,\"ifFresh\":\"y\"})");
        assertEquals(2, ((SwitchTabWrap) events.get(1)).getIndex());
        assertEquals("y", ((SwitchTabWrap) events.get(1)).getIfFresh());
        assertEquals(201, shadowOf(activity).getResultCode());
        page("emloanapp:goHomePage()");
        assertEquals(202, shadowOf(activity).getResultCode());
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        open("https://h5.example/me");
        page("emloanapp:getDeviceToken({\"callBack\":\"onToken\"})");
        assertEquals("javascript:onToken('" + EMGetter.getGtoken() + "')", lastJs());
        page("emloanapp:getVersionCode({\"callBack\":\"onVersion\"})");
        assertEquals("javascript:onVersion('{\"platform\":\"android\",\"version\":310}')", lastJs());

        page("emloanapp:getAppInfo({\"callBack\":\"onInfo\"})");
        // The callback argument is the text between "javascript:onInfo('" and the final two
        // characters, parsed as JSON.
        JSONObject info = new JSONObject(lastJs().substring("javascript:onInfo('".length(), lastJs().length() - 2));
        assertEquals("ttjj", info.getString("appType"));
        assertEquals("3.0.0", info.getString("appVersion"));
        // Before regetDeviceID the device id is reported empty.
        assertEquals("", info.getString("deviceId"));

        page("emloanapp:regetDeviceID({\"callBack\":\"onDevice\"})");
        // regetDeviceID sets the status flag that getYSXYStatus reads, and its answer then carries
        // the FBaseDevId.getEUID value.
        assertTrue(SystemUtil.getYSXYStatus());
        info = new JSONObject(lastJs().substring("javascript:onDevice('".length(), lastJs().length() - 2));
        assertEquals(FBaseDevId.getEUID(activity), info.getString("deviceId"));
        assertFalse(info.getString("deviceId").isEmpty());
        assertTrue(info.getString("deviceType").startsWith("Android"));

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // With notifications off, openNotifyPerm opens the app details settings with request code
        // 304. On return it reports the current state, still off, as '0'.
        page("emloanapp:openNotifyPerm({\"callBack\":\"onNotify\"})");
        IntentForResult settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(304, settings.requestCode);
        shadowOf(activity).receiveResult(settings.intent, 0, null);
        assertEquals("javascript:onNotify('0')", lastJs());
    }

    @Test
    public void loginAndSecurityCommands() throws Exception {
        open("https://h5.example/login");
        page("emloanapp:login({\"customerNo\":\"C100\",\"accessToken\":\"tk\"})");
        assertEquals("C100", LoginUtils.getUserKey(app));

        page("emloanapp:encryptPassword({\"callBack\":\"onPwd\",\"password\":\"123456\",\"aesKey\":\"1234567890abcdef\"})");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("1234567890abcdef".getBytes("UTF-8"), "AES"));
        String sent = lastJs().substring("javascript:onPwd('".length(), lastJs().length() - 2);
        // The answer is Base64 of AES/ECB/PKCS5 ciphertext under the page's key, so decrypting
        // with the same key gives back the password.
        assertEquals("123456", new String(aes.doFinal(Base64.getDecoder().decode(sent)), "UTF-8"));

        page("emloanapp:toGesture({\"flag\":0,\"userData\":" + USER + "})");
        IntentForResult gesture = started();
        assertEquals(PatternLockViewActivity.class.getName(), gesture.intent.getComponent().getClassName());
        // Request code 108 carries the flag and the user payload to PatternLockViewActivity.
        assertEquals(108, gesture.requestCode);
        assertEquals(0, gesture.intent.getIntExtra("flag", -1));
        assertEquals("U1", new JSONObject(gesture.intent.getStringExtra("user_data")).getString("insUserId"));
        // The same request is answered three times to map the codes. 200 calls setGestuePassword
        // with result 1, 104 calls goOtherLogin with type 4, and 3301 calls loginByGesturePassword
        // with result 0.
        shadowOf(activity).receiveResult(gesture.intent, 200, null);
        assertEquals("javascript:setGestuePassword('{\"result\":\"1\"}')", lastJs());
        shadowOf(activity).receiveResult(gesture.intent, 104, null);
        assertEquals("javascript:goOtherLogin('{\"type\":4}')", lastJs());
        shadowOf(activity).receiveResult(gesture.intent, 3301, null);
        assertEquals("javascript:loginByGesturePassword('{\"result\":\"0\"}')", lastJs());

        page("emloanapp:loginByBiometry({\"userData\":" + USER + "})");
        IntentForResult finger = started();
        assertEquals(EmFingerActivity.class.getName(), finger.intent.getComponent().getClassName());
        assertEquals(1, finger.intent.getIntExtra("options", -1));
        assertEquals("T1", new JSONObject(finger.intent.getStringExtra("user_data")).getString("token"));
        ResultBean2 login = new ResultBean2();
        login.setResult("1");
        login.setToken("T2");
        // The biometric outcome reaches the container as a ResultBean2 on EventBus, not as an
        // activity result, and is passed to the page together with its token.
        EventBus.getDefault().post(login);
        assertEquals("javascript:loginByBiometry('{\"result\":\"1\",\"token\":\"T2\"}')", lastJs());

        page("emloanapp:setBiometry({\"userData\":" + USER + "})");
        // setBiometry answers result 0 at once and shows a dialog.
        assertEquals("javascript:setBiometry('{\"result\":\"0\"}')", lastJs());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ThreeLoginUtils.setLockStatus(app, true);
        // closeOtherLogin with type 4 turns the gesture lock flag off.
        page("emloanapp:closeOtherLogin({\"type\":4})");
        assertFalse(ThreeLoginUtils.getLockStatus(app));
    }

    @Test
    public void dataCommands() throws Exception {
        open("https://h5.example/form");
        // userInfo is a JSON string inside the JSON argument; getUserInfo hands that stored string
        // back unchanged.
        page("emloanapp:setUserInfo({\"userInfo\":\"{\\\"name\\\":\\\"Li\\\"}\"})");
        page("emloanapp:getUserInfo({\"callBack\":\"onUser\"})");
        assertEquals("javascript:onUser('{\"name\":\"Li\"}')", lastJs());

        page("emloanapp:pasteBoardSetValue({\"text\":\"POL-2024-01\"})");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("POL-2024-01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制到剪贴板成功", ShadowToast.getTextOfLatestToast());

        // Creating the React context first gives sendMessageToRn a context to call into; the last
        // recorded JS call carries the event name and the message.
        MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
        ReactContext rn = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        page("emloanapp:sendMessageToRn({\"msg\":\"paid\",\"callBack\":\"onSent\"})");
        ReactContext.JSCall call = rn.getJSCalls().get(rn.getJSCalls().size() - 1);
        assertEquals("onH5SendMessage", call.args[0]);
        assertEquals("paid", call.args[1]);
        assertEquals("javascript:onSent('true')", lastJs());

        page("emloanapp:pickImage({\"callBack\":\"onImage\"})");
        IntentForResult pick = started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picked content URI is passed to the callback as a string.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        assertEquals("javascript:onImage('content://media/images/7')", lastJs());
    }

    @Test
    public void feedbackAndPermissionScreens() throws Exception {
        open("https://h5.example/me");
        page("emloanapp:toFeedBack({})");
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page("emloanapp:openFeedback()");
        assertEquals(Feedback2EmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page("emloanapp:toPermissionSetting({})");
        Intent permissions = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), permissions.getComponent().getClassName());

        // Only the contacts permission is granted, so the screen built from the started intent
        // lists location off and contacts on. Rows are built through the adapter rather than read
        // from laid-out children.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, permissions).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_status)).getText());
        }
        assertEquals(List.of("位置权限:未开启", "通讯录权限:已开启"), rows);
    }

    @Test
    public void jsObjectsReachTheirCommands() throws Exception {
        open("https://h5.example/home");
        // The "android" object is called by reflection through js, which reaches only methods
        // exposed to JavaScript.
        Object android = shadowOf(webView).getJavascriptInterface("android");
        assertEquals("{\"platform\":\"android\",\"version\":310}", js(android, "getVersionCode"));
        assertEquals(false, js(android, "isWXAppInstalled"));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        assertEquals(true, js(android, "checkNotifyPerm"));
        // getHardwareStatus takes a JSON string and returns an empty string for "{}".
        assertEquals("", js(android, "getHardwareStatus", "{}"));

        // The AndroidView object takes the whole command text, name and JSON argument together,
        // and answers by the same javascript: callback as the URL route.
        AndroidForJs view = (AndroidForJs) shadowOf(webView).getJavascriptInterface("AndroidView");
        view.getVersionCode("getVersionCode({\"callBack\":\"onVersion\"})");
        assertEquals("javascript:onVersion('{\"platform\":\"android\",\"version\":310}')", lastJs());
        view.goHomePage();
        assertEquals(202, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    private static Object js(Object bridge, String name, Object... args) throws Exception {
        // Picks the first public method that has the name and the JavascriptInterface annotation;
        // with overloads, whichever getMethods lists first is used. setAccessible lets the call go
        // through when the bridge's class is not public, and NoSuchMethodException is thrown if
        // nothing matches.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                method.setAccessible(true);
                return method.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
