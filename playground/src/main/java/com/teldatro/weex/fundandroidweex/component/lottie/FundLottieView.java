/*
 * Wraps a LottieAnimationView inflated from a layout resource and relays its playback to two
 * optional listeners. Every animator frame passes its float value to an AnimatorProgressListener,
 * and each start, end, cancel or repeat passes a fixed string to an AnimationStateListener. Every
 * constructor calls initView, so the inner view and both relays exist before any public method can
 * run. The control methods hand play, stop, resume, pause, progress and repeat settings straight
 * to the inner view.
 */
package com.teldatro.weex.fundandroidweex.component.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.teldatro.weex.lib.R;

public class FundLottieView extends LinearLayout {
    /**
     * Assigned once in initView and dereferenced by every public method, so the inflated layout
     * must contain a LottieAnimationView with this id.
     */
    private LottieAnimationView mAnimView;
    /**
     * Each holds one listener: setting a new one replaces the old, and setting null turns that
     * relay off.
     */
    private AnimatorProgressListener mUpdateListener;
    private AnimationStateListener mStateListener;

    public FundLottieView(Context context) {
        super(context);
        initView();
    }

    public FundLottieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FundLottieView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout to this view, so findViewById searches
        // the inflated content.
        mAnimView = (LottieAnimationView) LayoutInflater.from(getContext()).inflate(R.layout.mp_fund_refresh_loading, this, true).findViewById(R.id.animation_view);
        mAnimView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The cast assumes the animator yields a Float; any other value type would throw
                // here.
                float value = (float) animation.getAnimatedValue();
                // Events are dropped while no listener is set.
                if (mUpdateListener != null) {
                    mUpdateListener.onAnimatorUpdate(value);
                }
            }
        });

        mAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mStateListener != null) {
                    // These state strings are what WXFPLottie sends to JS as "state".
                    mStateListener.onAnimationListener("start");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStateListener != null) {
                    mStateListener.onAnimationListener("end");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mStateListener != null) {
                    mStateListener.onAnimationListener("cancel");
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mStateListener != null) {
                    mStateListener.onAnimationListener("repeat");
                }
            }
        });
    }

    /**
     * Passed straight to the inner view; WXFPLottie sends 0 here when the property cannot be read
     * as an integer.
     */
    public void setRepeatCount(int count) {
        mAnimView.setRepeatCount(count);
    }

    /**
     * WXFPLottie falls back to LottieDrawable.RESTART when the mode cannot be read as an integer.
     */
    public void setRepeatMode(int mode) {
        mAnimView.setRepeatMode(mode);
    }

    public LottieAnimationView getLottieAnimView() {
        return mAnimView;
    }

    public void setAnimationUpdate(AnimatorProgressListener listener) {
        mUpdateListener = listener;
    }

    public void setAnimationListener(AnimationStateListener listener) {
        this.mStateListener = listener;
    }

    public void play() {
        mAnimView.playAnimation();
    }

    public void stop() {
        // Progress is put back to 0 afterwards, so a later play starts from the beginning.
        mAnimView.cancelAnimation();
        mAnimView.setProgress(0);
    }

    /**
     * Continues from the position that pause or setProgress left, whereas stop resets that
     * position to 0.
     */
    public void resume() {
        mAnimView.resumeAnimation();
    }

    public void pause() {
        mAnimView.pauseAnimation();
    }

    public void setProgress(float progress) {
        // Runs the same call as pause() before setting the progress.
        mAnimView.pauseAnimation();
        mAnimView.setProgress(progress);
    }


    /**
     * Implemented by WXFPLottie, which turns each value into an "update" event.
     */
    public interface AnimatorProgressListener {
        /**
         * The value is annotated as lying between 0 and 1.
         */
        void onAnimatorUpdate(@FloatRange(from = 0, to = 1) float value);
    }

    /**
     * From this class it receives only "start", "end", "cancel" or "repeat".
     */
    public interface AnimationStateListener {
        void onAnimationListener(String state);
    }
}
