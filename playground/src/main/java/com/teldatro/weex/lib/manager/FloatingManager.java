package com.teldatro.weex.lib.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.MiniProgramRouterInfo;
import com.teldatro.weex.lib.miniprogramupdate.update.util.MiniProgramDbUtil;
import com.teldatro.weex.lib.util.AppContext;
import com.teldatro.weex.lib.view.service.CloseFloatingListener;
import com.teldatro.weex.lib.view.widget.MpFloatingCloseView;
import com.teldatro.weex.lib.view.widget.MpFloatingView;

/**
 * The mini program kept as a floating ball: its page stack, the ball and the "drag here to close"
 * area. Tapping the ball (or opening the same mini program) reopens the stack; dropping the ball
 * on the close area ends it.
 */
public class FloatingManager implements CloseFloatingListener {
    private static final FloatingManager sInstance = new FloatingManager();
    private MiniProgramRouterInfo mRouterInfo;
    private boolean mFloating;
    private MpFloatingView mFloatingView;
    private MpFloatingCloseView mCloseView;

    public static FloatingManager getInstance() {
        return sInstance;
    }

    /**
     * The program is the one kept floating, on the ball or reopened from it until it ends.
     */
    public boolean isSameAsFloating(String appId, int type) {
        return mRouterInfo != null && !TextUtils.isEmpty(appId) && appId.equals(mRouterInfo.getAppId()) && type == mRouterInfo.getType();
    }

    public MiniProgramEntity getCurrentEntity() {
        return mRouterInfo == null ? null : MiniProgramDbUtil.getCurrentMiniProgram(mRouterInfo.getAppId(), mRouterInfo.getType());
    }

    /**
     * Puts the page stack the user left back on the floating ball.
     */
    public void restoreFloating(MiniProgramRouterInfo routerInfo) {
        if (routerInfo == null) {
            return;
        }
        mRouterInfo = routerInfo;
        mFloating = true;
        Context context = AppContext.getContext();
        if (mFloatingView == null) {
            mFloatingView = new MpFloatingView(context);
            mFloatingView.setCloseFloatingListener(this);
            mCloseView = new MpFloatingCloseView(context);
        }
        MiniProgramEntity entity = getCurrentEntity();
        if (entity != null) {
            mFloatingView.setMpName(entity.getAppName());
        }
        mCloseView.initFloatingView();
        mFloatingView.show();
    }

    /**
     * Opens the floating mini program again with its page stack; the ball is gone while it is
     * open.
     */
    public void reopenFloating() {
        if (!mFloating) {
            return;
        }
        dismissViews();
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, FundRegisterCenter.createWxClass());
        intent.putExtra("mini_program_router_info", mRouterInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The ball was tapped.
     */
    public void close() {
        reopenFloating();
    }

    @Override
    public void endFloating() {
        dismissViews();
        mRouterInfo = null;
    }

    @Override
    public void showCloseFloatingView() {
        if (mCloseView != null) {
            mCloseView.show();
        }
    }

    @Override
    public void hideCloseFloatingView() {
        if (mCloseView != null) {
            mCloseView.hide();
        }
    }

    @Override
    public void setInsideCloseFloatingView(boolean inside) {
        if (mCloseView != null) {
            mCloseView.setInsideView(inside);
        }
    }

    private void dismissViews() {
        mFloating = false;
        if (mFloatingView != null) {
            mFloatingView.dismiss();
            mCloseView.dismiss();
            mFloatingView = null;
            mCloseView = null;
        }
    }
}
