/*
 * Lets a frame slide vertically as the nested-scrolling parent of one BounceRecyclerView:
 * onNestedPreScroll damps each vertical step through computeDampedDelta and applies it with
 * applyTranslation, moving the frame down only while the swipe layout's child cannot scroll up and
 * back up until the translation reaches 0. mTranslationY mirrors the applied translationY. When
 * the nested scroll stops, onStopNestedScroll animates the frame back to 0 or down to screen
 * height, depending on which side of half the target's height it sits. setNestedChild has to run
 * before a downward pull, since applyTranslation reads mSwipeLayout then.
 */
package com.teldatro.weex.fundandroidweex.component.intercept;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.teldatro.weex.lib.util.ScreenUtil;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;
import com.taobao.weex.ui.view.refresh.wrapper.BounceRecyclerView;

public class FPInterceptFrame extends FrameLayout implements NestedScrollingParent {

    private float mTranslationY;
    private static final float DRAG_RATIO = 0.4f;
    private NestedScrollingParentHelper mParentHelper;
    private BounceRecyclerView mNestedChild;
    private WXSwipeLayout mSwipeLayout;

    public FPInterceptFrame(@NonNull Context context) {
        this(context, null);
    }

    public FPInterceptFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FPInterceptFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    public void setNestedChild(BounceRecyclerView child) {
        this.mNestedChild = child;
        mSwipeLayout = this.mNestedChild.getSwipeLayout();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return isEnabled() && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        int maxOffset = ScreenUtil.getScreenHeight();
        // Half the height uses integer division; with an 800 px target, 300 animates back to 0 and
        // 500 animates to ScreenUtil.getScreenHeight(), each over 300 ms, while exactly 400 leaves
        // the frame where it is.
        if (mTranslationY < target.getMeasuredHeight() / 2) {

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTranslationY, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is truncated to whole pixels before it is stored and
                    // applied.
                    float newValue = (int) ((float) animation.getAnimatedValue());
                    mTranslationY = newValue;
                    setTranslationY(newValue);

                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        } else if (mTranslationY > target.getMeasuredHeight() / 2) {

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTranslationY, (float) maxOffset);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newValue = (int) ((float) animation.getAnimatedValue());
                    mTranslationY = newValue;
                    setTranslationY(newValue);

                }
            });
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }

    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The damped value is truncated to int and negated, so a negative dy becomes a positive
        // translation step and small steps can truncate to 0, moving nothing. While the frame
        // stays offset, the whole undamped dy is marked consumed so the child does not scroll as
        // well.
        if (applyTranslation(-(int) computeDampedDelta(target, dy))) {
            consumed[1] += dy;
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A fling with positive velocityY is consumed while the frame is offset, so the child does
        // not fling.
        return velocityY > 0 && mTranslationY > 0;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    private double computeDampedDelta(View swipeTarget, int delta) {
        int targetHeight = swipeTarget.getMeasuredHeight();
        // Example: a target 1000 px high at y 0 gives 1.0 × 0.4 = 0.4, so dy −20 becomes −8; at y
        // 500 the factor is 0.5 × 0.4 = 0.2 and −20 becomes −4.
        double dragPercent = 1.0 * (targetHeight - Math.abs(swipeTarget.getY())) / targetHeight;
        dragPercent = dragPercent * DRAG_RATIO;

        // The 0.01 floor keeps some movement once the target's y nears or passes its height.
        if (dragPercent <= 0.01) {
            dragPercent = 0.01;
        }
        return dragPercent * delta;
    }

    private boolean applyTranslation(float dy) {

        float newTranslationY = mTranslationY + dy;
        // Clamping at 0 keeps the frame from moving above its layout position.
        if (newTranslationY < 0) {
            newTranslationY = 0;
        }
        if (dy > 0) {
            // A positive step applies only when the child list is at its top; otherwise the child
            // keeps the scroll.
            if (!mSwipeLayout.canChildScrollUp()) {
                setTranslationY(newTranslationY);
                mTranslationY = newTranslationY;
                // Returning true only while the frame stays offset lets onNestedPreScroll consume
                // the scroll; reaching 0 hands scrolling back to the child.
                return (newTranslationY != 0);
            } else {
                return false;
            }
        } else if (dy < 0) {

            setTranslationY(newTranslationY);
            mTranslationY = newTranslationY;
            return (newTranslationY != 0);
        }

        return false;
    }

}
