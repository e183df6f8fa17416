/*
 * Exposes a JavaScript-callable method to Weex pages that reads the recently used applets from the
 * RecentAppletManager singleton and hands that list back through the page's callback.
 */
package com.teldatro.weex.fundandroidweex;

import com.teldatro.weex.fundandroidweex.recentused.RecentApplet;
import com.teldatro.weex.fundandroidweex.recentused.RecentAppletManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;

public class EventModule extends WXModule {

    @JSMethod
    public void getRecentApplets(JSCallback callback) {
        List<RecentApplet> recentApplet = RecentAppletManager.getInstance().getRecentApplets();
        // With a null callback the list is still read but never delivered.
        if(callback != null){
            callback.invoke(recentApplet);
        }
    }

}
