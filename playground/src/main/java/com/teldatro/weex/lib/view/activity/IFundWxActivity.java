/*
 * Contract shared by the hosting activity and its proxy, so the activity can forward each call
 * unchanged. It covers page navigation (push, popup, tab switch, closing back to a page, popping),
 * the activity lifecycle callbacks, mini program page events, and access to the container and its
 * id. It extends IMiniProgramPageHolder, whose getMiniProgramPage both implementations provide.
 */
package com.teldatro.weex.lib.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.view.base.IMiniProgramPageHolder;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;

public interface IFundWxActivity extends IMiniProgramPageHolder {
    /**
     * In the proxy, the four strings are turned into a PageInfo by AppUtil.createPageInfo before
     * the page is pushed.
     */
    void startNewWxFragment(String loadUrl, String appid, String loadWxParameter, String md5);

    void presentNewFragment(String loadUrl, String appid, String loadWxParameter, String md5);

    void startTabFragment(String loadUrl, String appid, String loadWxParameter, String md5);

    /**
     * In the proxy, included true closes the given page together with every page above it. With
     * false, the given page stays and becomes the top page.
     */
    void closePageTop(IWxFragment iWxFragment, boolean included);


    void popBackStack();

    void onCreate(Bundle savedInstanceState);

    void startActivityForResult(Intent intent, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onMiniProgramStart(MiniProgramEntity miniProgramEntity, PageInfo pageInfo);

    void onMiniProgramRenderSuccess(MiniProgramEntity miniProgramEntity, PageInfo pageInfo);

    void onMiniProgramPageVisible(MiniProgramEntity miniProgramEntity, PageInfo pageInfo);

    void onMiniProgramPageInvisible(MiniProgramEntity miniProgramEntity, PageInfo pageInfo);

    void onMiniProgramPageAppear(MiniProgramEntity miniProgramEntity, PageInfo pageInfo);

    void onDestroy();

    FrameLayout getContainerLayout();

    void onResume();

    void onPause();

    void onBackPressed();

    void dismissPopDialog();

    void onStart();

    void onStop();

    void finish();

    int getFragmentContainerId();

    /**
     * 用于分屏模式时，刷新页面
     *
     * @param isInMultiWindowMode
     * @param newConfig
     */
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);
}
