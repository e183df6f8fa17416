/*
 * Shows a mini-program page as a pop-up panel on top of BaseWeexFragment, with a rounded-corner
 * background, no tab bar, a hidden nav button, a zero-height status bar strip and a title bar
 * whose back icon is a close glyph. Back clicks and drag gestures on the title bar go to an
 * OnTouchMove listener supplied by the host. Once the mini-program entity or a share bean is
 * ready, navigation data is pushed to the registered nav-more adapter and mIsNavDataInitFinished
 * is set. onResume forwards page-resume events to the adapter only after that flag is set.
 */
package com.teldatro.weex.lib.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarColorBean;
import com.teldatro.weex.lib.bean.page.MiniProgramNavInfo;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.StatusBarUtil;
import com.teldatro.weex.lib.view.widget.FundWXNavigationBar;
import com.teldatro.weex.libutil.log.LogUtil;

import java.util.HashMap;

public class PopFragment extends BaseWeexFragment {

    private static final String TAG = "PopFragment";
    private FundWXNavigationBar.OnTouchMove mOnTouchMoveListener;
    protected boolean mIsNavDataInitFinished;
    protected boolean mIsFloating;

    /**
     * Every argument goes into the arguments Bundle rather than into fields, so the framework can
     * restore them if it re-creates the fragment; params is stored as a Serializable, which is why
     * it must be a HashMap.
     */
    public static PopFragment newInstance(PageInfo pageInfo, Long randomId, int miniProgramNavType, MiniProgramEntity entity, HashMap<String, Object> params) {

        PopFragment popFragment = new PopFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGE_INFO", pageInfo);
        bundle.putInt("mini_program_nav_type", miniProgramNavType);
        bundle.putSerializable("navi_params", params);
        bundle.putParcelable("mini_program_entity", entity);
        bundle.putLong("randomid", randomId);
        popFragment.setArguments(bundle);

        return popFragment;
    }

    @Override
    protected void initView() {
        // The base setup runs first, and the pop-specific changes below are applied on top of it.
        super.initView();
        initNavButton();
        initStatusBarView();
    }

    @Override
    public void renderPageStyle() {
        super.renderPageStyle();
        // The title bar and the root view get the same rounded drawable, so the top and the body
        // of the panel share one shape.
        mTitleBar.setBackgroundResource(R.drawable.mp_bg_pop_round_corner);
        mRootView.setBackgroundResource(R.drawable.mp_bg_pop_round_corner);
    }

    public void setOnTouchMoveListener(FundWXNavigationBar.OnTouchMove onTouchMoveListener){
        this.mOnTouchMoveListener = onTouchMoveListener;
    }

