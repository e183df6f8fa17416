/*
 * A Weex page fragment that adds a tab bar, a navigation bar, a status bar strip and a close/more
 * nav button. newInstance packs the page arguments. The fragment registers with FragmentRegistry
 * in onCreate and unregisters in onDestroy. renderTabBar builds one TabWeexFragment per tab item,
 * and selecting a tab swaps that child into R.id.container. mSelectedTabIndex lets setBackParams
 * and switchToTab find the current tab. The floating flag is recomputed in initData and onResume.
 * Once the nav-more adapter's onNavDataInit has run, later resumes also report onPageResume to it.
 */
package com.teldatro.weex.lib.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.bean.db.FundWXPageConfig;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.db.TabBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarColorBean;
import com.teldatro.weex.lib.bean.page.MiniProgramNavInfo;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.manager.FloatingManager;
import com.teldatro.weex.lib.manager.FragmentRegistry;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.StatusBarUtil;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.teldatro.weex.lib.view.widget.FundWXNavigationBar;
import com.teldatro.weex.lib.view.widget.NavButton;
import com.teldatro.weex.lib.view.widget.TabBarItemView;
import com.teldatro.weex.libutil.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeexFragment extends BaseWeexFragment implements IWxFragment {
    private static final String TAG = "WeexFragment";
    /**
     * One child fragment per tab item, in the same order as the tab bar list, so a tab position is
     * also an index into this list; filled by initTabFragment.
     */
    protected List<TabWeexFragment> mTabFragmentList = new ArrayList<>();

    /**
     * 表明该fragment是用来浮层
     */
    protected boolean mIsFloating;

    /**
     * Set to true only after the nav-more adapter's onNavDataInit has run, so onResume does not
     * send onPageResume before the nav data exists.
     */
    protected boolean mIsNavDataInitFinished;

    /**
     * Position of the last selected tab, 0 by default; setBackParams and switchToTab use it to
     * look up the current entry in mTabFragmentList.
     */
    protected int mSelectedTabIndex;

    /**
     * randomid is unboxed by putLong, so a null value throws NullPointerException here; the other
     * values are stored under the keys that the rest of the class reads back.
     */
    public static WeexFragment newInstance(PageInfo pageInfo, Long randomid, int miniProgramNavType, MiniProgramEntity miniProgramEntity, HashMap<String, Object> naviParams) {
        WeexFragment weexFragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGE_INFO", pageInfo);
        bundle.putInt("mini_program_nav_type", miniProgramNavType);
        bundle.putSerializable("navi_params", naviParams);
        bundle.putParcelable("mini_program_entity", miniProgramEntity);
        bundle.putLong("randomid", randomid);
        weexFragment.setArguments(bundle);
        return weexFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the registry holds this fragment only
        // between those two callbacks.
        FragmentRegistry.getInstance().register(this);
    }

    private long getRandomId() {
        // Bundle.getLong returns 0 when the key is absent.
        return getArguments().getLong("randomid");
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the base view setup, since it configures mNavButton and mStatusBarView.
        initNavButton();
        initStatusBarView();
    }

    @Override
    public void onPageInitComplete() {
        super.onPageInitComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The floating flag is refreshed first, so the adapter below receives the current value
        // rather than the one from the last check.
        checkIfSameAsFloating();
        // Skipped until nav data init has finished and while there is no mini program entity or no
        // registered adapter.
        if (mIsNavDataInitFinished && null != mMiniProgramEntity && null != FundRegisterCenter.getNavMoreAdapter()) {
            FundRegisterCenter.getNavMoreAdapter().onPageResume(mActivity, getFragmentManager(), MiniProgramNavInfo.newInstance(mMiniProgramEntity, mPageInfo), mIsFloating);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentRegistry.getInstance().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the result is only logged; every code is passed to the base class
        // first.
        if (requestCode == 1111) {
            LogUtil.debug(getLogTag(), "onActivityResult: REQUEST_CODE_MANAGE_OVERLAY");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        checkIfSameAsFloating();
    }

    @Override
    protected void renderTabBar() {
        // Without a tab bar the bar is hidden and no tab fragments are created.
        if (!hasTabBar()) {
            hideTabBar();
            return;
        }
        List<TabBarItemBean> list = mTabBarBean.getList();
        if (null != list) {
            // Fragments are created before any tab is added, because adding a selected tab fires
            // onTabSelected, which indexes mTabFragmentList.
            initTabFragment(list);
            showTabBar();
            // The listener is attached before the tabs are added, so the tab added as selected
            // below also shows its child fragment.
            mTabBarLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    onTabItemSelected(tab.getPosition());
                    // Every tab's custom view is updated, so exactly the tapped position is drawn
                    // as selected.
                    for (int i = 0; i < mTabBarLayout.getTabCount(); i++) {
                        View customView = mTabBarLayout.getTabAt(i).getCustomView();
                        if (customView instanceof TabBarItemView) {
                            TabBarItemView tabBarItemView = (TabBarItemView) customView;
                            if (i == tab.getPosition()) {
                                tabBarItemView.setTabSelected(true);
                            } else {
                                tabBarItemView.setTabSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // A tab is added as selected only when its page path matches this page's JS path per
            // AppUtil.isSamePath; if none matches, no tab is selected and no child fragment is
            // shown.
            for (int i = 0; i < list.size(); i++) {
                TabBarItemBean tabBarItemBean = list.get(i);
                TabBarItemView tabBarItemView = new TabBarItemView(getContext());
                tabBarItemView.initTab(tabBarItemBean.getText(), tabBarItemBean.getIconPath(), tabBarItemBean.getSelectedIconPath(), mTabBarBean.getColor(), mTabBarBean.getSelectedColor());
                boolean isTabSelected = AppUtil.isSamePath(list.get(i).getPagePath(), this.mPageInfo.getLoadJsPath());
                mTabBarLayout.addTab(mTabBarLayout.newTab().setCustomView(tabBarItemView), isTabSelected);
            }
        } else {
            hideTabBar();
        }

    }

    private void initTabFragment(List<TabBarItemBean> list) {
        for (int i = 0; i < list.size(); i++) {
            TabWeexFragment fragment = TabWeexFragment.newInstance(AppUtil.createPageInfo(list.get(i).getPagePath(), null, null, null));
            // Tags are the class tag plus the index, e.g. WeexFragment0 and WeexFragment1; the tag
            // also names the back stack entry.
            fragment.setFragmentTag(TAG + i);
            mTabFragmentList.add(fragment);
        }
    }

    @SuppressLint("RestrictedApi")
    private void onTabItemSelected(int position) {
        TabWeexFragment target = mTabFragmentList.get(position);
        if (target != null) {
            // The flag is true only when the child fragment manager holds no fragments yet, so the
            // first tab shown is added and later ones replace the container's content.
            boolean doAnim = (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0);
            FragmentTransaction transaction =
                    getChildFragmentManager().beginTransaction();
            if (doAnim) {
                transaction
                        .add(R.id.container, target, target.fragmentTag());
            } else {
                transaction
                        .replace(R.id.container, target, target.fragmentTag());
            }

            // Each switch is pushed on the back stack under the tab's tag, and
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved.
            transaction
                    .addToBackStack(target.fragmentTag())
                    .commitAllowingStateLoss();
            LogUtil.debug("fragment onTabItemSelected:" + target.hashCode());
        }
        // Stored after the transaction, so setBackParams and switchToTab now address this tab.
        mSelectedTabIndex = position;
    }

    @Override
    protected void renderNavigatorBar() {
        FundWXPageConfig fundWXPageConfig = AppUtil.getPageConfig(mPageInfo.getAppID());
        // Without a page config for the app id or a JS path, the title bar is left as it was.
        if (null == fundWXPageConfig || TextUtils.isEmpty(mPageInfo.getLoadJsPath())) {
            return;
        }
        mTitleBar.setVisibility(View.VISIBLE);


        //如果当前url地址匹配到tabbar页面的话  则隐藏左上角的返回键(只有根页面)
        mTitleBar.updateNavigationBarStyle(mPagesStyleBean, mActivity.getWindow());
        updateStatusBarStyle(mPagesStyleBean);
        // A page counts as a root page when this fragment has a tab bar or its JS path matches the
        // first configured page. For example, the first page without a tab bar hides the back
        // image unless isNoNavButtonType is true.
        boolean isTabBarPage = hasTabBar();
        if (fundWXPageConfig.getPages() != null && fundWXPageConfig.getPages().size() > 0) {
            isTabBarPage = isTabBarPage || AppUtil.isSamePath(fundWXPageConfig.getPages().get(0).getPath(), this.mPageInfo.getLoadJsPath());
        }
        mTitleBar.setBackImgVisible(isNoNavButtonType() || !isTabBarPage);
        // The more image is shown only for the no-nav-button type, where the title bar takes over
        // the nav button's role.
        mTitleBar.setMoreImgVisible(isNoNavButtonType());
    }

    @Override
    public void setBackParams(HashMap<String, Object> returnParams) {
        // With a tab bar, the return parameters go to the selected tab's fragment rather than to
        // this host.
        if (hasTabBar()) {
            TabWeexFragment currentTabFragment = mTabFragmentList.get(mSelectedTabIndex);
            if (currentTabFragment != null) {
                currentTabFragment.setBackParams(returnParams);
            }
        } else {
            super.setBackParams(returnParams);
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public boolean hasTabBar() {
        // True when the tab bar bean and its item list are both non-null, even if the list is
        // empty.
        return mTabBarBean != null && null != mTabBarBean.getList();
    }

    @Override
    public void switchToTab(String url) {
        // Nothing happens when the selected tab already shows this url; the comparison is exact
        // string equality, unlike the isSamePath match in renderTabBar.
        if (TextUtils.equals(mTabFragmentList.get(mSelectedTabIndex).mPageInfo.getLoadJsPath(), url)) {
            return;
        }
        int selectTarget = -1;
        if (mTabBarBean.getList() != null) {
            for (int i = 0; i < mTabBarBean.getList().size(); i++) {
                if (TextUtils.equals(mTabBarBean.getList().get(i).getPagePath(), url)) {
                    selectTarget = i;
                    break;
                }
            }
        }
        // An url with no matching tab is ignored. Selecting the tab on the UI thread fires the
        // listener, which swaps the fragment and updates mSelectedTabIndex.
        if (selectTarget != -1) {
            final int fIndex = selectTarget;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTabBarLayout.getTabAt(fIndex).select();
                }
            });

        }
    }

    @Override
    public void onMiniProgramEntityInitFinish() {
        super.onMiniProgramEntityInitFinish();

        // The adapter call is posted to mHandler instead of made inline, and the flag is set only
        // if an adapter is registered.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != FundRegisterCenter.getNavMoreAdapter()) {
                    FundRegisterCenter.getNavMoreAdapter().onNavDataInit(mActivity, getFragmentManager(),
                            MiniProgramNavInfo.newInstance(mMiniProgramEntity, mPageInfo),
                            mIsFloating);
                    mIsNavDataInitFinished = true;
                }
            }
        });
    }

    @Override
    public void setShareBean(ShareBean shareBean) {
        super.setShareBean(shareBean);
        // Reports nav data again so the adapter gets the share data, and marks nav init finished,
        // as onMiniProgramEntityInitFinish does.
        if (null != FundRegisterCenter.getNavMoreAdapter()) {
            FundRegisterCenter.getNavMoreAdapter().onNavDataInit(mActivity, getFragmentManager(),
                    MiniProgramNavInfo.newInstance(mMiniProgramEntity, mPageInfo),
                    mIsFloating);
            mIsNavDataInitFinished = true;
        }

    }

    private void initNavButton() {
        // The no-nav-button type hides the button because the title bar's back and more images are
        // used instead.
        if (isNoNavButtonType()) {
            mNavButton.setVisibility(View.GONE);
        } else {
            mNavButton.setVisibility(View.VISIBLE);
            mNavButton.setNavClickListener(new NavButton.NavClickListener() {
                @Override
                public void onNavCloseClick() {
                    LogUtil.debug(getLogTag(), "onNavCloseClick");
                    // The adapter hears about the close only when a mini program entity exists;
                    // the activity is finished either way.
                    if (null != mMiniProgramEntity && null != FundRegisterCenter.getNavMoreAdapter()) {
                        FundRegisterCenter.getNavMoreAdapter().onNavCloseClick();
                    }
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }

                @Override
                public void onNavMoreClick() {
                    LogUtil.debug(getLogTag(), "onNavMoreClick");
                    // Without a mini program entity or an adapter, a more click only logs.
                    if (null != mMiniProgramEntity && null != FundRegisterCenter.getNavMoreAdapter()) {
                        FundRegisterCenter.getNavMoreAdapter().onNavMoreClick();
                    }
                }
            });
        }
    }

    //////////////////////////////// 浮层条相关 /////////////////////////////
    private void checkIfSameAsFloating() {
        LogUtil.debug(getLogTag(), "checkIfSameAsFloating: " + mIsFloating);
        String appId = mPageInfo != null ? mPageInfo.getAppID() : "";
        int miniProgramType = AppUtil.getMiniProgramType();
        // mIsFloating is overwritten with whatever FloatingManager reports for this app id and the
        // current mini program type.
        mIsFloating = FloatingManager.getInstance().isSameAsFloating(appId, miniProgramType);
    }

    //////////////////////////////// 状态栏相关 /////////////////////////////
    private void initStatusBarView() {
        ViewGroup.LayoutParams layoutParams = mStatusBarView.getLayoutParams();
        // The spacer view takes the device's status bar height so that the content below starts
        // under the status bar.
        layoutParams.height = ScreenUtil.getStatusBarHeight(getContext());
        mStatusBarView.setLayoutParams(layoutParams);
        mStatusBarView.setVisibility(View.VISIBLE);
    }

    private void updateStatusBarStyle(PagesStyleBean pagesStyleBean) {
        if (null == pagesStyleBean) {
            return;
        }
        // With a custom navigation bar the spacer is hidden and the nav button is moved down by
        // the status bar height; setLayoutParams is called again so the changed margin is applied.
        if (pagesStyleBean.isCustomNavigationBar()) {
            mStatusBarView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mNavButton.getLayoutParams()).topMargin += ScreenUtil.getStatusBarHeight(getContext());
            mNavButton.setLayoutParams(mNavButton.getLayoutParams());
        } else {
            String navigationBarBackgroundColor = pagesStyleBean.getNavigationBarBackgroundColor();
            if (!TextUtils.isEmpty(navigationBarBackgroundColor)) {
                try {
                    // Color.parseColor throws for strings it cannot parse; the spacer then falls
                    // back to white and the error is reported.
                    int parseColor = Color.parseColor(navigationBarBackgroundColor);
                    mStatusBarView.setBackgroundColor(parseColor);
                } catch (Exception e) {
                    mStatusBarView.setBackgroundColor(getResources().getColor(R.color.white));
                    FundRegisterCenter.getExceptReportAdapter().onMpException(e.getMessage(), Log.getStackTraceString(e));
                }
            }
        }

        String statusBarStyle = pagesStyleBean.getStatusBarStyle();
        StatusBarUtil.setStatusBarStyle(getActivity(), statusBarStyle);
        // The nav button uses its white style only when statusBarStyle is exactly "white"; any
        // other value, or null, selects the other style.
        boolean isStyleWhite = TextUtils.equals(statusBarStyle, "white");
        if (null != mNavButton) {
            mNavButton.setStyle(isStyleWhite);
        }
    }

    @Override
    public void setNavigationBarColor(FundNavBarColorBean fundNavBarColorBean) {
        // Ignored while the title bar is hidden, for example when renderNavigatorBar returned
        // early.
        if (mTitleBar.getVisibility() != View.VISIBLE) return;
        String naviBarColor = fundNavBarColorBean.getBackgroundColor();
        String naviTextColor = fundNavBarColorBean.getFrontColor();
        String subTitleTextColor = fundNavBarColorBean.getSubTitleColor();
        // All updates share one try, so a bad background color stops the steps after the first
        // one, and the title and status bar keep their old colors.
        try {
            mStatusBarView.setBackgroundColor(Color.parseColor(naviBarColor));
            mTitleBar.setNaviTitleColor(naviTextColor);
            mTitleBar.setNaviBtnColor(naviTextColor);
            StatusBarUtil.setStatusBarStyle(getActivity(), fundNavBarColorBean.getStatusBarStyle());
            mTitleBar.setNavigationBarColor(naviBarColor);
            mTitleBar.setNavigationSubBarColor(subTitleTextColor);
        } catch (Exception e) {
            FundRegisterCenter.getExceptReportAdapter().onMpException(e.getMessage(), Log.getStackTraceString(e));
            LogUtil.error("error color set");
        }
    }
}
