/*
 * Swipe-to-refresh container that gives a gesture up to its children once the gesture turns
 * horizontal, so sideways swipes on content such as the pager are not taken as a pull. ACTION_DOWN
 * records the start point, and each move compares the distance from it against the system touch
 * slop. The horizontal flag then holds until the next down, up or cancel. setIsIntercept(true)
 * turns off both interception and this view's own touch handling.
 */
package com.teldatro.weex.fundandroidweex.component.nestedlist;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class FPSwipeLayout extends SwipeRefreshLayout{

    private Float downX, downY;// 记录手指按下时的坐标。
    private int touchSlop;
    private boolean isHorizontalDrag,isIntercept;
    public FPSwipeLayout(Context context) {
        this(context, null);
    }

    public FPSwipeLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The scaled touch slop is the smallest travel, in pixels, that counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        if(isIntercept){
            return false;
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:{
                if(isHorizontalDrag){
                    return false;
                }
                float moveY = event.getY();
                float moveX = event.getX();
                float diffX = Math.abs(moveX - downX);
                float diffY = Math.abs(moveY - downY);
                // 横向滑动时不拦截，交给子控件处理
                if (diffX > touchSlop && diffX > diffY) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isIntercept){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setIsIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }
}
