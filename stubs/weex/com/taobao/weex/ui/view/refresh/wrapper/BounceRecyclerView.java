// Stand-in for the Weex SDK's com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView: a list's
// host, a RecyclerView (getInnerView) inside a WXSwipeLayout (getSwipeLayout).
package com.taobao.weex.ui.view.refresh.wrapper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

public class BounceRecyclerView extends FrameLayout {
    private final WXSwipeLayout mSwipeLayout;
    private final RecyclerView mRecyclerView;

    public BounceRecyclerView(Context context) {
        super(context);
        mRecyclerView = new RecyclerView(context);
        mSwipeLayout = new WXSwipeLayout(context);
        mSwipeLayout.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mSwipeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public WXSwipeLayout getSwipeLayout() {
        return mSwipeLayout;
    }

    /**
     * Here this is a plain RecyclerView, while the SDK's BounceRecyclerView returns its own
     * WXRecyclerView subclass.
     */
    public RecyclerView getInnerView() {
        return mRecyclerView;
    }
}
