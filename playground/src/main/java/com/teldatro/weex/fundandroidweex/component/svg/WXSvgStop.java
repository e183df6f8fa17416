/*
 * Holds the offset and stopColor attributes of an SVG gradient stop, as Weex sets them through the
 * annotated setters. The class only stores the raw strings and does no parsing or checking here.
 */
package com.teldatro.weex.fundandroidweex.component.svg;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WXSvgStop extends WXSvgAbsComponent {

    private String mOffset;
    private String mStopColor;

    public WXSvgStop(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "offset")
    public void setOffset(String offset) {
        mOffset = offset;
    }

    @WXComponentProp(name = "stopColor")
    public void setStopColor(String stopColor) {
        mStopColor = stopColor;
    }

}
