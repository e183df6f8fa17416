/*
 * Handles the navigation bar's "more" button for a mini-program page. onNavDataInit and
 * onPageResume store the activity, fragment manager, nav info and floating flag that every later
 * action reads, so one of them must run first. onNavMoreClick builds MorePanelDialog from that
 * state and registers this object as its action listener. The panel's callbacks then toggle a
 * collected flag saved per app ID, minimise to or leave the floating ball, share, pin a shortcut,
 * open the info screen or toggle the debug tool.
 */
package com.teldatro.weex.fundandroidweex.adapter.navMore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.widget.Toast;

import com.teldatro.weex.debugtool.MpDebugTool;
import com.teldatro.weex.fundandroidweex.MpInfoActivity;
import com.teldatro.weex.fundandroidweex.R;
import com.teldatro.weex.fundandroidweex.adapter.navMore.view.CollectHintDialogFragment;
import com.teldatro.weex.fundandroidweex.adapter.navMore.view.MorePanelDialog;
import com.teldatro.weex.fundandroidweex.share.ShareHelper;
import com.teldatro.weex.lib.manager.FloatingManager;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.PreferenceUtil;
import com.teldatro.weex.lib.bean.page.MiniProgramNavInfo;
import com.teldatro.weex.lib.bean.page.MiniProgramRouterInfo;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.extend.navMore.INavMoreAdapter;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" button of the current mini-program page opens MorePanelDialog; its actions collect,
 * share, minimise to the floating ball, pin a launcher shortcut, show the info page (request 1010)
 * and switch the debug tool.
 */
public class NavMoreAdapter implements INavMoreAdapter, MorePanelDialog.MorePanelActionListener {

    /**
     * When this is true, the hint after collecting is no longer shown.
     */
    private static final String KEY_COLLECT_HINT = "key_collect_hint";
    /**
     * The prefix gets the app ID appended, giving each mini program its own collected flag.
     */
    private static final String KEY_COLLECTED = "key_collected_";
    private static final int REQUEST_MP_INFO = 1010;

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private MiniProgramNavInfo navInfo;
    /**
     * True while the program is shown from the floating ball. The panel shows it as minimised, and
     * onMinimize treats it as a toggle.
     */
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
        // A resumed page may belong to another program or floating state, so the stored state is
        // replaced.
        onNavDataInit(activity, fragmentManager, navInfo, isFloating);
    }

    @Override
    public void onNavCloseClick() {
        // The library closes the page itself.
    }

    @Override
    public void onNavMoreClick() {
        // Before onNavDataInit there is nothing to build the panel from.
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
        // The panel's flags reflect the current saved state each time it opens.
        panel.setCollected(isCollected());
        panel.setMinimized(floating);
        panel.setDebugEnabled(MpDebugTool.isDebugToolEnabled());
        panel.setActionListener(this);
        panel.show(fragmentManager, "MorePanelDialog");
    }

    private boolean isCollected() {
        // A program never collected reads as false.
        return PreferenceUtil.getBoolean(KEY_COLLECTED + navInfo.getAppId(), false);
    }

    /**
     * A new collection shows the hint, unless the user ticked it away.
     */
    @Override
    public void onCollect() {
        // Each call flips the saved flag, so collecting twice leaves the program uncollected.
        boolean collected = !isCollected();
        PreferenceUtil.putBoolean(KEY_COLLECTED + navInfo.getAppId(), collected);
        if (collected && !PreferenceUtil.getBoolean(KEY_COLLECT_HINT, false)) {
            new CollectHintDialogFragment().show(fragmentManager, "CollectHintDialogFragment");
        }
    }

    /**
     * Puts the program with the paths of its page stack on the floating ball and leaves it; while
     * it floats, the button (取消最小化) ends the floating window instead.
     */
    @Override
    public void onMinimize() {
        if (floating) {
            // Clearing the flag first keeps it in step with the ended floating window.
            floating = false;
            FloatingManager.getInstance().endFloating();
            return;
        }
        FragmentManager pages = activity.getSupportFragmentManager();
        List<String> paths = new ArrayList<>();
        // Walks the back stack from bottom to top, taking each entry's name as a fragment tag.
        // Each of those fragments is cast to IMiniProgramPage, and its JS path is recorded in
        // stack order.
        for (int i = 0; i < pages.getBackStackEntryCount(); i++) {
            paths.add(((IMiniProgramPage) pages.findFragmentByTag(pages.getBackStackEntryAt(i).getName())).getPageInfo().getLoadJsPath());
        }
        // Finished first, so a page stack reopened from the ball does not hand back its old one.
        activity.finish();
        // The router info carries the app ID, type, the entity's MD5 and the page paths, so the
        // ball can rebuild the same stack.
        FloatingManager.getInstance().restoreFloating(new MiniProgramRouterInfo(navInfo.getAppId(),
                AppUtil.getMiniProgramType(), AppUtil.getMiniProgramEntity().getMd5(), paths));
    }

    @Override
    public void onShare() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setAppID(navInfo.getAppId());
        ShareHelper.share(activity, fragmentManager, pageInfo);
    }

    /**
     * Pins a shortcut opening the program as FundPlayground.startWxActivity(context, "weex/<appId>").
     */
    @Override
    public void onDesktop() {
        // Pinning is not possible on some launchers, so the user gets a short toast instead.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            Toast.makeText(activity, "桌面不支持添加快捷方式", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(activity, AppUtil.getPageActivityClass())
                .putExtra("load_wx_params", "weex/" + navInfo.getAppId()).putExtra("mini_program_nav_type", 0);
        // The app ID is the shortcut ID, so pinning the same program again reuses that ID. The
        // final null means no callback is requested.
        ShortcutManagerCompat.requestPinShortcut(activity, new ShortcutInfoCompat.Builder(activity, navInfo.getAppId())
                .setShortLabel(navInfo.getAppName()).setIcon(IconCompat.createWithResource(activity, R.drawable.mp_floating_icon))
                .setIntent(intent).build(), null);
    }

    @Override
    public void onInfo() {
        // The result comes back to the activity under REQUEST_MP_INFO.
        activity.startActivityForResult(new Intent(activity, MpInfoActivity.class).putExtra("key_mini_program_nav_info", navInfo), REQUEST_MP_INFO);
    }

    @Override
    public void onDebug() {
        // Toggles the saved setting, and starts the tool only when switching it on.
        boolean enable = !MpDebugTool.isDebugToolEnabled();
        MpDebugTool.setDebugToolEnabled(enable);
        if (enable) {
            MpDebugTool.startDebugTool();
        }
    }
}
