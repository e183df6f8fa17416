/*
 * Carries mini program page logic on behalf of the Fragment given at construction, through methods
 * named after Fragment lifecycle calls. setMiniProgramData builds a PageInfo from the load string
 * and starts MiniProgramPresenter. onViewCreated finds the container by the id given at
 * construction and lets the presenter continue. loadWx or loadWeb then build the renderer that
 * later lifecycle calls reach. Resume, stop and hide changes become visibility reports, which
 * start and resume, or pause and stop, the renderer, with updatePageInfo supplying the mPageInfo
 * that resume and style setup need.
 */
package com.teldatro.weex.lib.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldatro.weex.lib.bean.db.FundWXPageConfig;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.db.TabBarBean;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.manager.DestroyableManager;
import com.teldatro.weex.lib.manager.FragmentRegistry;
import com.teldatro.weex.lib.module.lifecycle.WeexInstanceHelper;
import com.teldatro.weex.lib.module.helper.WeexStartHelper;
import com.teldatro.weex.lib.module.listener.IFundNavBarSetter;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.webview.WebLoadParams;
import com.teldatro.weex.lib.view.fragment.iview.IMiniFragmentView;
import com.teldatro.weex.lib.view.fragment.iview.IPartMpFragment;
import com.teldatro.weex.lib.view.fragment.iview.IPartMpLoadErrorListener;
import com.teldatro.weex.lib.view.fragment.presenter.MiniProgramPresenter;
import com.teldatro.weex.lib.view.renderer.IMpPageRenderer;
import com.teldatro.weex.lib.view.renderer.MpRendererHolder;
import com.teldatro.weex.lib.view.renderer.MpWebviewRenderer;
import com.teldatro.weex.lib.view.renderer.MpWeexRenderer;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;

import java.util.HashMap;
import java.util.Map;

public class PartMpFragmentProxy implements IMiniFragmentView, IPartMpFragment, MpRendererHolder {

    private static final String TAG = PartMpFragmentProxy.class.getSimpleName();
    private PageInfo mPageInfo;
    private MiniProgramEntity mMiniProgramEntity;
    private String mLoadWxParams;
    private MiniProgramPresenter mMiniProgramPresenter;
    private PagesStyleBean mPagesStyleBean;
    private IMpPageRenderer mMpPageRenderer;
    /**
     * Set by onResume and never cleared; until it is set, a visible report does nothing, so the
     * renderer is not started or resumed before the first resume has happened.
     */
    private boolean onResume;
    private DestroyableManager mDestroyableManager;
    private ViewGroup mContainer;
    /**
     * Back parameters; setBackParams replaces the map (null is tolerated), and every stop action
     * clears it, so the values only last while the page stays visible.
     */
    private Map<String, Object> mBackParams = new HashMap<>();
    private FragmentActivity mActivity;
    private TabBarBean mTabBarBean;
    private Fragment mFragment;
    /**
     * View id looked up in onViewCreated; the view it finds is the container that all size and
     * position getters measure.
     */
    private int mContainerId;

    public PartMpFragmentProxy(Fragment fragment, int mContainerId) {
        this.mFragment = fragment;
        this.mContainerId = mContainerId;
        // Created in the constructor so that setMiniProgramData and renderPage can reach the
        // presenter at any later point, until onDestroy tears it down.
        mMiniProgramPresenter = new MiniProgramPresenter(this);
    }

    public void setMiniProgramData(String loadWxParams) {
        this.mLoadWxParams = loadWxParams;
        // initData passes mActivity to the presenter; that is whatever onAttach stored, and null
        // if this runs before onAttach.
        initData();
    }

    public void onAttach(Context context) {
        // The cast requires the attached context to be a FragmentActivity; any other context
        // throws ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Until this runs, addDestroyable and removeDestroyable do nothing, because both skip a
        // null manager.
        mDestroyableManager = new DestroyableManager();
        FragmentRegistry.getInstance().register(this);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.log(getLogTag(), "onViewCreated");
        if (view != null) {
            // A null view leaves mContainer null. The size and position getters then return 0, and
            // the background color is not applied.
            mContainer = (ViewGroup) view.findViewById(mContainerId);
        }

        // The presenter is asked to continue only after mContainer is set, so getContainer already
        // returns the container by then.
        renderPage();
    }

