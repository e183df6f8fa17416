// Stand-in for the Weex SDK's com.taobao.weex.ui.view.refresh.core.WXSwipeLayout: the layout
// around a list; canChildScrollUp tells whether the list can still scroll up.
package com.taobao.weex.ui.view.refresh.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class WXSwipeLayout extends FrameLayout {
    public WXSwipeLayout(Context context) {
        super(context);
    }

    public boolean canChildScrollUp() {
        View target = getChildAt(0);
        return target != null && target.canScrollVertically(-1);
    }
}
