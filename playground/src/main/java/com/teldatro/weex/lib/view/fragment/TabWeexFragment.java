/*
 * Shows a weex page inside a tab with none of the base fragment's chrome. The title bar, nav
 * button and status bar strip are hidden right after base setup. Tab switching, tab bar rendering
 * and navigator rendering only log, and hasTabBar reports false.
 */
package com.teldatro.weex.lib.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.libutil.log.LogUtil;

public class TabWeexFragment extends BaseWeexFragment {

    private static final String TAG = "TabWeexFragment";


    public static TabWeexFragment newInstance(PageInfo pageInfo) {
        TabWeexFragment tabWeexFragment = new TabWeexFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGE_INFO", pageInfo);
        tabWeexFragment.setArguments(bundle);
        return tabWeexFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // These views are hidden only after super.initView has run, so they stay hidden.
        mTitleBar.setVisibility(View.GONE);
        mNavButton.setVisibility(View.GONE);
        mStatusBarView.setVisibility(View.GONE);
    }

    @Override
    public void switchToTab(String path) {
        LogUtil.log(getLogTag(), "switchToTab");
    }

    @Override
    protected void renderTabBar(){
        LogUtil.log(getLogTag(), "renderTabBar");
    }

    @Override
    protected void renderNavigatorBar() {
        LogUtil.log(getLogTag(), "renderNavigatorBar");
    }

    @Override
    public boolean hasTabBar() {
        return false;
    }
}
