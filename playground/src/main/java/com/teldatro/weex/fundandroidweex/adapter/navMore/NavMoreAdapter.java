package com.teldatro.weex.fundandroidweex.adapter.navMore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.teldatro.weex.debugtool.MpDebugTool;
import com.teldatro.weex.fundandroidweex.MpInfoActivity;
import com.teldatro.weex.fundandroidweex.adapter.navMore.view.CollectHintDialogFragment;
import com.teldatro.weex.fundandroidweex.adapter.navMore.view.MorePanelDialog;
import com.teldatro.weex.fundandroidweex.share.ShareHelper;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.lib.bean.page.MiniProgramNavInfo;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.extend.navMore.INavMoreAdapter;

/**
 * The "more" button of the current mini-program page opens MorePanelDialog; its actions collect,
 * share, show the info page (request 1010) and switch the debug tool.
 */
public class NavMoreAdapter implements INavMoreAdapter, MorePanelDialog.MorePanelActionListener {

    private static final String KEY_COLLECT_HINT = "key_collect_hint";
    private static final String KEY_COLLECTED = "key_collected_";
    private static final int REQUEST_MP_INFO = 1010;

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private MiniProgramNavInfo navInfo;
    private boolean floating;

    @Override
    public void onNavDataInit(FragmentActivity activity, FragmentManager fragmentManager, MiniProgramNavInfo navInfo, boolean isFloating) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.navInfo = navInfo;
        this.floating = isFloating;
    }

    @Override
    public void onPageResume(FragmentActivity activity, FragmentManager fragmentManager, MiniProgramNavInfo navInfo, boolean isFloating) {
        onNavDataInit(activity, fragmentManager, navInfo, isFloating);
    }

    @Override
    public void onNavCloseClick() {
        // The library closes the page itself.
    }

    @Override
    public void onNavMoreClick() {
        if (activity == null || navInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(MorePanelDialog.ARG_NAME, navInfo.getAppName());
        args.putString(MorePanelDialog.ARG_WEALTH_ID, navInfo.getWealthId());
        args.putString(MorePanelDialog.ARG_WEALTH_NAME, navInfo.getWealthName());
        args.putString(MorePanelDialog.ARG_COMPANY, navInfo.getCompany());
        MorePanelDialog panel = new MorePanelDialog();
        panel.setArguments(args);
        panel.setExtended(true);
        panel.setCollected(isCollected());
        panel.setMinimized(floating);
        panel.setDebugEnabled(MpDebugTool.isDebugToolEnabled());
        panel.setActionListener(this);
        panel.show(fragmentManager, "MorePanelDialog");
    }

    private boolean isCollected() {
        return PreferenceUtil.getBoolean(KEY_COLLECTED + navInfo.getAppId(), false);
    }

    /**
     * A new collection shows the hint, unless the user ticked it away.
     */
    @Override
    public void onCollect() {
        boolean collected = !isCollected();
        PreferenceUtil.putBoolean(KEY_COLLECTED + navInfo.getAppId(), collected);
        if (collected && !PreferenceUtil.getBoolean(KEY_COLLECT_HINT, false)) {
            new CollectHintDialogFragment().show(fragmentManager, "CollectHintDialogFragment");
        }
    }

    @Override
    public void onMinimize() {
        // The library offers no call that minimises a page into its floating window.
    }

    @Override
    public void onShare() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setAppID(navInfo.getAppId());
        ShareHelper.share(activity, fragmentManager, pageInfo);
    }

    @Override
    public void onDesktop() {
        // The sample has no entry that opens a mini program from a launcher shortcut.
    }

    @Override
    public void onInfo() {
        activity.startActivityForResult(new Intent(activity, MpInfoActivity.class).putExtra("key_mini_program_nav_info", navInfo), REQUEST_MP_INFO);
    }

    @Override
    public void onDebug() {
        boolean enable = !MpDebugTool.isDebugToolEnabled();
        MpDebugTool.setDebugToolEnabled(enable);
        if (enable) {
            MpDebugTool.startDebugTool();
        }
    }
}
