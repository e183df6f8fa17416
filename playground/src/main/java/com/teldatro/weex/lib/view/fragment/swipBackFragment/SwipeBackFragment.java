package com.teldatro.weex.lib.view.fragment.swipBackFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.util.MainThreadHandler;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;

/**
 * Page fragment that can be closed by dragging it to the right from the left edge (unless the
 * app or the page turns this off). Back closes the page through its mini program activity, or
 * closes the dialog holding it.
 */
public abstract class SwipeBackFragment extends Fragment {
    private static final int EDGE_DP = 24;
    private String mFragmentTag;
    private boolean mSwipeBackDisabled;
    private boolean mInSwipeBack;
    private SwipeLayout mSwipeLayout;
    private boolean mViewInitFinished;

    public static class TransitionConfig {
        public int enter = R.anim.mp_activity_anim_in;
        public int exit = R.anim.mp_activity_anim_stay;
        public int popenter = R.anim.mp_activity_anim_stay;
        public int popout = R.anim.mp_activity_anim_out;
    }

    public abstract View onCreateView();

    /**
     * The page's view is made once: a page coming back from the back stack shows the view (and
     * the rendered page) it had.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mSwipeLayout == null) {
            mSwipeLayout = new SwipeLayout(getContext());
            mSwipeLayout.addView(onCreateView());
            return mSwipeLayout;
        }
        if (mSwipeLayout.getParent() instanceof ViewGroup) {
            // still leaving its container when an exit animation was cut short
            ((ViewGroup) mSwipeLayout.getParent()).endViewTransition(mSwipeLayout);
            ((ViewGroup) mSwipeLayout.getParent()).removeView(mSwipeLayout);
        }
        return mSwipeLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mViewInitFinished) {
            mViewInitFinished = true;
            onInitViewFinish();
        }
    }

    protected void onInitViewFinish() {
    }

    /**
     * Closes the page on the next turn of the main loop, so that a subclass can still tell the
     * page's script it is being left.
     */
    public void onBackPressed() {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                if (getParentFragment() instanceof DialogFragment) {
                    ((DialogFragment) getParentFragment()).dismiss();
                } else if (activity instanceof IFundWxActivity) {
                    ((IFundWxActivity) activity).popBackStack();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void controlSwipeBack(boolean disable) {
        mSwipeBackDisabled = disable;
    }

    public void setFragmentTag(String fragmentTag) {
        mFragmentTag = fragmentTag;
    }

    public String fragmentTag() {
        return mFragmentTag;
    }

    public boolean isInSwipeBack() {
        return mInSwipeBack;
    }

    public TransitionConfig onFetchTransitionConfig() {
        return new TransitionConfig();
    }

    private class SwipeLayout extends FrameLayout {
        private final int mTouchSlop;
        private float mDownX;
        private boolean mFromEdge;

        SwipeLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean canSwipe() {
            return !mSwipeBackDisabled && !FundRegisterCenter.getDisableSwipeBack() && getChildCount() > 0;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mFromEdge = canSwipe() && mDownX < ScreenUtil.dp2px(EDGE_DP);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mFromEdge && ev.getX() - mDownX > mTouchSlop) {
                mInSwipeBack = true;
            }
            return mInSwipeBack;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // no child took the touch, so the drag arrives here without passing the intercept
            if (!mInSwipeBack && !onInterceptTouchEvent(ev)) {
                return mFromEdge;
            }
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - mDownX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mInSwipeBack = false;
                    mFromEdge = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        onBackPressed();
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
