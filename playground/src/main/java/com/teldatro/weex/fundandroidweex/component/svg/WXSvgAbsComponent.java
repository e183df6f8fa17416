package com.teldatro.weex.fundandroidweex.component.svg;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Base of the svg element components.
 */
public abstract class WXSvgAbsComponent extends WXComponent<View> {

    public WXSvgAbsComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
