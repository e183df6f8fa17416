/*
 * Bottom-anchored dialog that hosts one PopFragment and lets the user drag it down to close.
 * newInstance packs page info, nav type, random id, navigation params and program entity into the
 * arguments. onCreateView styles the window and either reuses a PopFragment restored by the child
 * fragment manager or builds one from those arguments. The dialog registers itself as that
 * fragment's OnTouchMove listener: touch events move the window's decor view, and a back click
 * dismisses the dialog.
 */
package com.teldatro.weex.lib.view.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.teldatro.weex.lib.view.widget.FundWXNavigationBar;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PopDialogFragment extends DialogFragment implements FundWXNavigationBar.OnTouchMove {
    private View mDecorView;
    private int mLastY;
    private ValueAnimator mValueAnimator;
    /**
     * Counter for child fragment tags; it starts at 0 for each dialog instance, so the first tag
     * is "0".
     */
    private AtomicInteger mFragmentIndex = new AtomicInteger();
    private PopFragment mPopFragment;

    /**
     * These argument keys must match the ones initPopFragment reads back.
     */
    public static PopDialogFragment newInstance(PageInfo pageInfo, Long randomId, int navType, MiniProgramEntity miniProgramEntity, HashMap<String, Object> naviParams) {
        PopDialogFragment popDialogFragment = new PopDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGE_INFO", pageInfo);
        bundle.putInt("mini_program_nav_type", navType);
        bundle.putLong("randomid", randomId);
        bundle.putSerializable("navi_params", naviParams);
        bundle.putParcelable("mini_program_entity", miniProgramEntity);
        popDialogFragment.setArguments(bundle);
        return popDialogFragment;
    }

    private void initStyle() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
            window.setWindowAnimations(R.style.mp_share_dialog_anim);
            // Kept for onTouchMove, which moves this view's top.
            mDecorView = window.getDecorView();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Full screen height minus the status bar, e.g. 1920 − 72 = 1848; a zero result falls
            // back to MATCH_PARENT.
            int height = ScreenUtil.getScreenHeight() - ScreenUtil.getStatusBarHeight(getContext());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height;
            window.setAttributes(lp);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mp_dialog_fragment_pop, container, false);
        initStyle();
        // A dialog restored by the system gets its pop fragment back; only its listener is set again.
        mPopFragment = (PopFragment) getChildFragmentManager().findFragmentById(R.id.pop_fragment_container);
        if (mPopFragment != null) {
            mPopFragment.setOnTouchMoveListener(this);
            return view;
        }
        initPopFragment();
        // commitAllowingStateLoss lets the add go through even after the state has been saved, at
        // the cost of it not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.pop_fragment_container, mPopFragment, mPopFragment.fragmentTag()).commitAllowingStateLoss();
        return view;
    }

    private void initPopFragment() {
        if (getArguments() == null) {
            return;
        }

        Bundle bundle = getArguments();
        PageInfo pageInfo = bundle.getParcelable("PAGE_INFO");
        int navType = bundle.getInt("mini_program_nav_type");
        Long randomId = bundle.getLong("randomid");
        HashMap<String, Object> naviParams = (HashMap<String, Object>) bundle.getSerializable("navi_params");
        MiniProgramEntity miniProgramEntity = bundle.getParcelable("mini_program_entity");
        mPopFragment = PopFragment.newInstance(pageInfo, randomId, navType, miniProgramEntity, naviParams);
        mPopFragment.setFragmentTag(createNewFragmentTag());
        mPopFragment.setOnTouchMoveListener(this);
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The raw screen y at touch down is the origin for the drag distance.
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Dragging more than a third of the screen, e.g. over 640 on a 1920-high screen,
                // closes the dialog; a shorter drag animates the top back to 0 over 300 ms.
                if (mDecorView.getTop() > ScreenUtil.getScreenHeight() / 3) {
                    dismiss();
                } else {
                    mValueAnimator = ObjectAnimator.ofInt(mDecorView.getTop(), 0);
                    mValueAnimator.setDuration(300);
                    mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mDecorView.setTop((Integer) animation.getAnimatedValue());
                        }
                    });
                    mValueAnimator.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dis = y - mLastY;
                // E.g. a finger moving from 500 to 800 sets the top to 300; moving above the
                // starting point gives 0.
                mDecorView.setTop(Math.max(dis, 0));//向上滑动不处理
                break;
        }
    }

    @Override
    public void onBackClick() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the update listener stops a running animation from setting the top of a view
        // that is going away.
        if (mValueAnimator != null) {
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator = null;
        }
    }

    public IWxFragment getPopFragment() {
        return mPopFragment;
    }

    private String createNewFragmentTag() {
        return mFragmentIndex.getAndIncrement() + "";
    }
}
