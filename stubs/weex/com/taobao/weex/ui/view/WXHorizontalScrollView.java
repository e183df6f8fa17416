// Stand-in for the Weex SDK's com.taobao.weex.ui.view.WXHorizontalScrollView: the horizontal
// scroller's view. It reports scroll changes to its listener, and state 1 (idle) when a touch ends
// with no fling running or a fling ends; setFlingable(false) drops flings. With a
// HorizontalScroller installed, flings run on it.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.taobao.weex.ui.component.WXScroller;

public class WXHorizontalScrollView extends HorizontalScrollView {
    private static final int SCROLL_STATE_IDLE = 1;

    private final WXScroller.OnScrollComponentListener mListener;
    private HorizontalScroller mScroller;
    private boolean mFlingable = true;

    public WXHorizontalScrollView(Context context, WXScroller.OnScrollComponentListener listener) {
        super(context);
        mListener = listener;
    }

    public void setFlingable(boolean flingable) {
        mFlingable = flingable;
    }

    void setScroller(HorizontalScroller scroller) {
        mScroller = scroller;
    }

    @Override
    public void fling(int velocityX) {
        if (!mFlingable) {
            return;
        }
        if (mScroller == null || getChildCount() == 0) {
            super.fling(velocityX);
            return;
        }
        int maxX = Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        mScroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0, maxX, 0, 0);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null && !mScroller.isFinished()) {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), getScrollY());
                postInvalidateOnAnimation();
            }
            if (mScroller.isFinished() && mListener != null) {
                mListener.onScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (mScroller == null || mScroller.isFinished()) && mListener != null) {
            mListener.onScrollStateChanged(SCROLL_STATE_IDLE);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
