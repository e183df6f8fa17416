/*
 * Weex container that holds its children in an FPHeaderContainer. Inside FPWXCoor, the view type
 * routes it into the app bar and the component type gives it the scroll and exit-until-collapsed
 * flags.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Description: 配合coor使用
 */

public class FPWXHeader extends WXVContainer<FPHeaderContainer>{

    /**
     * Deprecated form that ignores type and isLazy.
     */
    @Deprecated
    public FPWXHeader(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public FPWXHeader(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FPHeaderContainer initComponentHostView(@NonNull Context context) {
        return new FPHeaderContainer(context);
    }



}
