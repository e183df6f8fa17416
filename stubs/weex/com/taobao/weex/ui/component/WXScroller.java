// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXScroller: a scrolling container whose
// host is the scroll view itself (getInnerView) holding one FrameLayout for the children
// (getRealView). Attribute scrollDirection "horizontal" gives a WXHorizontalScrollView, which
// reports its scrolling to the OnScrollComponentListener; otherwise a vertical ScrollView.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXHorizontalScrollView;

/**
 * Unlike the SDK's WXScroller, which implements Scrollable, this stub does not, so an instanceof
 * Scrollable check on a scroller is false and its appear, disappear and sticky bindings are not
 * there.
 */
public class WXScroller extends WXVContainer<ViewGroup> {
    private OnScrollComponentListener mOnScrollComponentListener;
    private FrameLayout mRealView;

    public interface OnScrollComponentListener {
        void onScrollStateChanged(int newState);

        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public WXScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        mRealView = new FrameLayout(context);
        ViewGroup scrollView;
        if (getAttrs() != null && "horizontal".equals(getAttrs().get("scrollDirection"))) {
            scrollView = new WXHorizontalScrollView(context, new OnScrollComponentListener() {
                @Override
                public void onScrollStateChanged(int newState) {
                    if (mOnScrollComponentListener != null) {
                        mOnScrollComponentListener.onScrollStateChanged(newState);
                    }
                }

                @Override
                public void onScrollChanged(int x, int y, int oldx, int oldy) {
                    if (mOnScrollComponentListener != null) {
                        mOnScrollComponentListener.onScrollChanged(x, y, oldx, oldy);
                    }
                }
            });
        } else {
            scrollView = new ScrollView(context);
        }
        scrollView.addView(mRealView);
        return scrollView;
    }

    public void setOnScrollComponentListener(OnScrollComponentListener listener) {
        mOnScrollComponentListener = listener;
    }

    public ViewGroup getInnerView() {
        return getHostView();
    }

    @Override
    public ViewGroup getRealView() {
        return mRealView;
    }

    public boolean isCorScroller() {
        return false;
    }
}
