/*
 * Weex container whose host view is an FPInterceptFrame; each BounceRecyclerView added as a sub
 * view is handed to that frame as its nested child before the normal add, so the last one added is
 * the one the frame uses.
 */
package com.teldatro.weex.fundandroidweex.component.intercept;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class FPWXIntercept extends WXVContainer<FPInterceptFrame> {

    public FPWXIntercept(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public FPWXIntercept(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public FPWXIntercept(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    private FPInterceptFrame mFrame;

    @Override
    protected FPInterceptFrame initComponentHostView(@NonNull Context context) {
        // mFrame is kept for addSubView, which relies on the host view being created before any
        // sub view is added.
        mFrame = new FPInterceptFrame(context);
        return mFrame;
    }

    @Override
    public void addSubView(View child, int index) {

        if (child instanceof BounceRecyclerView) {
            BounceRecyclerView rv = (BounceRecyclerView) child;
            mFrame.setNestedChild(rv);
        }

        super.addSubView(child, index);
    }
}
