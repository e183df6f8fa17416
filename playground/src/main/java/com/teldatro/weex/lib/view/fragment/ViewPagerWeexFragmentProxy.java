/*
 * Adapts a ViewPager page fragment into a mini-program page host. The owning Fragment forwards its
 * lifecycle callbacks here, and this object drives a MiniProgramPresenter, which it passes itself
 * as the view. Rendering waits until the view has been created and the fragment's user-visible
 * hint is true. Later visibility changes become start/resume or pause/stop calls on the current
 * IMpPageRenderer (Weex or WebView). Call order matters: onAttach must set the activity before
 * setMiniProgramData, and onCreate must create the destroyable manager before anything is
 * registered with it.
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
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.webview.WebLoadParams;
import com.teldatro.weex.lib.view.fragment.iview.IMiniFragmentView;
import com.teldatro.weex.lib.view.fragment.iview.IPartMpLoadErrorListener;
import com.teldatro.weex.lib.view.fragment.iview.IViewPagerWeexFragment;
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

/**
 * Acts as the presenter's view (IMiniFragmentView), the pager page contract and the renderer
 * holder, so renderers ask it for container geometry and page info.
 */
public class ViewPagerWeexFragmentProxy implements IMiniFragmentView, IViewPagerWeexFragment, MpRendererHolder {
    private static final String TAG = ViewPagerWeexFragmentProxy.class.getSimpleName();

    /**
     * Set only in onAttach and handed to the presenter and the Weex renderer.
     */
    protected FragmentActivity mActivity;
    protected Fragment mFragment;
    /**
     * Stays null until loadWx or loadWeb runs, and is reset to null in onDestroyView.
     */
    private IMpPageRenderer mMpPageRenderer;
    /**
     * Looked up by mContainerId in onViewCreated; the geometry getters return 0 while it is null.
     */
    private ViewGroup mContainer;

    private MiniProgramEntity mMiniProgramEntity;
    //小程序基本信息
    private PageInfo mPageInfo;
    //page样式
    private PagesStyleBean mPagesStyleBean;
    private MiniProgramPresenter mMiniProgramPresenter;
    private TabBarBean mTabBarBean;
    /**
     * Filled by setBackParams and emptied each time the page stops.
     */
    private Map<String,Object> mBackParams = new HashMap<>();
    private String mLoadWxParams;  //小程序参数

    private DestroyableManager mDestroyableManager;
    private int mContainerId;
    /**
     * Together with mOnPageRendered, ensures the presenter's onInitViewFinish runs at most once
     * per created view, and only when the page is visible.
     */
    private boolean mOnViewCreatedExecuted;
    private boolean mOnPageRendered;

    /**
     * The container id names the view inside the fragment's layout that receives rendered content.
     */
    public ViewPagerWeexFragmentProxy(Fragment fragment,int containerId) {
        this.mFragment = fragment;
        mContainerId = containerId;
        mMiniProgramPresenter = new MiniProgramPresenter(this);
    }

    //初始化数据
    public void setMiniProgramData(String wxPath) {
        // Stored before initData because initData builds the PageInfo from this path; mActivity
        // must already be set by onAttach.
        mLoadWxParams = wxPath;
        initData();
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws if the host context is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(getLogTag(), "onCreate");
        mDestroyableManager = new DestroyableManager();
        // Paired with the unregister call in onDestroy.
        FragmentRegistry.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(getLogTag(), "onCreateView");
        // Returns null because the owning fragment inflates its own layout; this proxy only looks
        // up the container afterwards.
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.d(getLogTag(), "onViewCreated");
        // A null view leaves mContainer null, so style and geometry calls have no effect.
        if (view != null) {
            mContainer = view.findViewById(mContainerId);
        }

        mOnViewCreatedExecuted = true;
        // Off-screen pages skip rendering here; setUserVisibleHint renders them when they are
        // first shown.
        if (isFragmentVisible()) {
            renderPage();
        }
    }