    public void onStart() {
        LogUtil.log(getLogTag(), "onStart");
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStart();
        }
        WeexStartHelper.getInstance().onStart();
    }

    public void onResume() {
        LogUtil.log(getLogTag(), "onResume");
        // Only a shown fragment reports visibility. The flag, set hidden or not, gates
        // onPageVisibleResume, and nothing here clears it again.
        if (mFragment != null && !mFragment.isHidden()) {
            // This call runs before the flag below is set, so on the very first resume it is
            // ignored. Only later resumes, or a later show, start and resume the renderer.
            onPageVisibilityToUser(true);
        }
        onResume = true;
    }

    public void onPause() {
        LogUtil.log(getLogTag(), "onPause");
    }

    public void onStop() {
        LogUtil.log(getLogTag(), "onStop");
        // Mirrors onResume: only a shown fragment is reported invisible, which pauses and stops
        // the renderer and clears the back params.
        if (mFragment != null && !mFragment.isHidden()) {
            onPageVisibilityToUser(false);
        }
    }

    public void onDestroyView() {
        LogUtil.log(getLogTag(), "onDestroyView");
    }

    public void onDestroy() {
        LogUtil.log(getLogTag(), "onDestroy");
        FragmentRegistry.getInstance().unregister(this);
        if (mMpPageRenderer != null) {
            mMpPageRenderer.destroy();
        }
        if (mMiniProgramPresenter != null) {
            mMiniProgramPresenter.onDestroy();
        }
        if (mDestroyableManager != null) {
            mDestroyableManager.destroyAll();
        }
    }

    public void onDetach() {

    }

    public void onHiddenChanged(boolean hidden) {
        // Hiding or showing maps straight to an invisible or visible report; showing still waits
        // for the onResume flag.
        onPageVisibilityToUser(!hidden);
    }

    @Override
    public FragmentActivity getActivity() {
        return mActivity;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

    }

    public void startActivityForResult(Intent intent, int requestCode) {

    }


    public void onBackPressed() {
        LogUtil.log(getLogTag(), "fragment back -- onBackPressed");
        // Only a Weex renderer receives back presses; with a web renderer or no renderer, the
        // press is only logged.
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            WeexInstanceHelper.onBackPressed(((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance());
        }
    }

    protected String getLogTag() {
        // The hash code tells apart log lines from several proxies alive at the same time.
        return TAG + "-" + hashCode();
    }

    protected void initData() {
        // The page info comes from the load string alone, and the env is set to its type and app
        // id before the presenter sees it. This local PageInfo is not kept; mPageInfo is only set
        // through updatePageInfo.
        PageInfo pageInfo = AppUtil.createPageInfo(mLoadWxParams, null, null, null);
        AppUtil.updateEnv(pageInfo.getType(), pageInfo.getAppID());
        if (mMiniProgramPresenter != null) {
            mMiniProgramPresenter.init(mActivity, pageInfo, null);
        }
    }

    private void renderPage() {
        if (mMiniProgramPresenter != null) {
            mMiniProgramPresenter.onInitViewFinish();
        }
    }

    protected void updateWindowBackgroundColor(PagesStyleBean pagesStyleBean) {
        // Needs a container, a style and a non-empty color. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, e.g. "red1".
        if (mContainer != null && pagesStyleBean != null && !TextUtils.isEmpty(pagesStyleBean.getBackgroundColor())) {
            mContainer.setBackgroundColor(Color.parseColor(pagesStyleBean.getBackgroundColor()));
        }
    }

    public void onPageVisibilityToUser(boolean visibleToUser) {
        // Reports are not de-duplicated: two invisible reports in a row pause and stop the
        // renderer twice.
        if (!visibleToUser) {
            onPageInvisible();
        } else {
            if (onResume) {//onResume回调后才可认定可见
                onPageVisibleResume();
            }
        }
    }

    /**
     * 界面不可见状态
     */
    public void onPageInvisible() {
        LogUtil.log("@dev: dadain onPageInvisible ");
        // Pause runs before stop, the reverse of onPageVisibleResume, which starts and then
        // resumes.
        onPauseAction();
        onStopAction();
    }

    /**
     * 界面可见resume状态
     */
    public void onPageVisibleResume() {
        LogUtil.log("@dev: dadain onPageVisibilityToUser ");
        onStartAction();
        onResumeAction();
    }

    protected void onStartAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStart();
        }
        // On a later resume of a shown page, onStart and this action both reach WeexStartHelper
        // and the renderer's onStart.
        WeexStartHelper.getInstance().onStart();
    }

    protected void onResumeAction() {
        // Needs mPageInfo to have been set by updatePageInfo. The env is reset to this page's type
        // and app id on every visible resume, so the page that last became visible sets it.
        AppUtil.updateEnv(mPageInfo.getType(), mPageInfo.getAppID());
        AppUtil.updateEnvType(mPageInfo.getType());
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onResume();
        }
    }

    protected void onPauseAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onPause();
        }
    }

    protected void onStopAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStop();
        }
        if (mBackParams != null) {
            // clear() empties the map object itself, including a map handed in through
            // setBackParams.
            mBackParams.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void finish() {

    }

    @Override
    public void switchToTab(String url) {

    }

    @Override
    public void onViewAppear() {

    }

    @Override
    public boolean hasTabBar() {
        return false;
    }

    @Override
    public void showLoading(MiniProgramEntity miniProgramEntity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onLoadFileComplete() {

    }


    public void onRenderSuccess() {

    }

    @Override
    public void onRenderError() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPageInitComplete() {

    }

    @Override
    public void onMiniProgramEntityInitFinish() {

    }

    @Override
    public void renderPageStyle() {
        updateWindowBackgroundColor(mPagesStyleBean);
    }

    public void initPageStyle() {
        // Also needs mPageInfo. The page style is merged into the app's global style through
        // getFinalStyle; with no global style the page style is used alone, and with no config the
        // previous style is kept.
        FundWXPageConfig fundWXPageConfig = AppUtil.getPageConfig(mPageInfo.getAppID());
        if (fundWXPageConfig != null) {
            PagesStyleBean miniAppStyle = fundWXPageConfig.getGlobalStyle();
            PagesStyleBean pageStyle = AppUtil.getPageStyle(fundWXPageConfig, mPageInfo.getLoadJsPath(), mPageInfo.getType());
            if (miniAppStyle == null) {
                mPagesStyleBean = pageStyle;
            } else {
                mPagesStyleBean = miniAppStyle.getFinalStyle(pageStyle);
            }
        } else {
            LogUtil.log(TAG, "page config is null");
        }
    }

    @Override
    public void loadWx() {
        // hasTabBar is false in this class, so each call builds a new Weex renderer and renders
        // it.
        if (!hasTabBar()) {
            mMpPageRenderer = new MpWeexRenderer(mActivity, this, false);
            mMpPageRenderer.render();
        }
    }

    @Override
    public void loadWeb(WebLoadParams params) {
        // Null params leave the current renderer in place.
        if (params != null) {
            mMpPageRenderer = new MpWebviewRenderer(this, params);
            mMpPageRenderer.render();
        }
    }

    @Override
    public void showError() {
        // The host Fragment must implement IPartMpLoadErrorListener; otherwise this cast throws
        // ClassCastException.
        IPartMpLoadErrorListener mpLoadErrorListener = (IPartMpLoadErrorListener) mFragment;
        mpLoadErrorListener.onMpLoadError();
    }

    @Override
    public void showNetError() {
        IPartMpLoadErrorListener mpLoadErrorListener = (IPartMpLoadErrorListener) mFragment;
        mpLoadErrorListener.onMpNetError();
    }

    @Override
    public void updatePageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    @Override
    public void updateMiniProgramEntity(MiniProgramEntity miniProgramEntity) {
        mMiniProgramEntity = miniProgramEntity;
    }

    @Override
    public int getContainerHeight() {
        return mContainer == null ? 0 : mContainer.getHeight();
    }

    @Override
    public int getContainerWidth() {
        return mContainer == null ? 0 : mContainer.getWidth();
    }

    @Override
    public int getContainerTop() {
        // getLocationOnScreen fills x and then y, so pos[1] is the container's top in screen
        // pixels.
        if (mContainer != null) {
            int[] pos = new int[2];
            mContainer.getLocationOnScreen(pos);
            return pos[1];
        }

        return 0;
    }

    @Override
    public int getContainerBottom() {
        if (mContainer != null) {
            // Space below the container: e.g. a screen height of 1920, a container height of 1000
            // and a top of 200 give 720.
            return ScreenUtil.getScreenHeight() - mContainer.getHeight() - getContainerTop();
        }

        return 0;
    }

    @Override
    public int getEnvVersionCode() {
        // The page type serves as the env version code; it is 0 until page info is known.
        return mPageInfo == null ? 0 : mPageInfo.getType();
    }

    @Override
    public void setBackParams(HashMap<String, Object> backParams) {
        mBackParams = backParams;
    }

    @Override
    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    @Override
    public MiniProgramEntity getMiniProgramEntity() {
        return mMiniProgramEntity;
    }

    @Override
    public void refreshPage() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.refreshPage();
        }
    }

    @Override
    public WXSDKInstance getWXSDKInstance() {
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            return ((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance();
        }
        return null;
    }

    @Override
    public HashMap<String, Object> getNaviParams() {
        if (mFragment != null && mFragment.getArguments() != null) {
            // Reads "navi_params" from the host fragment's arguments; a stored value of another
            // Serializable type throws ClassCastException at this cast.
            return (HashMap<String, Object>) mFragment.getArguments().getSerializable("navi_params");
        }

        return null;
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }

    public void onLoadFileError() {
        // File load errors go to the same listener callback as showError.
        IPartMpLoadErrorListener mpLoadErrorListener = (IPartMpLoadErrorListener) mFragment;
        mpLoadErrorListener.onMpLoadError();
    }

    @Override
    public void addDestroyable(Destroyable destroyable) {
        if (mDestroyableManager != null) {
            mDestroyableManager.add(destroyable);
        }
    }

    @Override
    public void removeDestroyable(Destroyable destroyable) {
        if (mDestroyableManager != null) {
            mDestroyableManager.remove(destroyable);
        }
    }

    @Override
    public IFundNavBarSetter getFundNavBarSetter() {
        return null;
    }
}
