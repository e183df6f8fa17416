/*
 * Loading and error overlay for the Weex container, with two styles chosen by setLoadingType. Type
 * 1 shows a LoadingDotView with the NavButton capsule; any other value shows the default title bar
 * with a DefaultLoadingDotView. Children are found in onFinishInflate, so the view must come from
 * an XML layout, and initView starts with everything hidden. setLoadingType also schedules a tip
 * after 10 seconds; hideLoading cancels it, and showError, destroy and detaching from the window
 * all call hideLoading. Close clicks from either style go to the one OnCloseClickListener.
 */
package com.teldatro.weex.lib.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.util.StatusBarUtil;
import com.teldatro.weex.lib.view.fragment.BaseWeexFragment;
import com.taobao.weex.common.Destroyable;

/**
 * WXLoadingView
 * @description Weex容器Loading视图
 */
public class WXLoadingView extends RelativeLayout implements Destroyable {

    private LoadingDotView mLoadingView;
    private LinearLayout mLLError;
    private NavButton mNavButton;
    private FundWXNavigationBar mDefaultTitleBar;
    private DefaultLoadingDotView mDefaultLoadingDotView;
    private OnCloseClickListener mOnCloseClickListener;
    private TextView mLoadingTip;

    /**
     * Created on the constructing thread. It holds only the 10-second tip runnables, so clearing
     * all of its messages in hideLoading cancels every pending tip.
     */
    private Handler mHandler = new Handler();

    public WXLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WXLoadingView(Context context) {
        this(context, null);
    }

    public WXLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideLoading();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findView();
        initView();
    }

    private void findView() {
        mLoadingView = (LoadingDotView) findViewById(R.id.loading_group);
        mLLError = (LinearLayout) findViewById(R.id.ll_error);
        mNavButton = (NavButton) findViewById(R.id.loading_nav_button);
        mDefaultTitleBar = (FundWXNavigationBar) findViewById(R.id.title_bar_container);
        mDefaultLoadingDotView = (DefaultLoadingDotView) findViewById(R.id.default_loading_dot_view);
        mLoadingTip = (TextView) findViewById(R.id.loading_tip);
    }

    private void initView() {
        if (getContext() instanceof Activity) {
            // Applied only when the context is an Activity; inflating with any other context
            // leaves the status bar unchanged.
            StatusBarUtil.setStatusBarStyle((Activity) getContext(), "black");
        }

        mLoadingTip.setVisibility(GONE);
        mLoadingView.setVisibility(View.GONE);
        mLLError.setVisibility(View.GONE);

        mNavButton.setNavClickListener(new NavButton.NavClickListener() {
            @Override
            public void onNavCloseClick() {
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onCloseClick();
                }
            }

            // The more button does nothing during loading. The button stays hidden until
            // setLoadingType(1) is called.
            @Override
            public void onNavMoreClick() {

            }
        });
        mNavButton.setVisibility(View.GONE);


        mDefaultTitleBar.setNaviSubBarTitleText(null);
        mDefaultTitleBar.setMoreImgVisible(false);
        mDefaultTitleBar.setNaviBarClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCloseClickListener != null) {
                    mOnCloseClickListener.onCloseClick();
                }
            }
        });
        mDefaultTitleBar.setVisibility(View.GONE);

        mDefaultLoadingDotView.setVisibility(GONE);
    }

    private void setTypeView() {
        // Each call posts another runnable, so calling setLoadingType twice queues two tips;
        // hideLoading removes both.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoadingTip.setVisibility(VISIBLE);
            }
        }, 10000);
        if (isNavButtonType()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mNavButton.setVisibility(View.VISIBLE);
            mDefaultLoadingDotView.setVisibility(View.GONE);
            mDefaultTitleBar.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mNavButton.setVisibility(View.GONE);
            mDefaultLoadingDotView.setVisibility(View.VISIBLE);
            mDefaultLoadingDotView.showLoading();
            mDefaultTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to 0, so showLoading and hideLoading use the default style until setLoadingType is
     * called.
     */
    private int mLoadingType;

    private boolean isNavButtonType() {
        return mLoadingType == 1;
    }

    public void showLoading(MiniProgramEntity entity) {
        if (isNavButtonType()) {
            // Type 1 passes the entity to LoadingDotView. The default style ignores the entity and
            // only makes the title bar and dots visible again, without calling showLoading on the
            // dots as setTypeView does.
            mLoadingView.show(entity);
        } else {
            mDefaultTitleBar.setVisibility(View.VISIBLE);
            mDefaultLoadingDotView.setVisibility(View.VISIBLE);
        }
        mLLError.setVisibility(View.GONE);
    }

    public void hideLoading() {
        mHandler.removeCallbacksAndMessages(null);
        mLoadingTip.setVisibility(GONE);
        if (isNavButtonType()) {
            mLoadingView.hide();
        } else {
            mDefaultLoadingDotView.hide();
        }
        mLLError.setVisibility(View.GONE);
    }

    public void showError() {
        // hideLoading runs first, so the tip timer is cancelled and the error layout is the last
        // view made visible. The title is set on the default bar even in type 1, where that bar is
        // hidden.
        hideLoading();
        mDefaultTitleBar.setNavigationBarTitleText("加载失败");
        mLLError.setVisibility(View.VISIBLE);
    }

    public void showNetError(final BaseWeexFragment fragment){
        // fragment is dereferenced here, before the null check in the button handler, so it must
        // be non-null. The dialog cannot be dismissed by back or by an outside touch, which leaves
        // the button, which finishes the hosting activity, as the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.mp_alert_dialog_theme);
        builder.setTitle(R.string.mp_dialog_title)
                .setMessage(R.string.mp_dialog_msg);
        builder.setPositiveButton(R.string.mp_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(fragment != null && fragment.getActivity() != null){
                    fragment.getActivity().finish();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Call after inflation, because setTypeView uses the child views found in onFinishInflate.
     */
    public void setLoadingType(int type) {
        mLoadingType = type;
        setTypeView();
    }

    @Override
    public void destroy() {
        hideLoading();
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
