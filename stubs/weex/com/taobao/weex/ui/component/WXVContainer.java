// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXVContainer: a component holding
// child components; addChild builds the child's view, gives it getChildLayoutParams and puts it in
// through addSubView.
package com.taobao.weex.ui.component;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ViewGroup getRealView() {
        return getHostView();
    }

    /**
     * Unlike the SDK's WXVContainer, which records the child in a child list and creates its view
     * in a separate step, this stub keeps no child list and builds and attaches the child's view
     * at once.
     */
    public void addChild(WXComponent child, int index) {
        createView();
        child.createView();
        View view = child.getHostView();
        if (view != null) {
            view.setLayoutParams(getChildLayoutParams(child, view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
            addSubView(view, index);
        }
    }

    /** Adds the child's view at index; an index out of range appends. */
    public void addSubView(View child, int index) {
        if (child == null || getRealView() == null) {
            return;
        }
        if (index < 0 || index >= getRealView().getChildCount()) {
            getRealView().addView(child);
        } else {
            getRealView().addView(child, index);
        }
    }

    public ViewGroup.LayoutParams getChildLayoutParams(WXComponent child, View childView, int width, int height,
                                                       int left, int right, int top, int bottom) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        return params;
    }
}
