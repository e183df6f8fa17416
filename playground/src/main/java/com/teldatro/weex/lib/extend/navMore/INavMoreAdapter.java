/*
 * Callbacks into the host's more panel. The two data calls pass the activity, its fragment
 * manager, the nav info and whether the nav floats. The click calls report capsule button taps.
 */
package com.teldatro.weex.lib.extend.navMore;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.teldatro.weex.lib.bean.page.MiniProgramNavInfo;

/**
 * The host's "more" panel behind the capsule nav buttons.
 */
public interface INavMoreAdapter {
    void onNavDataInit(FragmentActivity activity, FragmentManager fragmentManager, MiniProgramNavInfo navInfo, boolean isFloating);

    void onPageResume(FragmentActivity activity, FragmentManager fragmentManager, MiniProgramNavInfo navInfo, boolean isFloating);

    void onNavCloseClick();

    void onNavMoreClick();
}
