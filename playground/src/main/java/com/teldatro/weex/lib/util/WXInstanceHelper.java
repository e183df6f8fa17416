package com.teldatro.weex.lib.util;

import android.content.Context;

import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;

/**
 * Finds the Context of a Weex instance and the mini-program page in front: the current page of the
 * activity whose Weex page was shown last (WeexInstanceHelper.sendPageShow reports it).
 */
public class WXInstanceHelper {
    private static final WXInstanceHelper INSTANCE = new WXInstanceHelper();

    private WeakReference<Context> mShownContext = new WeakReference<>(null);

    public static WXInstanceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The instance's Context (its activity), or the Application when there is none.
     */
    public Context getContext(WXSDKInstance instance) {
        Context context = instance == null ? null : instance.getContext();
        return context == null ? AppContext.getContext() : context;
    }

    public void onPageShow(WXSDKInstance instance) {
        mShownContext = new WeakReference<>(getContext(instance));
    }

    /**
     * @return the page in front, or null when no mini-program page has been shown
     */
    public IWxFragment getCurrentPage() {
        Context context = mShownContext.get();
        if (context instanceof IMiniProgramPageHolder) {
            IMiniProgramPage page = ((IMiniProgramPageHolder) context).getMiniProgramPage();
            if (page instanceof IWxFragment) {
                return (IWxFragment) page;
            }
        }
        return null;
    }
}
