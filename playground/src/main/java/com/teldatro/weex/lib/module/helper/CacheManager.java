/*
 * Backs the mini programs' storage calls with the host's storage adapter: keys get the calling
 * page's app id as a prefix, and values are stored as JSON text and parsed back on read. The sync
 * methods return plain values, and the callback methods wrap them in success or fail replies.
 */
package com.teldatro.weex.lib.module.helper;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.cache.FundCacheFetchBean;
import com.teldatro.weex.lib.bean.cache.FundCacheStoreBean;
import com.teldatro.weex.lib.extend.cache.IFundStorageAdapter;
import com.teldatro.weex.lib.util.JsonUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * The mini programs' storage (fund.setStorage ...). Each program sees only its own keys: they are
 * stored as "&lt;appId&gt;|&lt;key&gt;" through the storage adapter, values as JSON.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String SEPARATOR = "|";

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static IFundStorageAdapter storage() {
        return FundRegisterCenter.getStorageAdapter();
    }

    /**
     * The app id of the page the call comes from.
     */
    private static String prefix(Context context) {
        // When the context holds no page, or the page has no info, appId stays null and string
        // concatenation yields the prefix "null|".
        String appId = null;
        if (context instanceof IMiniProgramPageHolder) {
            IMiniProgramPage page = ((IMiniProgramPageHolder) context).getMiniProgramPage();
            appId = page == null || page.getPageInfo() == null ? null : page.getPageInfo().getAppID();
        }
        return appId + SEPARATOR;
    }

    private static String fetchKey(String param) {
        // A JSON param such as {"key":"a"} gives "a"; any other text, or JSON that yields no bean,
        // is used as the key itself.
        FundCacheFetchBean bean = JsonUtil.isJsonString(param) ? JsonUtil.fromJson(param, FundCacheFetchBean.class) : null;
        return bean == null ? param : bean.getKey();
    }

    /**
     * @return true when stored, false for an empty key
     */
    public Object setStorageSync(Context context, String param) {
        FundCacheStoreBean bean = JsonUtil.fromJson(param, FundCacheStoreBean.class);
        // Unparsable params and empty keys store nothing.
        if (bean == null || TextUtils.isEmpty(bean.getKey())) {
            return false;
        }
        // E.g. key "token" from app "a1" is saved as "a1|token".
        storage().setItem(context, prefix(context) + bean.getKey(), JsonUtil.toJson(bean.getData()));
        return true;
    }

    /**
     * @return the stored value (string, number, boolean, map or list), null when absent
     */
    public Object getStorageSync(Context context, String param) {
        String key = fetchKey(param);
        String value = TextUtils.isEmpty(key) ? null : storage().getItem(context, prefix(context) + key);
        // An absent key, or an empty one that is never looked up, gives null.
        return value == null ? null : JsonUtil.fromJson(value, Object.class);
    }

    public Object removeStorageSync(Context context, String key) {
        String realKey = fetchKey(key);
        if (TextUtils.isEmpty(realKey)) {
            return false;
        }
        storage().removeItem(context, prefix(context) + realKey);
        return true;
    }

    /**
     * Removes every key of the current mini program.
     */
    public void clearStorageSync(Context context) {
        String prefix = prefix(context);
        for (String key : storage().keys(context)) {
            // The separator is part of the prefix, so clearing "a1|" leaves "a10|x" alone.
            if (key.startsWith(prefix)) {
                storage().removeItem(context, key);
            }
        }
    }

    /**
     * Removes every mini program's keys.
     */
    public void clearAll(Context context) {
        // Every key the adapter lists is removed, whatever its prefix.
        for (String key : storage().keys(context)) {
            storage().removeItem(context, key);
        }
    }

    public void setStorage(Context context, String param, JSCallback callback) {
        // The sync result is compared with Boolean.TRUE because it is typed Object.
        if (Boolean.TRUE.equals(setStorageSync(context, param))) {
            JsReply.success(callback, param, null);
        } else {
            JsReply.fail(callback, param, "key is empty");
        }
    }

    /**
     * Answers {data}; an absent key is an error.
     */
    public void getStorage(Context context, String param, JSCallback callback) {
        Object value = getStorageSync(context, param);
        // Null covers both an absent key and an empty one, so both fail as not found.
        if (value == null) {
            JsReply.fail(callback, param, "data not found");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("data", value);
        JsReply.success(callback, param, data);
    }

    public void removeStorage(Context context, String param, JSCallback callback) {
        if (Boolean.TRUE.equals(removeStorageSync(context, param))) {
            JsReply.success(callback, param, null);
        } else {
            JsReply.fail(callback, param, "key is empty");
        }
    }

    public void clearStorage(Context context, String param, JSCallback callback) {
        // Clearing has no failure branch, so it replies success once the matching keys are
        // removed.
        clearStorageSync(context);
        JsReply.success(callback, param, null);
    }
}
