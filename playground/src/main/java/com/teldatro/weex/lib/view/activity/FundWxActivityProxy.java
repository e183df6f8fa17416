/*
 * Manages a stack of Weex page fragments inside one FragmentActivity for the hosting activity.
 * onCreate reads the intent and either rebuilds a page stack saved from the floating window or
 * pushes the first page. It may instead finish at once and reopen the floating window when the
 * requested mini program is the floating one. startNewWxFragment commits a fragment transaction
 * and mirrors each page in an ordered tag list and a tag-to-page map; popBackStack and
 * closePageTop trim both together with the fragment back stack. A single popup page can sit above
 * the stack and counts as the current page while visible, and close requests made while the
 * activity is not in front are replayed in onResume.
 */
package com.teldatro.weex.lib.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.MiniProgramRouterInfo;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.manager.FloatingManager;
import com.teldatro.weex.lib.manager.PageDurationManager;
import com.teldatro.weex.lib.manager.FragmentRegistry;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.PopDialogFragment;
import com.teldatro.weex.lib.view.fragment.WeexFragment;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.teldatro.weex.lib.view.fragment.swipBackFragment.SwipeBackFragment;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FundWxActivityProxy implements IFundWxActivity {


    /**
     * The host activity. All fragment transactions go through its support FragmentManager.
     */
    private FragmentActivity mActivity;
    /**
     * Container view id for page fragments. A value of 0 makes every push and tab request a no-op.
     */
    private int mFragmentContainerId;
    /**
     * Source of page tags. It only counts up, so tags stay unique even after pages are popped.
     */
    private AtomicInteger mFragmentIndex = new AtomicInteger();

    public FundWxActivityProxy(FragmentActivity activity, int fragmentContainerId) {
        mActivity = activity;
        mFragmentContainerId = fragmentContainerId;

    }

    /**
     * Tags of pushed pages from bottom to top, with the last element as the top page. Each tag is
     * also the name of that page's back stack entry.
     */
    private List<String> mFragmentTagList = new ArrayList<>();
    /**
     * Page for each tag in mFragmentTagList. Entries are removed together with their tags.
     */
    private HashMap<String, IWxFragment> mFragmentMap = new HashMap<>();
    /**
     * Holds a close request received while not in front. Only the latest request is kept, together
     * with its included flag, and onResume replays it.
     */
    private IWxFragment mTempWxFragment;
    private boolean mTempCloseTargetFragment;

    /**
     * True between onResume and onPause. closePageTop acts at once only while this is set.
     */
    private boolean mIsFront;
    /**
     * Navigation type handed to every page and popup this proxy creates. It comes from the intent,
     * or from sMpNavType when the intent has none.
     */
    private int mMpNavType;
    // 用于临时保存导航类型
    public static int sMpNavType = 0;
    /**
     * The one popup page allowed at a time. It is kept out of the tag list.
     */
    private PopDialogFragment mDialogFragment;

    /**
     * Creation time in milliseconds, set once in initData and passed unchanged to every page and
     * popup this proxy creates.
     */
    private long randomId;


    /**
     * Set by isRestartFromFloating and read again in finish to decide whether to put the floating
     * window back.
     */
    private MiniProgramRouterInfo floatingRouterInfo;//保存浮窗Info

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 公用信息
        initData();


        // Order matters. A restart from the floating window rebuilds its saved stack. Otherwise,
        // if this mini program is the floating one, it is reopened from the ball (or is already
        // open) and this activity closes without pages or status bar setup.
        if (isRestartFromFloating()) {
            restartFloating();
        } else {
            if (isSameAsFloating()) {
                mActivity.finish();
                FloatingManager.getInstance().reopenFloating();
                return;
            }
            startNewWxFragment();
        }

        // Runs for both a rebuilt stack and a new one. The early return above skips it when the
        // activity is already closing.
        initStatusBar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isInMultiWindowMode = false;
            if (mActivity.isInMultiWindowMode()) {
                isInMultiWindowMode = true;
            }
            // WXViewUtils takes the width in pixels, so the dp screen width from the configuration
            // is converted first.
            WXViewUtils.onMultiWindowModeChanged(isInMultiWindowMode, ScreenUtil.dp2px(mActivity.getResources().getConfiguration().screenWidthDp));
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    private void initData() {
        randomId = System.currentTimeMillis();
        // -1 marks a missing extra. For example, an intent carrying 2 gives mMpNavType 2, while no
        // extra falls back to whatever sMpNavType holds at that moment.
        int mpNavType = -1;
        if (mActivity != null && mActivity.getIntent() != null) {
            mpNavType = mActivity.getIntent().getIntExtra("mini_program_nav_type", -1);
        }
        if (mpNavType != -1) {
            mMpNavType = mpNavType;
        } else {
            mMpNavType = sMpNavType;
        }
    }

    private void initStatusBar() {
        Window window = mActivity.getWindow();
        // Clearing the translucent flag and laying out fullscreen and stable lets the page draw
        // under the status bar. On Lollipop and later, where setStatusBarColor exists, the bar is
        // then made fully transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(0x00000000);
        }
    }

    private PageInfo getPageInfoFromIntent() {
        if (mActivity != null && mActivity.getIntent() != null) {
            String loadWxParams = mActivity.getIntent().getStringExtra("load_wx_params");
            // A non-empty load_wx_params string wins over a parcelled PAGE_INFO. With no activity
            // or intent the result is null.
            return !TextUtils.isEmpty(loadWxParams)
                    ? AppUtil.createPageInfo(loadWxParams, null, null, null)
                    : (PageInfo) mActivity.getIntent().getParcelableExtra("PAGE_INFO");
        }
        return null;
    }

    private boolean isSameAsFloating() {
        PageInfo pageInfo = getPageInfoFromIntent();
        String appId = null;
        if (pageInfo != null) {
            appId = pageInfo.getAppID();
            // When the page info has no app id, one is derived from the JS load path. If that also
            // fails, the empty or null id is still passed to the floating check.
            if (TextUtils.isEmpty(appId)) {
                String js = pageInfo.getLoadJsPath();
                if (!TextUtils.isEmpty(js) && !TextUtils.isEmpty(AppUtil.getAppIdFromPath(js))) {
                    appId = AppUtil.getAppIdFromPath(js);
                }
            }
        }
        int type = AppUtil.getMiniProgramType();
        return FloatingManager.getInstance().isSameAsFloating(appId, type);
    }

    private boolean isRestartFromFloating() {
        // Side effect: stores the router info that restartFloating and finish read, so this must
        // run before either of them.
        floatingRouterInfo = (MiniProgramRouterInfo) mActivity.getIntent().getSerializableExtra("mini_program_router_info");
        if (floatingRouterInfo != null) {
            return true;
        }
        return false;
    }

    private void restartFloating() {
        if (floatingRouterInfo == null) {
            return;
        }

        int type = floatingRouterInfo.getType();
        // The environment type is switched before any page is created, so the rebuilt pages load
        // under the floating program's type.
        AppUtil.updateEnvType(type);
        List<String> pathList = floatingRouterInfo.getPathList();
        // Pages are pushed in list order, so the last path ends on top. For example, paths a, b, c
        // become tags 0, 1, 2 with c showing. Only the first page gets the app id and md5; later
        // pages get null.
        for (int i = 0; i < pathList.size(); i++) {
            if (i == 0) {
                startNewWxFragment(pathList.get(i), floatingRouterInfo.getAppId(), null, floatingRouterInfo.getMd5());
            } else {
                startNewWxFragment(pathList.get(i), null, null, null);
            }
        }

    }

    private String createNewFragmentTag() {
        // Yields "0", "1", "2" and so on. The AtomicInteger keeps each value unique across
        // threads.
        return mFragmentIndex.getAndIncrement() + "";
    }

    private void startNewWxFragment() {
        PageInfo pageInfo = getPageInfoFromIntent();
        // Entity and navigation parameters are read only on this intent path. Pages pushed through
        // the string overloads get null for both.
        MiniProgramEntity entity = mActivity.getIntent().getParcelableExtra("mini_program_entity");
        HashMap<String, Object> params = (HashMap<String, Object>) mActivity.getIntent().getSerializableExtra("navi_params");
        startNewWxFragment(pageInfo, entity, params);
    }


    @Override
    public void startNewWxFragment(String loadUrl, String appid, String loadWxParameter, String md5) {
        startNewWxFragment(loadUrl, appid, loadWxParameter, md5, null, null);
    }

    @Override
    public void presentNewFragment(String loadUrl, String appid, String loadWxParameter, String md5) {
        PageInfo newPageInfo = AppUtil.createPageInfo(loadUrl, appid, loadWxParameter, md5);

        // Only one popup is allowed at a time, so the request is dropped while the previous popup
        // is still added.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            return;
        }

        mDialogFragment = PopDialogFragment.newInstance(newPageInfo, getRandomId(), mMpNavType, null, null);

        // The popup is shown under the tag "dialog" and touches neither the tag list nor the back
        // stack entries kept here.
        mDialogFragment.show(mActivity.getSupportFragmentManager(), "dialog");
    }

    public void startNewWxFragment(String loadUrl, String appid, String loadWxParameter, String md5, MiniProgramEntity entity, HashMap<String, Object> params) {
        startNewWxFragment(AppUtil.createPageInfo(loadUrl, appid, loadWxParameter, md5), entity, params);
    }

    /**
     * Synchronized with the other methods that read or change the tag list and map, so a push
     * cannot interleave with a pop or a close.
     */
    public synchronized void startNewWxFragment(PageInfo pageInfo, MiniProgramEntity entity, HashMap<String, Object> params) {
        if (mFragmentContainerId == 0) {
            return;
        }

        WeexFragment fragment = WeexFragment.newInstance(pageInfo, getRandomId(), mMpNavType, entity, params);

        fragment.setFragmentTag(createNewFragmentTag());

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();


        // Each page listens for back stack changes. closePageTop and popBackStack remove this
        // listener again.
        fragmentManager.addOnBackStackChangedListener(fragment);

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The top page is found through the tag list rather than the container, so a popup does
        // not count as current here.
        Fragment currentFragment = fragmentManager.findFragmentByTag(getCurrentFragmentTag());
        SwipeBackFragment.TransitionConfig config = fragment.onFetchTransitionConfig();
        // With a page already shown, the new page replaces it using the new page's transition
        // animations; the first page is simply added without them. Both cases go on the back stack
        // under the page's tag, so closePageTop can pop back to a page by name.
        if (currentFragment != null) {
            transaction.setCustomAnimations(
                    config.enter, config.exit, config.popenter, config.popout);
            // commitAllowingStateLoss lets the push go through even after the activity state was
            // saved. The commit itself runs later, but the tag list and map below are updated at
            // once.
            transaction.replace(mFragmentContainerId, fragment, fragment.fragmentTag())
                    .addToBackStack(fragment.fragmentTag())
                    .commitAllowingStateLoss();
        } else {
            transaction.add(mFragmentContainerId, fragment, fragment.fragmentTag())
                    .addToBackStack(fragment.fragmentTag())
                    .commitAllowingStateLoss();
        }

        mFragmentTagList.add(fragment.fragmentTag());
        mFragmentMap.put(fragment.fragmentTag(), fragment);
    }

    @Override
    public void startTabFragment(final String loadUrl, final String appid, final String loadWxParameter, final String md5) {
        if (mFragmentContainerId == 0) {
            return;
        }

        // 检查当前的页面是不是含有tab页
        IWxFragment fr = getCurrentFragment();
        // A page with a tab bar switches tabs in place. Otherwise the registry's tab state is
        // reset before a new page is pushed.
        if (fr.hasTabBar()) {
            fr.switchToTab(loadUrl);
        } else {
            FragmentRegistry.getInstance().resetTabState();
            startNewWxFragment(loadUrl, appid, loadWxParameter, md5);
        }
    }

    private synchronized String getCurrentFragmentTag() {
        // An empty stack yields null, which turns the next push into an add instead of a replace.
        if (mFragmentTagList.size() == 0) {
            return null;
        }
        return mFragmentTagList.get(mFragmentTagList.size() - 1);
    }

    public IWxFragment getCurrentFragment() {
        // A visible popup's inner page counts as current, so back presses, activity results and
        // refreshes reach it first.
        if (mDialogFragment != null && mDialogFragment.isVisible()) {
            return mDialogFragment.getPopFragment();
        }
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // Otherwise the current page is whatever fragment occupies the container, cast to
        // IWxFragment.
        Fragment fragment = fragmentManager.findFragmentById(mFragmentContainerId);
        return (IWxFragment) fragment;
    }

    /**
     * Returns the pages from bottom to top in a new list, so changing the list does not change the
     * stack.
     */
    public synchronized List<IWxFragment> getFragmentList() {
        List<IWxFragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < mFragmentTagList.size(); i++) {
            fragmentList.add(mFragmentMap.get(mFragmentTagList.get(i)));
        }
        return fragmentList;
    }

    @Override
    public synchronized void popBackStack() {
        IWxFragment fragment = getCurrentFragment();

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        int fragmentCount = fragmentManager.getBackStackEntryCount();

        // With at most one back stack entry there is nothing to pop to, so the activity finishes
        // instead.
        if (fragmentCount <= 1) {
            if (fragment == null) {
                LogUtil.debug("@cly popBackStack fragment == null");
                mActivity.finish();
                return;
            }
            // The transition config is read before the page is destroyed, then applied as the pop
            // animation after finish.
            SwipeBackFragment.TransitionConfig config = fragment.onFetchTransitionConfig();
            LogUtil.debug("@cly popBackStack overridePendingTransition");
            mActivity.finish();
            LogUtil.debug("@cly_destroy", " ac Finish ");
            fragment.destroy();
            mActivity.overridePendingTransition(config.popenter, config.popout);
        } else {
            LogUtil.debug("@cly popBackStack  getSupportFragmentManager().popBackStackImmediate()");
            // 离开页面
            if (fragment != null) {
                long leaveTime = System.currentTimeMillis();
                // Leaving through a pop records the page duration with false, whereas finish
                // records it with true.
                PageDurationManager.getInstance().recordPageLeave(leaveTime, false, fragment.getMiniProgramEntity(),
                        fragment.getPageInfo());

            }

            // The top tag is dropped from the list and map and its back stack listener is removed
            // before the immediate pop. This way the page is no longer tracked when the
            // FragmentManager reports the change.
            if (mFragmentTagList.size() > 0) {
                String fragmentTag = mFragmentTagList.get(mFragmentTagList.size() - 1);
                mFragmentTagList.remove(mFragmentTagList.size() - 1);
                fragmentManager.removeOnBackStackChangedListener(getFragmentByTag(fragmentTag));
                mFragmentMap.remove(fragmentTag);
                mActivity.getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    private IWxFragment getFragmentByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        return mFragmentMap.get(tag);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // A close request that arrived while the activity was paused is replayed here, once.
        mIsFront = true;
        if (mTempWxFragment != null) {
            closePageTop(mTempWxFragment, mTempCloseTargetFragment);
            mTempWxFragment = null;
        }
    }

    private long getRandomId() {
        return randomId;


    }

    @Override
    public void onPause() {
        mIsFront = false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public synchronized void closePageTop(IWxFragment iWxFragment, boolean included) {
        if (iWxFragment == null) {
            return;
        }

        // No transaction runs while the activity is not in front. The request is stored instead
        // and replayed by onResume.
        if (!mIsFront) {
            mTempWxFragment = iWxFragment;
            mTempCloseTargetFragment = included;
            return;
        }

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();


        // The page's fragment tag is both its key in the tag list and its back stack entry name.
        String targetTag = iWxFragment.getTag();
        Fragment targetFragment = fragmentManager.findFragmentByTag(targetTag);

        if (targetFragment == null) {
            return;
        }

        int targetIndex = mFragmentTagList.indexOf(targetTag);
        if (targetIndex < 0) {
            LogUtil.debug("can't find fragment tag: " + targetTag);
            return;
        }

        // Example: with tags 0, 1, 2, 3 and target 1, included removes 1 to 3 and leaves 0 on top,
        // while not included removes 2 and 3 and leaves 1 on top. If the target is already on top
        // and included is false, nothing is removed.
        int loopIndex = included ? targetIndex : targetIndex + 1;
        if (loopIndex < mFragmentTagList.size()) {
            for (int i = loopIndex; i < mFragmentTagList.size(); i++) {
                // 记录离开时间
                IWxFragment fragment = getFragmentByTag(mFragmentTagList.get(i));

                if (fragment != null) {
                    fragmentManager.removeOnBackStackChangedListener(fragment);
                    long leaveTime = System.currentTimeMillis();
                    PageDurationManager.getInstance().recordPageLeave(leaveTime, false, fragment.getMiniProgramEntity(),
                            fragment.getPageInfo());
                }

                // Map entries are removed inside the loop because it still needs the tags. The
                // tags themselves are cut afterwards in one step.
                mFragmentMap.remove(mFragmentTagList.get(i));
            }
            mFragmentTagList.subList(loopIndex, mFragmentTagList.size()).clear();
            // Pops back to the named entry, and pops that entry too when included is set. Unlike
            // popBackStack above, this pop is asynchronous.
            fragmentManager.popBackStack(targetTag, included ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        }
    }


    @Override
    public void onBackPressed() {
        LogUtil.debug("@clyy 22");
        IWxFragment fragment = getCurrentFragment();
        // Back presses are ignored while the page is being swiped back. Otherwise the page
        // decides, which may end in popBackStack.
        if (fragment != null && !fragment.isInSwipeBack()) {
            fragment.onBackPressed();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IWxFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void finish() {
        // Leaving through finish records the duration with true. The current page may be a visible
        // popup's page.
        if (getCurrentFragment() != null) {
            // 页面耗时统计
            long leaveTime = System.currentTimeMillis();
            PageDurationManager.getInstance().recordPageLeave(leaveTime, true, getCurrentFragment().getMiniProgramEntity(),
                    getCurrentFragment().getPageInfo());
        }
        // Uses the static nav type, which matches the entry animation applied in
        // addCreateOverridePendingTransition.
        if (sMpNavType == 1) {
            mActivity.overridePendingTransition(R.anim.mp_activity_anim_stay, R.anim.mp_activity_anim_out);
        }

        // Back on the ball, unless the floating window was ended meanwhile.
        if (floatingRouterInfo != null && FloatingManager.getInstance().isSameAsFloating(floatingRouterInfo.getAppId(), floatingRouterInfo.getType())) {
            FloatingManager.getInstance().restoreFloating(floatingRouterInfo);
        }
    }

    /**
     * Static so that the activity can call it before super.onCreate, when no proxy exists yet.
     * Only nav type 1 gets the slide-in animation.
     */
    public static void addCreateOverridePendingTransition(Activity activity) {
        if (activity == null) {
            return;
        }
        if (sMpNavType == 1) {
            activity.overridePendingTransition(R.anim.mp_activity_anim_in, R.anim.mp_activity_anim_stay);
        }
    }

    @Override
    public int getFragmentContainerId() {
        return mFragmentContainerId;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        WXViewUtils.onMultiWindowModeChanged(isInMultiWindowMode, ScreenUtil.dp2px(newConfig.screenWidthDp));

        // 重绘
        IMiniProgramPage page = getMiniProgramPage();
        if (page != null) {
            page.refreshPage();
        }
    }

    @Override
    public IMiniProgramPage getMiniProgramPage() {
        // May return a popup's page, or null when the container is empty.
        return getCurrentFragment();
    }

    @Override
    public void onMiniProgramStart(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {

    }

    @Override
    public void onMiniProgramRenderSuccess(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {

    }

    @Override
    public void onMiniProgramPageVisible(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {

    }

    @Override
    public void onMiniProgramPageInvisible(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {

    }

    @Override
    public void onMiniProgramPageAppear(MiniProgramEntity miniProgramEntity, PageInfo pageInfo) {

    }

    @Override
    public void dismissPopDialog() {
        if (mDialogFragment != null && mDialogFragment.isAdded() && mDialogFragment.isVisible()) {// 防止重复销毁
            mDialogFragment.dismiss();
        }
    }

    @Override
    public void handleMessageFromMp(String action, HashMap<String, Object> params) {

    }

    @Override
    public FrameLayout getContainerLayout() {
        // The hosting activity owns the container view, so this proxy returns null.
        return null;
    }
}