    @Override
    public void onStart() {
        LogUtil.d(getLogTag(), "onStart");
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStart();
        }
        WeexStartHelper.getInstance().onStart();
    }

    @Override
    public void onResume() {
        LogUtil.d(getLogTag(), "onResume");
        // Hidden fragments get no resume, which matches the hidden check in onStop.
        if (mFragment != null && !mFragment.isHidden()) {
            onPageVisibilityToUser(true);
        }
    }

    @Override
    public void onPause() {
        LogUtil.d(getLogTag(), "onPause");
    }

    @Override
    public void onStop() {
        if (mFragment != null && !mFragment.isHidden()) {
            onPageVisibilityToUser(false);
            LogUtil.d(getLogTag(), "onStop");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        LogUtil.d(getLogTag(), "onDestroyView");
        if (mMpPageRenderer != null) {
            // Destroying and clearing the renderer here means a recreated view starts from a fresh
            // loadWx or loadWeb.
            mMpPageRenderer.destroy();
            mMpPageRenderer = null;
        }

        if (mDestroyableManager != null) {
            mDestroyableManager.destroyAll();
        }
        // Resetting both flags lets the next onViewCreated render again instead of only forwarding
        // visibility.
        mOnPageRendered = false;
        mOnViewCreatedExecuted = false;
    }

    @Override
    public void onDestroy() {
        LogUtil.d(getLogTag(), "onDestroy");
        FragmentRegistry.getInstance().unregister(this);

        // After onDestroyView has run, the renderer is already null, so this only matters when the
        // view was never torn down.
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

    @Override
    public void onDetach() {

    }

    @Override
    public void onMiniProgramEntityInitFinish() {

    }

    @Override
    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.d(getLogTag(), "setUserVisibleHint, isVisibleToUser: " + isVisibleToUser);
        // Before the view exists, hints are ignored. After the first render, hints become
        // visibility changes. Before that, only a true hint triggers the first render.
        if (mOnViewCreatedExecuted) {
            if (mOnPageRendered) {
                onPageVisibilityToUser(isVisibleToUser);
            } else {
                if (isVisibleToUser) {
                    renderPage();
                }
            }
        }
    }

    public boolean isFragmentVisible() {
        // Delegates to Fragment.getUserVisibleHint, which ViewPager adapters set for the current
        // page.
        return mFragment.getUserVisibleHint();
    }

    @Override
    public void onRenderSuccess() {
        //xxx 暂无用
    }

    @Override
    public void onRenderError() {
        //xxx 暂无用
    }

    @Override
    public void onLoadFileComplete() {
        //xxx 暂无用
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(getLogTag(), "fragment back -- onBackPressed");
        // Only a Weex renderer has a WXSDKInstance to notify, so back presses are ignored while a
        // WebView renderer is active.
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            WeexInstanceHelper.onBackPressed(((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance());
        }

    }

    @Override
    public void switchToTab(String name) {
        //xxx 暂无用
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        //xxx 暂无用
    }

    @Override
    public void showLoading(MiniProgramEntity info) {
        //xxx 暂无用
    }

    @Override
    public void hideLoading() {
        //xxx 暂无用
    }

    /**
     * The owning fragment must implement IPartMpLoadErrorListener, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onLoadFileError() {
        ((IPartMpLoadErrorListener) mFragment).onMpLoadError();
    }

    @Override
    public void onPageInitComplete() {
        //xxx 暂无用
    }

    @Override
    public IFundNavBarSetter getFundNavBarSetter() {
        //xxx 暂无用
        return null;
    }

    @Override
    public String getTag() {
        //xxx 暂无用
        return null;
    }

    @Override
    public boolean hasTabBar() {
        //xxx 暂无用
        return false;
    }

    @Override
    public void onViewAppear() {
        //xxx 暂无用
    }

    protected String getLogTag(){
        // Keeps only the last path segment. For example, "pages/home/index.js" gives
        // "fragment-index.js". A path with no slash is kept whole, because lastIndexOf returns -1
        // and the substring starts at 0.
        return "fragment-" + (mLoadWxParams != null ? mLoadWxParams.substring(mLoadWxParams.lastIndexOf("/") + 1) : "");
    }

    protected void initData() {
        // Builds the PageInfo from the path alone and switches the environment to its type and app
        // id before the presenter initialises.
        PageInfo pageInfo = AppUtil.createPageInfo(mLoadWxParams, null, null, null);
        AppUtil.updateEnv(pageInfo.getType(),pageInfo.getAppID());
        if (mMiniProgramPresenter != null) {
            mMiniProgramPresenter.init(mActivity, pageInfo, null);
        }
    }

    private void renderPage() {
        if (mMiniProgramPresenter != null) {
            // The flag is set only when a presenter exists, so setUserVisibleHint keeps retrying
            // the render otherwise.
            mMiniProgramPresenter.onInitViewFinish();
            mOnPageRendered = true;
        }
    }

    protected void updateWindowBackgroundColor(PagesStyleBean style) {
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        if (mContainer != null && style != null && !TextUtils.isEmpty(style.getBackgroundColor())) {
            mContainer.setBackgroundColor(Color.parseColor(style.getBackgroundColor()));
        }
    }

    public void onPageVisibilityToUser(boolean visibility) {
        // Hiding always pauses, but showing resumes only if the fragment's visible hint is also
        // true.
        if (!visibility) {
            onPageInvisible();
        } else {
            //页面可见，并且Fragment显示的时候，执行onResume方法
            if (isFragmentVisible()) {
                onPageVisibleResume();
            }
        }
    }

    public void onPageInvisible() {
        LogUtil.d(getLogTag(), "onPageInvisible");
        // Pause comes before stop, mirroring onPageVisibleResume, which starts before it resumes.
        onPauseAction();
        onStopAction();
    }

    public void onPageVisibleResume() {
        LogUtil.d(getLogTag(), "onPageVisibilityToUser");
        onStartAction();
        onResumeAction();
    }

    protected void onStartAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStart();
        }

        WeexStartHelper.getInstance().onStart();
    }

    protected void onResumeAction() {
        //设置环境
        AppUtil.updateEnv(mPageInfo.getType(),mPageInfo.getAppID());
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

        // Back parameters last for only one visible period of the page.
        if (mBackParams != null) {
            mBackParams.clear();
        }
    }

    @Override
    public void renderPageStyle() {
        updateWindowBackgroundColor(mPagesStyleBean);
    }

    @Override
    public void initPageStyle() {
        // The page style is the global style merged with the page-specific style through
        // getFinalStyle; without a global style, the page style is used as is. When there is no
        // config, mPagesStyleBean keeps its previous value.
        FundWXPageConfig pageConfig = AppUtil.getPageConfig(mPageInfo.getAppID());
        if (pageConfig != null) {
            PagesStyleBean globalStyleBean = pageConfig.getGlobalStyle();

            PagesStyleBean pagesStyleBean = AppUtil.getPageStyle(pageConfig, mPageInfo.getLoadJsPath(), mPageInfo.getType());
            if (globalStyleBean == null) {
                mPagesStyleBean = pagesStyleBean;
            } else {
                mPagesStyleBean = globalStyleBean.getFinalStyle(pagesStyleBean);
            }
        } else {
            LogUtil.d(TAG, "page config is null");
        }
    }

    @Override
    public void loadWx() {
        // hasTabBar here always returns false, so a new Weex renderer is created and rendered each
        // time.
        if (!hasTabBar()) {
            mMpPageRenderer = new MpWeexRenderer(mActivity, this, false);
            mMpPageRenderer.render();
        }
    }

    @Override
    public void loadWeb(WebLoadParams webLoadParams) {
        // Null params leave the current renderer in place.
        if (webLoadParams != null) {
            mMpPageRenderer = new MpWebviewRenderer(this, webLoadParams);
            mMpPageRenderer.render();
        }
    }

    @Override
    public void showError() {
        ((IPartMpLoadErrorListener) mFragment).onMpLoadError();
    }

    @Override
    public void showNetError() {
        ((IPartMpLoadErrorListener) mFragment).onMpNetError();
    }

    @Override
    public void updatePageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    @Override
    public void updateMiniProgramEntity(MiniProgramEntity mpEntity) {
        mMiniProgramEntity = mpEntity;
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
        if (mContainer != null) {
            int[] viewLocation = new int[2];
            mContainer.getLocationOnScreen(viewLocation);
            // Index 1 of getLocationOnScreen is the container's y coordinate on screen.
            return viewLocation[1];
        }

        return 0;
    }

    @Override
    public int getContainerBottom() {
        if (mContainer != null) {
            // Space below the container. For example, a 1920 screen with a 1600-tall container at
            // top 120 gives 1920 - 1600 - 120 = 200.
            return ScreenUtil.getScreenHeight() - mContainer.getHeight() - getContainerTop();
        }

        return 0;
    }

    @Override
    public int getEnvVersionCode() {
        // Before updatePageInfo, this reports 0 instead of a page type.
        return mPageInfo == null ? 0 : mPageInfo.getType();
    }

    @Override
    public void setBackParams(HashMap<String, Object> params) {
        mBackParams = params;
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
    public void finish() {
        //xxx 暂无用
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
        HashMap<String, Object> params = null;
        // Reads the serializable "navi_params" argument; it returns null when the fragment or its
        // arguments are absent.
        if (mFragment != null && mFragment.getArguments() != null)
            params = (HashMap<String, Object>) mFragment.getArguments().getSerializable("navi_params");


        return params;
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public void addDestroyable(Destroyable destroyable) {
        // Before onCreate the manager does not exist, so destroyables added then are dropped and
        // never destroyed.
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
}
