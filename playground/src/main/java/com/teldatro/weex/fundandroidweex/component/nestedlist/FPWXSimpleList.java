/*
 * Weex list component with the same tabHeight height cap as FPWXNestedDiv. Nested scrolling is
 * turned on for the swipe layout of its BounceRecyclerView host, so list scrolls can reach a
 * coordinator layout parent.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.list.WXListComponent;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class FPWXSimpleList extends WXListComponent {

    /**
     * Cap in real pixels subtracted from the visible height in measure; 0 leaves only the
     * visible-area cap.
     */
    private int mFixTabTop  = 0;

    public FPWXSimpleList(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, type, isLazy, basicComponentData);
    }

    public FPWXSimpleList(WXSDKInstance instance, WXVContainer wxScroller, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, wxScroller, lazy, basicComponentData);

        // Only this constructor reads tabHeight at creation; later values come through
        // setProperty.
        String tabHeight = (String) basicComponentData.getAttrs().get("tabHeight");
        if (!TextUtils.isEmpty(tabHeight)) {
            mFixTabTop = (int) WXViewUtils.getRealPxByWidth(WXUtils.getInteger(tabHeight, 0), getInstance().getInstanceViewPortWidth());
        }

    }

    @Override
    protected BounceRecyclerView initComponentHostView(@NonNull Context context) {
        BounceRecyclerView hostView = super.initComponentHostView(context);
        // The swipe layout is the part enabled for nested scrolling, on top of what the base host
        // builds.
        hostView.getSwipeLayout().setNestedScrollingEnabled(true);
        return hostView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "tabHeight":
                // Consumed here, returning true so the base class does not also handle tabHeight.
                this.setFixTabTop((int)WXViewUtils.getRealPxByWidth(WXUtils.getInteger(param, 0), getInstance().getInstanceViewPortWidth()));
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "tabHeight")
    public void setFixTabTop(int fixTabTop) {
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
        // Example: instance height 2000, screen 1920 and tab 100 give min(2000, 1920) - 100 = 1820
        // as the largest height passed on.
        height = Math.min(height, exactlyHeight);

        return super.measure(width, height);
    }
}
