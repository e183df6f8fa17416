/*
 * Weex container component whose host view is an FPTabFrame. Each child view is passed, with its
 * index, to the frame's addView, which places it in the tab row and tags it with its position.
 * FPWXCoor recognises the FPTabFrame host to place the strip in the app bar, and this component
 * type to set its scroll flags.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public class FPTabLayoutContainer extends WXVContainer<FPTabFrame> {

    public FPTabLayoutContainer(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, isLazy, basicComponentData);
    }

    public FPTabLayoutContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public FPTabLayoutContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }


    @Override
    protected FPTabFrame initComponentHostView(@NonNull Context context) {
        return new FPTabFrame(context);
    }


    @Override
    public void addSubView(View child, int index) {
        // A null child, or a child that arrives before the view exists, is dropped.
        if (child == null || getRealView() == null) {
            return;
        }
        getHostView().addView(child, index);
    }

}
