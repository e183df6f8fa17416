/*
 * Weex container whose children sit in a frame layout inside a NestedScrollView with nested
 * scrolling on, so its scrolls can reach nested-scrolling parents such as a coordinator layout.
 * Its measured height is capped at the visible Weex area minus a tabHeight attribute. That
 * attribute is given in Weex units, kept in real pixels, and can arrive at construction or later
 * through setProperty.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXBaseRefreshLayout;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class FPWXNestedDiv extends WXVContainer<NestedScrollView>{

    /**
     * Height in real pixels taken off the visible area when measuring; 0 leaves only the
     * visible-area cap.
     */
    private int mFixTabTop = 0;
    /**
     * Single child of the scroll view and parent of every sub view.
     */
    private FrameLayout mRealView;

    public FPWXNestedDiv(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, isLazy, basicComponentData);
    }

    public FPWXNestedDiv(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public FPWXNestedDiv(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent,basicComponentData);

        // Only this constructor reads tabHeight at creation, scaling it from Weex units to pixels
        // by the viewport width.
        String localHeight = (String) basicComponentData.getAttrs().get("tabHeight");
        if (!TextUtils.isEmpty(localHeight)) {
            mFixTabTop = (int) WXViewUtils.getRealPxByWidth(WXUtils.getInteger(localHeight, 0), getInstance().getInstanceViewPortWidth());
        }

    }


    @Override
    protected NestedScrollView initComponentHostView(@NonNull Context context) {
        mRealView = new FrameLayout(context);
        NestedScrollView viewGroup = new NestedScrollView(context);
        viewGroup.setNestedScrollingEnabled(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewGroup.addView(mRealView, params);
        return viewGroup;
    }

    @Override
    public void addSubView(View child, int index) {
        if (child == null || getRealView() == null) {
            return;
        }

        // Refresh layouts are not added to the frame.
        if(child instanceof WXBaseRefreshLayout){
            return;
        }

        int count = mRealView.getChildCount();
        // An index at or past the end means append.
        index = index >= count ? -1 : index;
        if (index == -1) {
            mRealView.addView(child);
        } else {
            mRealView.addView(child, index);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "tabHeight":
                // Handled here and reported as done, so the base class does not also process
                // tabHeight.
                this.setFixTabTop((int)WXViewUtils.getRealPxByWidth(WXUtils.getInteger(param, 0), getInstance().getInstanceViewPortWidth()));
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "tabHeight")
    public void setFixTabTop(int fixTabTop) {
        // Relayout so that measure applies the new cap.
        mFixTabTop = fixTabTop;
        this.getHostView().forceLayout();
        this.getHostView().requestLayout();
    }

    @Override
    protected MeasureOutput measure(int width, int height) {
        int screenHeight = WXViewUtils.getScreenHeight(WXEnvironment.sApplication);
        int weexHeight = WXViewUtils.getWeexHeight(getInstanceId());

        int maxHeight = weexHeight < screenHeight ? weexHeight : screenHeight;
        int tabHeight = mFixTabTop;

        // 高度不超过可视区域减去吸顶tab的高度
        int exactlyHeight = maxHeight - tabHeight;
        // Example: instance height 1800, screen 1920 and tab 120 give a cap of 1680, so a
        // requested 2500 becomes 1680 while 1000 stays.
        height = Math.min(height, exactlyHeight);

        return super.measure(width, height);
    }
}
