// Stand-in for the Weex SDK's com.taobao.weex.ui.view.WXBaseRefreshLayout (the refresh/loading
// element's view).
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXBaseRefreshLayout extends FrameLayout {
    public WXBaseRefreshLayout(Context context) {
        super(context);
    }
}
