package com.teldatro.weex.fundandroidweex.component.svg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Base of the svg element components. An element is drawn by its svg, so its own view is an empty
 * one.
 */
public abstract class WXSvgAbsComponent extends WXComponent<View> {

    public WXSvgAbsComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        return new View(context);
    }
}
