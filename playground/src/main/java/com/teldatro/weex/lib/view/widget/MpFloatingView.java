/*
 * Floating ball for a mini program, shown in a system overlay window anchored to the bottom-right
 * corner. show() adds the view to the WindowManager once (tracked by mIsAdd) and makes it visible;
 * hide() and the foreground/background callbacks only toggle visibility, while dismiss() detaches
 * it and recycles the icon bitmap. Touches go through onTouchEvent, the inherited gesture detector
 * and onScroll. Holding a press for 500 ms, or any drag, asks CloseFloatingListener to show a
 * close area. Releasing a drag either calls endFloating, when the ball's bottom offset lies within
 * the close-area height, or snaps the ball to the nearer side.
 */
package com.teldatro.weex.lib.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.manager.LifecycleCallbackManager;
import com.teldatro.weex.lib.manager.FloatingManager;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.view.service.CloseFloatingListener;
import com.teldatro.weex.libutil.log.LogUtil;

import java.util.HashMap;

/**
 * description：小程序悬浮球
 *
 */
public class MpFloatingView extends BaseFloatingView implements LifecycleCallbackManager.ForegroundListener,
        BaseFloatingView.OnSingleTapUpListener {

    private static final String TAG = MpFloatingView.class.getSimpleName();

    //小程序悬浮球宽度
    private static int FLOATING_VIEW_WIDTH_DP = 70;
    //小程序悬浮球高度
    private static int FLOATING_VIEW_HEIGHT_DP = 109;
    //小程序悬浮球阴影宽度
    private static int FLOATING_VIEW_DP_SHADOW_DELTA = 16;
    //小程序关闭按钮高度
    private static int CLOSE_VIEW_HEIGHT = AppContext.getContext().getResources()
            .getDimensionPixelSize(R.dimen.mp_floating_close_view_height);

    /**
     * 判断是否已添加到window
     */
    private boolean mIsAdd;
    /**
     * 判断小程序悬浮球是否展示
     */
    private boolean mIsShowing;
    /**
     * 判断关闭区域是否显示
     */
    private boolean mIsCloseViewVisible;
    /**
     * 判断是否悬浮球是否移动到关闭区域
     */
    private boolean mIsInsideCloseView;
    /**
     * 判断悬浮球是否正在拖动
     */
    private boolean mIsScrolling;
    /**
     * 小程序名称
     */
    private String mMpName;
    /**
     * 小程序icon-bitmap
     */
    private Bitmap mBitmap;

    /**
     * 根视图
     */
    private View mRootView;
    /**
     * 小程序icon-ImageView
     */
    private ImageView mFloatingImageView;
    /**
     * 小程序名称TextView
     */
    private TextView mFloatingTextView;

    /**
     * Created on the thread that constructs the view and used only for the delayed close-area
     * runnable posted on ACTION_DOWN.
     */
    private Handler mHandler;

    /**
     * Must be set before touches arrive, because onTouchEvent and onScrollEnd call it without a
     * null check.
     */
    private CloseFloatingListener mCloseFloatingListener;

    public MpFloatingView(Context context) {
        super(context);
        init();
    }

    /**
     * Inflates the layout into this view, registers this view as its own single-tap listener and
     * as a foreground listener, and turns off long press on the inherited gesture detector.
     */
    private void init() {
        mHandler = new Handler();
        mRootView = inflate(AppContext.getContext(), R.layout.mp_view_floating, this);
        mFloatingImageView = (ImageView) findViewById(R.id.mp_floating_image_view);
        mFloatingTextView = (TextView) findViewById(R.id.mp_floating_text_view);
        setOnSingleTapUpListener(this);
        LifecycleCallbackManager.getInstance().addForegroundListener(this);
        //禁用悬浮球View的LongPress
        if (mGestureDetector != null) {
            mGestureDetector.setIsLongpressEnabled(false);
        }
    }

    public void setCloseFloatingListener(CloseFloatingListener closeFloatingListener) {
        mCloseFloatingListener = closeFloatingListener;
    }

    /**
     * A null or empty name is stored, but the label keeps its previous text.
     */
    public void setMpName(String mpName) {
        mMpName = mpName;
        if (!TextUtils.isEmpty(mMpName)) {
            mFloatingTextView.setText(mMpName);
        }
    }

    /**
     * A null bitmap is stored, but the ImageView keeps its previous image.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mBitmap != null) {
            mFloatingImageView.setImageBitmap(mBitmap);
        }
    }

    /**
     * 显示小程序悬浮球
     */
    public void show() {
        // Only the first show() after construction or after dismiss() adds the window. The 16 dp
        // shadow is added once to each dimension, so the window measures 86 x 125 dp.
        if (!mIsAdd) {
            //如果小程序没有被添加到view，则添加
            checkPermissionShowView(ScreenUtil.dp2px(FLOATING_VIEW_WIDTH_DP + FLOATING_VIEW_DP_SHADOW_DELTA),
                    ScreenUtil.dp2px(FLOATING_VIEW_HEIGHT_DP + FLOATING_VIEW_DP_SHADOW_DELTA));
        }
        mIsShowing = true;
        setVisible(true);
    }

    /**
     * 隐藏小程序悬浮球
     */
    public void hide() {
        mIsShowing = false;
        setVisible(false);
    }

    /**
     * 关闭小程序悬浮球，同时清空小程序icon的bitmap
     */
    public void dismiss() {
        // After unregistering, later foreground and background changes no longer alter visibility.
        LifecycleCallbackManager.getInstance().removeForegroundListener(this);
        // Hidden and cleared before the bitmap is recycled, so the ImageView never draws a recycled
        // bitmap, not even after a later show().
        setVisible(false);
        if (mBitmap != null) {
            mFloatingImageView.setImageDrawable(null);
            mBitmap.recycle();
            mBitmap = null;
        }
        // hideView from the base class runs only while the view is attached. Resetting both flags
        // lets a later show() add the window again.
        if (mIsAdd) {
            super.hideView();
        }
        mIsAdd = false;
        mIsShowing = false;
    }


    private void checkPermissionShowView(int width, int height) {
        // The layout params are built once and then reused, so the width, height and flags from
        // the first call remain even if later calls pass other sizes.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE);
            // Android O and later do not allow TYPE_PHONE for app overlays, so
            // TYPE_APPLICATION_OVERLAY replaces it there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            // Not focusable, so key events and the soft keyboard stay with the window underneath
            // while the ball still receives touches.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (getOutsideTouchable()) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            }
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = getLayoutGravity();
            layoutParams.format = PixelFormat.TRANSLUCENT;
        }
        addWindow();
    }

    public void addWindow() {
        if (layoutParams != null && !mIsAdd) {
            try {
                // Every add resets the position to 7 dp from the right edge and 142 dp from the
                // bottom edge, because gravity is END|BOTTOM.
                layoutParams.x = ScreenUtil.dp2px(7);
                layoutParams.y = ScreenUtil.dp2px(142);
                mWindowManager.addView(this, layoutParams);
                mWindowManager.updateViewLayout(this, layoutParams);
                mIsAdd = true;
            } catch (Exception e) {
                // If adding fails, removal is attempted and its own failure is only printed.
                // mIsAdd stays false, so the next show() tries again.
                try {
                    mWindowManager.removeView(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked, so only single-pointer UP and DOWN match. UP cancels
        // the pending close-area runnable and any other message on mHandler, and hides a close
        // area it showed when the ball was released without a drag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mHandler.removeCallbacksAndMessages(null);
            if (mIsScrolling) {
                mIsScrolling = false;
                onScrollEnd();
                return true;
            } else if (mIsCloseViewVisible) {
                mIsCloseViewVisible = false;
                mCloseFloatingListener.hideCloseFloatingView();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // If no UP arrives within 500 ms, this runnable shows the close area; an earlier UP
            // removes it. If a drag has already shown the close area, the flag check skips it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mIsCloseViewVisible) {
                        mIsCloseViewVisible = true;
                        mCloseFloatingListener.showCloseFloatingView();
                    }
                }
            }, 500);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A drop inside the close area is tracked and then ends floating; anywhere else the ball snaps
     * to a side. If the close area was visible, it is hidden in both cases.
     */
    private void onScrollEnd() {
        if (mIsCloseViewVisible) {
            if (checkIsInsideCloseView(layoutParams.y)) {
                //拖拽结束，拖动到关闭区域
                onPullToEnd();
                mCloseFloatingListener.endFloating();
            } else {
                //拖拽结束，吸附效果
                runGoToSideAnimation();
            }
            mIsCloseViewVisible = false;
            mCloseFloatingListener.hideCloseFloatingView();
        } else {
            //拖拽结束，吸附效果
            runGoToSideAnimation();
        }
    }

    private void runGoToSideAnimation() {
        final int currentX = layoutParams.x;
        //floatingView宽度-pixel
        final int viewWidth = ScreenUtil.dp2px(FLOATING_VIEW_WIDTH_DP);
        //创建动画
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, currentX < (WIDTH - viewWidth) / 2 ? currentX : currentX - WIDTH);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                int maxX = WIDTH - viewWidth;
                // Clamped to WIDTH - viewWidth, so the left snap in the example stops at 870
                // instead of 1080. viewWidth excludes the 16 dp shadow added to the window size.
                layoutParams.x = currentX - x > maxX ? maxX : currentX - x;
                mWindowManager.updateViewLayout(MpFloatingView.this, layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.cancel();
            }
        });
        valueAnimator.start();
    }

    /**
     * Example: with a close-area height of 200 px, y = 150 (150 px above the bottom) counts as
     * inside, while y = 201 does not.
     */
    private boolean checkIsInsideCloseView(int y) {
        return y <= CLOSE_VIEW_HEIGHT;
    }

    @Override
    public void onSingleTap() {
        LogUtil.d(TAG, "onSingleTap");
        FloatingManager.getInstance().close();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The base class decides whether this gesture moved the ball, and only then is it treated
        // as a drag. The first moving scroll shows the close area at once, without waiting for the
        // 500 ms timer. Later scrolls report only crossings of the close-area boundary, so the
        // listener gets one call per entry or exit.
        boolean scroll = super.onScroll(e1, e2, distanceX, distanceY);
        if (scroll) {
            mIsScrolling = true;
            if (mCloseFloatingListener != null) {
                if (mIsCloseViewVisible) {
                    if (checkIsInsideCloseView(layoutParams.y)) {
                        if (!mIsInsideCloseView) {
                            //拖到关闭区域
                            mIsInsideCloseView = true;
                            mCloseFloatingListener.setInsideCloseFloatingView(true);
                        }
                    } else {
                        if (mIsInsideCloseView) {
                            //拖出关闭区域
                            mIsInsideCloseView = false;
                            mCloseFloatingListener.setInsideCloseFloatingView(false);
                        }
                    }
                } else {
                    //开始触摸拖动
                    mIsCloseViewVisible = true;
                    mCloseFloatingListener.showCloseFloatingView();
                }
            }
        }
        return scroll;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return super.onDown(event);
    }

    /**
     * Visibility follows the app's foreground state only while show() is in effect, so a ball
     * hidden by hide() stays hidden when the app returns.
     */
    @Override
    public void onChangeToForeground() {
        if (mIsShowing) {
            setVisible(true);
        }
    }

    @Override
    public void onChangeToBackground() {
        if (mIsShowing) {
            setVisible(false);
        }
    }

    private void setVisible(boolean visible) {
        // GONE rather than INVISIBLE; the window itself stays attached to the WindowManager.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected boolean supportMoveHorizon() {
        return true;
    }

    @Override
    protected boolean supportMoveVertical() {
        return true;
    }

    @Override
    protected int getLayoutGravity() {
        // END|BOTTOM makes layoutParams.x and y offsets from the right and bottom edges, which the
        // snap animation and the close-area check rely on.
        return Gravity.END | Gravity.BOTTOM;
    }

    private void onPullToEnd() {
        // Without a tracking adapter the drop is not reported. The event carries the current
        // entity's appId when there is one; otherwise it sends an empty map.
        if (FundRegisterCenter.getTrackAdapter() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (FloatingManager.getInstance().getCurrentEntity() != null) {
            params.put("appId", FloatingManager.getInstance().getCurrentEntity().getAppId());
        }
        FundRegisterCenter.getTrackAdapter().onTrackEvent(null, 1000, params);
    }
}