    @Override
    public void onPageInitComplete() {
        super.onPageInitComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing is forwarded until nav data has been pushed at least once, from
        // onMiniProgramEntityInitFinish or setShareBean, and an entity is loaded.
        if (mIsNavDataInitFinished && mMiniProgramEntity != null) {
            if (FundRegisterCenter.getNavMoreAdapter() != null) {
                FundRegisterCenter.getNavMoreAdapter().onPageResume(mActivity, getFragmentManager(), MiniProgramNavInfo.newInstance(mMiniProgramEntity, mPageInfo), mIsFloating);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111: request code of the overlay permission screen
        if(requestCode == 1111){
            LogUtil.log(getLogTag(), "onActivityResult: REQUEST_CODE_MANAGE_OVERLAY");
        }
    }


    @Override
    protected void initTitleBarClick() {
        super.initTitleBarClick();
        mTitleBar.setNaviBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button finishes nothing itself; it leaves closing to the host
                // listener's onBackClick.
                mOnTouchMoveListener.onBackClick();
            }
        });
    }

    @Override
    protected void renderTabBar() {
        // Pop pages never show a tab bar, which matches hasTabBar returning false.
        hideTabBar();
    }

    //POP页面渲染
    @Override
    protected void renderNavigatorBar() {
        // Rendering is skipped when the app has no page config or the page has no JS path, so the
        // title bar keeps its earlier visibility. In that case setNavigationBarColor ignores later
        // colour requests.
        if(null == AppUtil.getPageConfig(mPageInfo.getAppID()) || TextUtils.isEmpty(mPageInfo.getLoadJsPath())){
            return;
        }

        mTitleBar.setVisibility(View.VISIBLE);

        mTitleBar.updateNavigationBarStyle(mPagesStyleBean, mActivity.getWindow());
        //更新statusBar样式
        updateStatusBarStyle(mPagesStyleBean);

        mTitleBar.setBackImgVisible(true);
        mTitleBar.setBackIconRes(R.string.mp_icons_close);
        mTitleBar.setMoreImgVisible(false);

        // The title bar receives the listener's value at this moment, so setOnTouchMoveListener
        // has to be called before this render runs.
        mTitleBar.setTouchEventEnable(true);
        mTitleBar.setOnTouchMoveListener(mOnTouchMoveListener);

    }

    @Override
    public void setBackParams(HashMap<String, Object> backParams) {
        super.setBackParams(backParams);
    }

    @Override
    public void onMiniProgramEntityInitFinish() {
        super.onMiniProgramEntityInitFinish();
        // The adapter call is posted to mHandler, so it runs after the base method returns. The
        // finished flag is set only when an adapter is registered.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (FundRegisterCenter.getNavMoreAdapter() != null) {
                    FundRegisterCenter.getNavMoreAdapter().onNavDataInit(mActivity, getFragmentManager(),
                            MiniProgramNavInfo.newInstance(mMiniProgramEntity, mPageInfo), mIsFloating);
                    mIsNavDataInitFinished = true;
                }

            }
        });

    }


    @Override
    public void setShareBean(ShareBean shareBean) {
        super.setShareBean(shareBean);
        // Repeats the nav-data push done after entity init, this time without posting, and also
        // marks nav data as ready for onResume.
        if (FundRegisterCenter.getNavMoreAdapter() != null) {
            FundRegisterCenter.getNavMoreAdapter().onNavDataInit(mActivity, getFragmentManager(),
                    MiniProgramNavInfo.newInstance(mMiniProgramEntity, mPageInfo), mIsFloating);
            mIsNavDataInitFinished = true;
        }

    }

    private void initNavButton() {
        mNavButton.setVisibility(View.GONE);
    }

    private void initStatusBarView() {
        ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
        // A zero height keeps the strip in the layout while giving it no size.
        // updateStatusBarStyle later colours it or hides it.
        layoutParams.height = 0;
        mStatusBarView.setLayoutParams(layoutParams);
        mStatusBarView.setVisibility(View.VISIBLE);

    }

    private void updateStatusBarStyle(PagesStyleBean pagesStyleBean) {
        if (pagesStyleBean == null) {
            return;
        }

        // For a custom navigation bar the strip is hidden and the status bar height is added to
        // the nav button's existing top margin. For example, a margin of 10 px with a 24 px status
        // bar becomes 34 px.
        if (pagesStyleBean.isCustomNavigationBar()) {
            mStatusBarView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams navBarLayoutParams = (RelativeLayout.LayoutParams) mNavButton.getLayoutParams();
            navBarLayoutParams.topMargin += ScreenUtil.getStatusBarHeight(getContext());
            mNavButton.setLayoutParams(navBarLayoutParams);
        } else {
            String navigationBarBackgroundColor = pagesStyleBean.getNavigationBarBackgroundColor();
            if (!TextUtils.isEmpty(navigationBarBackgroundColor)) {
                try {
                    // Color.parseColor throws IllegalArgumentException on values it cannot read,
                    // such as "#12", and the strip then falls back to white. An empty string skips
                    // colouring altogether.
                    int color = Color.parseColor(navigationBarBackgroundColor);
                    mStatusBarView.setBackgroundColor(color);
                } catch (Exception e) {
                    mStatusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }
        }

        String statusBarStyle = pagesStyleBean.getStatusBarStyle();
        StatusBarUtil.setStatusBarStyle(getActivity(), statusBarStyle);

        // Only the exact string "white" selects the white nav-button style; null or any other
        // value selects the other style.
        boolean isWhiteStatusBar = TextUtils.equals(statusBarStyle, "white");
        if (mNavButton != null) {
            mNavButton.setStyle(isWhiteStatusBar);
        }
    }

    @Override
    public void switchToTab(String path) {
        //pop不支持跳tab,nothing to do!!
    }

    @Override
    public void setNavigationBarColor(FundNavBarColorBean fundNavBarColorBean){

        // Colour changes are dropped while the title bar is hidden, for example when
        // renderNavigatorBar returned early.
        if(mTitleBar.getVisibility() != View.VISIBLE){
            return;
        }

        String frontColorStr = fundNavBarColorBean.getFrontColor();
        String backgroundColorStr = fundNavBarColorBean.getBackgroundColor();
        String subTitleColorStr = fundNavBarColorBean.getSubTitleColor();

        try {
            // The status bar view takes the background colour. If it fails to parse, nothing is
            // changed. A failure further down leaves the earlier steps applied.
            int color = Color.parseColor(backgroundColorStr);
            mStatusBarView.setBackgroundColor(color);
            mTitleBar.setNaviTitleColor(frontColorStr);
            mTitleBar.setNaviBtnColor(frontColorStr);
            StatusBarUtil.setStatusBarStyle(getActivity(), fundNavBarColorBean.getStatusBarStyle());
            mTitleBar.setNavigationBarColor(backgroundColorStr);
            mTitleBar.setNavigationSubBarColor(subTitleColorStr);

        }catch (Exception e){
            LogUtil.error("error color set");
        }



    }

    @Override
    public boolean hasTabBar() {
        return false;
    }
}
