package com.teldatro.weex.lib.extend.share;

import android.support.v4.app.FragmentActivity;

/**
 * The host's share / settings panel opened from the title bar's more button and fund.showShare.
 */
public interface IFundShareAdapter {
    void showDefaultSetting(FragmentActivity activity);
}
