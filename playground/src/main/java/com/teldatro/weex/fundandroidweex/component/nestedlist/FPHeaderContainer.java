/*
 * Frame layout with no behaviour of its own; FPWXHeader uses it as its host view, and FPWXCoor
 * checks for this type to put a header into the app bar instead of the pager.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.taobao.weex.ui.view.WXFrameLayout;

public class FPHeaderContainer extends WXFrameLayout {
    public FPHeaderContainer(@NonNull Context context) {
        super(context);
    }

    public FPHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FPHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
