/*
 * Joins the roles a stacked mini program page must fill: page, navigation bar setter and back
 * stack listener. It adds the tags that identify the page in the fragment manager, its swipe-back
 * state and its transition animations, and the back, result and close handling its activity routes
 * to it.
 */
package com.teldatro.weex.lib.view.fragment.iview;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.teldatro.weex.lib.module.listener.IFundNavBarSetter;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.swipBackFragment.SwipeBackFragment;

/**
 * A page of the page stack of a mini program activity.
 */
public interface IWxFragment extends IMiniProgramPage, IFundNavBarSetter, FragmentManager.OnBackStackChangedListener {

    String fragmentTag();

    String getTag();

    boolean isInSwipeBack();

    SwipeBackFragment.TransitionConfig onFetchTransitionConfig();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void destroy();

    void finish();

    boolean isNoNavButtonType();

    String getPageTag();

    void setPageTag(String pageTag);
}
