/*
 * A bottom overlay strip used as a drop target while a floating window is dragged.
 * initFloatingView adds the view to the window manager once as an overlay and hides it. show and
 * hide slide the container in and out by its height, and setInsideView switches between normal and
 * pressed looks with haptic feedback. The view registers for foreground changes on creation and
 * hides itself when the app goes to background; dismiss unregisters it and removes the window.
 */
package com.teldatro.weex.lib.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.manager.LifecycleCallbackManager;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.ScreenUtil;

public class MpFloatingCloseView extends BaseFloatingView implements LifecycleCallbackManager.ForegroundListener {

    private View mContainerView;
    private ImageView mFloatingCloseImageView;
    private TextView mFloatingCloseTextView;

    // 有没有add到window中
    private boolean mIsAdd;
    // background显示隐藏
    private boolean mIsShowing;

    /**
     * Slide distance for show and hide. It equals the window height requested in initFloatingView,
     * so the container starts fully below its window.
     */
    private static int CLOSE_VIEW_HEIGHT = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.mp_floating_close_view_height);

    private static int CLOSE_ANIM_DURATION = 150;

    public MpFloatingCloseView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(AppContext.getContext(), R.layout.mp_view_floating_close, this);
        mContainerView = findViewById(R.id.mp_floating_close_container);
        mFloatingCloseImageView = (ImageView) findViewById(R.id.mp_floating_close_image);
        mFloatingCloseTextView = (TextView) findViewById(R.id.mp_floating_close_text);
        LifecycleCallbackManager.getInstance().addForegroundListener(this);
    }




    /**
     * 显示底部关闭任务
     */
    public void show() {
        // Made visible before the animation starts so the slide-in is drawn; the container moves
        // from CLOSE_VIEW_HEIGHT below its place to 0 in 150 ms.
        mIsShowing = true;
        setVisible(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainerView, "translationY", CLOSE_VIEW_HEIGHT, 0);
        animator.setDuration(CLOSE_ANIM_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.start();
    }

    /**
     * 初始化隐藏的view
     */
    public void initFloatingView() {
        // The window is added only once; later calls just reset the strip to hidden.
        if (!mIsAdd) {
            checkPermissionShowView(ScreenUtil.getScreenWidth(), AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.mp_floating_close_view_height));
        }
        mIsShowing = false;
        setVisible(false);
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Visibility changes only when the slide-out ends, so the strip stays visible for those
        // 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainerView, "translationY", 0, CLOSE_VIEW_HEIGHT);
        animator.setDuration(CLOSE_ANIM_DURATION);
        AnimatorSet set = new AnimatorSet();
        set.play(animator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsShowing = false;
                setVisible(false);
            }
        });
        set.start();
    }

    public void setInsideView(boolean isIn) {
        if (isIn) {
            mFloatingCloseTextView.setText("松手即可取消浮窗");
            mFloatingCloseImageView.setImageResource(R.drawable.mp_btn_mg_frame_del_pressed);
            mContainerView.setBackgroundResource(R.color.mp_floating_close_view_pressed);
            // FLAG_IGNORE_GLOBAL_SETTING makes the long-press feedback play even when the system
            // haptic setting is off.
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        } else {
            mFloatingCloseTextView.setText("拖动到此处取消浮窗");
            mFloatingCloseImageView.setImageResource(R.drawable.mp_btn_mg_frame_del_normal);
            mContainerView.setBackgroundResource(R.color.f_c1);
        }
    }

    /**
     * 销毁
     */
    public void dismiss() {
        // The window is removed whenever the view is added, shown or not. The flags are reset
        // either way.
        LifecycleCallbackManager.getInstance().removeForegroundListener(this);
        setVisible(false);
        if (mIsAdd) {
            super.hideView();
        }
        mIsAdd = false;
        mIsShowing = false;
    }

    /**
     * 初始化窗口参数并添加到window
     */
    private void checkPermissionShowView(int w, int h) {
        // Parameters are built on the first call only and then reused. On Android O and later,
        // apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT. FLAG_NOT_FOCUSABLE
        // keeps key input with the window underneath.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (getOutsideTouchable()) {
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            }
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.gravity = getLayoutGravity();
            layoutParams.format = PixelFormat.TRANSLUCENT;
        }
        addWindow();
    }

    /**
     * 将view添加到window里面
     */
    public void addWindow() {
        // On failure mIsAdd stays false, so a later call tries again. The removeView attempt
        // clears any partly added view, and its own error is only printed.
        if (layoutParams != null && !mIsAdd) {
            try {
                layoutParams.x = 0;
                layoutParams.y = 0;
                mWindowManager.addView(this, layoutParams);
                mWindowManager.updateViewLayout(this, layoutParams);
                mIsAdd = true;
            } catch (Exception e) {
                try {
                    mWindowManager.removeView(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onChangeToForeground() {
    }

    @Override
    public void onChangeToBackground() {
        // Going to background hides the strip without the slide animation and without removing the
        // window.
        mIsShowing = false;
        setVisible(false);
    }

    private void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutGravity() {
        // Bottom-end gravity, together with the full screen width set in initFloatingView, places
        // the strip along the bottom edge.
        return Gravity.BOTTOM | Gravity.END;
    }
}
