/*
 * A loading view that shows an app icon, an app name and three dots whose drawables rotate. show
 * fills in the data and starts an endless animator. hide, which is also called on detach, stops
 * the animator and clears its reference so show can run again. The child views are bound in
 * onFinishInflate, so show needs an inflated layout.
 */
package com.teldatro.weex.lib.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.extend.image.CornerType;
import com.teldatro.weex.lib.util.ScreenUtil;

public class LoadingDotView extends LinearLayout {

    /**
     * Three dot drawables; the animator value indexes this array, so its range of 0 to 2 must
     * match this length.
     */
    private static final int[] RES = new int[]{
            R.drawable.mp_round_dot_first,
            R.drawable.mp_round_dot_second,
            R.drawable.mp_round_dot_third
    };

    private ImageView mIvIcon;
    private TextView mTvName;
    private View mDotFirst;
    private View mDotSecond;
    private View mDotThird;

    private ValueAnimator mValueAnimator;

    public LoadingDotView(Context context) {
        this(context, null);
    }

    public LoadingDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hide();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mDotFirst = findViewById(R.id.dot_first);
        mDotSecond = findViewById(R.id.dot_second);
        mDotThird = findViewById(R.id.dot_third);
    }

    public void show(MiniProgramEntity miniAppEntity) {
        // A live animator means the view is already showing, so repeat calls are ignored until
        // hide runs.
        if (mValueAnimator != null) {
            return;
        }
        setVisibility(VISIBLE);
        setData(miniAppEntity);
    }

    public void hide() {
        stopAnim();
        setVisibility(GONE);
    }

    private void setData(MiniProgramEntity miniAppEntity) {
        // A null entity is allowed: no icon is loaded and the name falls back to a fixed default.
        String icon = miniAppEntity == null ? null : miniAppEntity.getIcon();
        String appName = miniAppEntity == null ? null : miniAppEntity.getAppName();

        if (!TextUtils.isEmpty(icon)) {
            FundRegisterCenter.getImageLoadAdapter().loadRoundCornerImage(getContext()
                    , icon, mIvIcon, ScreenUtil.dp2px(7.5f), CornerType.ALL);
        }

        mTvName.setText(TextUtils.isEmpty(appName) ? "天天基金" : appName);

        startDotAnim();
    }

    /**
     * 点点动画
     */
    private void startDotAnim() {
        // Steps through 0, 1 and 2 over each 750 ms cycle and repeats until stopAnim cancels it.
        mValueAnimator = ValueAnimator.ofInt(0, 1, 2);
        mValueAnimator.setDuration(750);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int current = (int) animation.getAnimatedValue();
                // Each dot gets a different drawable, offset by one with wraparound. For value 1:
                // first RES[1], second RES[2], third RES[0]. For value 2: first RES[2], second
                // wraps to RES[0], third RES[1].
                mDotFirst.setBackgroundResource(RES[current]);
                int next = current + 1;
                if (next > 2) {
                    next = 0;
                }
                mDotSecond.setBackgroundResource(RES[next]);
                current = current - 1;
                if (current < 0) {
                    current = 2;
                }
                mDotThird.setBackgroundResource(RES[current]);

            }
        });
        mValueAnimator.start();
    }

    private void stopAnim() {
        if (mValueAnimator != null) {
            // Listeners are removed before cancel so no further update reaches the dots, and the
            // field is cleared so show can start a new animator.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }
}
