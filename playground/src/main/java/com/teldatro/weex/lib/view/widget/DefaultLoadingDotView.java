/*
 * Builds three 8 dp dots with 4 dp margins on each side, each with its own drawable. showLoading
 * starts an endless animator whose value steps through 0, 1 and 2, shifting which drawable each
 * dot wears. hide, or detaching from the window, stops the animator and hides the row.
 */
package com.teldatro.weex.lib.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.util.ScreenUtil;

/**
 * Three dots in a row whose shades rotate while loading (the loading view without app icon).
 */
public class DefaultLoadingDotView extends LinearLayout {
    private static final int[] RES = new int[]{
            R.drawable.mp_round_dot_first,
            R.drawable.mp_round_dot_second,
            R.drawable.mp_round_dot_third
    };
    private final View[] mDots = new View[3];
    private ValueAnimator mValueAnimator;

    public DefaultLoadingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int size = ScreenUtil.dp2px(8);
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mDots[i].setBackgroundResource(RES[i]);
            addView(mDots[i], params);
        }
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // A running animator is kept, so repeated calls only make the view visible again.
        if (mValueAnimator != null) {
            return;
        }
        mValueAnimator = ValueAnimator.ofInt(0, 1, 2);
        mValueAnimator.setDuration(750);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (int) animation.getAnimatedValue();
                for (int i = 0; i < mDots.length; i++) {
                    // For example, at value 1, dot 0 takes the second drawable, dot 1 the third
                    // and dot 2 the first, so the shades move one place left on each step.
                    mDots[i].setBackgroundResource(RES[(current + i) % RES.length]);
                }
            }
        });
        mValueAnimator.start();
    }

    public void hide() {
        if (mValueAnimator != null) {
            // Listeners are removed before the cancel, so no update lands after hiding. The field
            // is cleared so that the next showLoading builds a new animator.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }
}
