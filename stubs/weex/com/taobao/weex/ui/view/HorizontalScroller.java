// Stand-in for the Weex SDK fork's com.taobao.weex.ui.view.HorizontalScroller: the scroller a
// WXHorizontalScrollView flings with once initHorizontalScroll installs it, so that
// abortAnimation stops a fling where it is.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.OverScroller;

public class HorizontalScroller extends OverScroller {
    public HorizontalScroller(Context context, WXHorizontalScrollView scrollView) {
        super(context);
    }

    public void initHorizontalScroll(WXHorizontalScrollView scrollView) {
        scrollView.setScroller(this);
    }
}
