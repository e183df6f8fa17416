package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.weex.lib.bean.event.FundWXEmit;
import com.teldatro.weex.lib.bean.event.FundWXEventBean;
import com.teldatro.weex.lib.bean.event.FundWXPostMessageBean;
import com.teldatro.weex.lib.bean.jspost.JSPostData;
import com.teldatro.weex.lib.util.JsPostHelper;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named events between mini-program pages (fund.on / emit / off) and from the library to a page
 * (page lifecycle, see module.lifecycle.WeexInstanceHelper). A listener belongs to the instance
 * that registered it and is dropped when that instance is destroyed.
 */
public class EventHelper {
    private static final EventHelper INSTANCE = new EventHelper();

    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private static class Listener {
        final String instanceId;
        final String eventName;
        final JSCallback callback;

        Listener(String instanceId, String eventName, JSCallback callback) {
            this.instanceId = instanceId;
            this.eventName = eventName;
            this.callback = callback;
        }
    }

    public static EventHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The parameter is a FundWXEventBean JSON or the bare event name.
     */
    private static String eventName(String param) {
        if (JsonUtil.isJsonString(param)) {
            FundWXEventBean bean = JsonUtil.fromJson(param, FundWXEventBean.class);
            return bean == null ? null : bean.getEventName();
        }
        return param;
    }

    public void on(WXSDKInstance instance, String param, JSCallback callback) {
        String name = eventName(param);
        if (!TextUtils.isEmpty(name) && callback != null) {
            mListeners.add(new Listener(instance == null ? null : instance.getInstanceId(), name, callback));
        }
    }

    /**
     * Removes every listener of the event: each JS call brings its own callback object, so they
     * are told apart by name only.
     */
    public void off(String param, JSCallback callback) {
        String name = eventName(param);
        for (Listener listener : mListeners) {
            if (TextUtils.equals(listener.eventName, name)) {
                mListeners.remove(listener);
            }
        }
    }

    public void offAll() {
        mListeners.clear();
    }

    public void destroyInstance(String instanceId) {
        for (Listener listener : mListeners) {
            if (TextUtils.equals(listener.instanceId, instanceId)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * Hands {data} to every listener of the event, in any page, then answers the caller.
     */
    public void emit(String param, JSCallback callback) {
        FundWXEmit emit = JsonUtil.isJsonString(param) ? JsonUtil.fromJson(param, FundWXEmit.class) : null;
        String name = emit == null ? param : emit.getEventName();
        if (TextUtils.isEmpty(name)) {
            JsReply.fail(callback, param, "eventName is empty");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", emit == null ? null : emit.getData());
        fire(null, name, data);
        JsReply.success(callback, param, null);
    }

    /**
     * Hands data to the listeners of eventName that instance registered (every instance's when
     * instance is null).
     */
    public void fire(WXSDKInstance instance, String eventName, HashMap<String, Object> data) {
        for (Listener listener : mListeners) {
            if (TextUtils.equals(listener.eventName, eventName)
                    && (instance == null || TextUtils.equals(listener.instanceId, instance.getInstanceId()))) {
                JsPostHelper.postToJs(new JSPostData.Builder().callback(listener.callback).data(data).build());
            }
        }
    }

    /**
     * Hands {action, params} to the activity hosting the page.
     */
    public void postMessageToApp(Context context, String param, JSCallback callback) {
        FundWXPostMessageBean bean = JsonUtil.fromJson(param, FundWXPostMessageBean.class);
        if (bean == null || !(context instanceof IMiniProgramPageHolder)) {
            JsReply.fail(callback, param, "no page holder to receive the message");
            return;
        }
        ((IMiniProgramPageHolder) context).handleMessageFromMp(bean.getAction(), bean.getParams());
        JsReply.success(callback, param, null);
    }
}
