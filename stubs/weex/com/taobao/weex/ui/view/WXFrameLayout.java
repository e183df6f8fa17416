// Stand-in for the Weex SDK's com.taobao.weex.ui.view.WXFrameLayout: a component host FrameLayout.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }

    public WXFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
