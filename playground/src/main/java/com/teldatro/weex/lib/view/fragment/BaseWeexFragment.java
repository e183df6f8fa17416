/*
 * Hosts one mini-program page inside a swipe-back fragment. On attach it reads the page arguments
 * and intent extras into a MiniProgramPresenter that is given this fragment as its view. The
 * view-side methods below (updatePageInfo, initPageStyle, renderPageStyle, loadWx, loadWeb,
 * showLoading and the error screens) fill in page state, merge styles and pick an IMpPageRenderer,
 * Weex or WebView, that draws into mContainer. The fragment forwards its own lifecycle to that
 * renderer through the on...Action hooks. When the host is an IFundWxActivity, it is told of page
 * start, visibility, appearance and render success. Loading and error screens share one view
 * inflated from a ViewStub and registered with the DestroyableManager, and onDestroy releases that
 * view along with the renderer, handler and presenter.
 */
package com.teldatro.weex.lib.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.teldatro.weex.lib.R;
import com.teldatro.weex.lib.api.FundRegisterCenter;
import com.teldatro.weex.lib.api.util.MpDebugToolDelegate;
import com.teldatro.weex.lib.bean.camera.ScanCodeResultBean;
import com.teldatro.weex.lib.bean.db.FundWXPageConfig;
import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.db.PagesInfoBean;
import com.teldatro.weex.lib.bean.db.PagesStyleBean;
import com.teldatro.weex.lib.bean.db.TabBarBean;
import com.teldatro.weex.lib.bean.db.TabBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarColorBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarItemNewBean;
import com.teldatro.weex.lib.bean.navbar.FundNavBarTitle;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.bean.share.ShareBean;
import com.teldatro.weex.lib.manager.DestroyableManager;
import com.teldatro.weex.lib.manager.PageDurationManager;
import com.teldatro.weex.lib.manager.FragmentRegistry;
import com.teldatro.weex.lib.module.lifecycle.WeexInstanceHelper;
import com.teldatro.weex.lib.module.helper.PageRouter;
import com.teldatro.weex.lib.module.helper.SdkVersionManager;
import com.teldatro.weex.lib.module.helper.WeexStartHelper;
import com.teldatro.weex.lib.module.listener.IFundNavBarSetter;
import com.teldatro.weex.lib.util.ScreenUtil;
import com.teldatro.weex.lib.util.AppUtil;
import com.teldatro.weex.lib.util.webview.WebLoadParams;
import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.fragment.iview.IMiniFragmentView;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;
import com.teldatro.weex.lib.view.fragment.presenter.MiniProgramPresenter;
import com.teldatro.weex.lib.view.fragment.swipBackFragment.SwipeBackFragment;
import com.teldatro.weex.lib.view.renderer.IMpPageRenderer;
import com.teldatro.weex.lib.view.renderer.MpRendererHolder;
import com.teldatro.weex.lib.view.renderer.MpWebviewRenderer;
import com.teldatro.weex.lib.view.renderer.MpWeexRenderer;
import com.teldatro.weex.lib.view.widget.FundWXNavigationBar;
import com.teldatro.weex.lib.view.widget.NavButton;
import com.teldatro.weex.lib.view.widget.WXLoadingView;
import com.teldatro.weex.libutil.log.LogUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWeexFragment extends SwipeBackFragment
        implements IMiniFragmentView, IWxFragment, MpRendererHolder {
    private static final String TAG = "BaseWeexFragment";
    protected View mRootView;
    protected ViewGroup mContainer; // 内容区
    protected MiniProgramEntity mMiniProgramEntity;
    protected PageInfo mPageInfo;
    protected PagesStyleBean mPagesStyleBean; // 整体的style配置
    protected FragmentActivity mActivity;
    protected FundWXNavigationBar mTitleBar; // title
    protected NavButton mNavButton;
    protected View mStatusBarView; // 沉浸式状态栏View
    protected ViewStub mViewStub; // 加载及错误布局
    protected WXLoadingView mLoadingView; // 当前界面的加载ui
    protected IMpPageRenderer mMpPageRenderer;
    protected boolean isHotReload; // 是否是热更新加载js
    protected boolean mShowRefresh; // 是否显示刷新按钮
    protected View mRefreshView;
    /**
     * Replaced by setBackParams and cleared in onStopAction; the map object itself is emptied, so
     * a map passed in by a caller is cleared in place.
     */
    protected Map<String, Object> mBackParams = new HashMap<>();
    /**
     * Read from the "mini_program_nav_type" argument, defaulting to 0; 0 makes isNoNavButtonType
     * true, and showLoading passes the value on as the loading view type.
     */
    protected int mMpNavType; // 导航类型
    protected MiniProgramPresenter mMiniProgramPresenter;
    /**
     * Set in onAttach and later handed to PageDurationManager in onMiniProgramEntityInitFinish, so
     * the reported duration spans attach to entity-ready.
     */
    protected long mCreatedTimestamp; // 当前界面初始化的时间戳
    /**
     * Created in onAttach on the thread running the lifecycle; onDestroy drops its pending
     * callbacks and sets it to null.
     */
    protected Handler mHandler;
    protected TabLayout mTabBarLayout;
    protected View mTabBarDivider;
    /**
     * Set by initPageStyle only when the current page path appears in the config's tab bar list.
     */
    protected TabBarBean mTabBarBean;
    /**
     * Never returned as null: getPageTag maps null to an empty string.
     */
    protected String mPageTag; // 页面标识
    /**
     * Exists only between onCreate and onDestroy; addDestroyable and removeDestroyable do nothing
     * outside that window.
     */
    protected DestroyableManager mDestroyableManager; // 资源销毁管理

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.logValue(getLogTag(), "onAttach");
        LogUtil.logValue("@cly: --", "onAttach start");
        // The presenter must exist before initData runs at the end of this method, because
        // initData initialises it.
        mMiniProgramPresenter = new MiniProgramPresenter(this); // 初始化presenter
        // 记录创建时间戳，在miniProgramEntity初始化完成后使用
        mCreatedTimestamp = System.currentTimeMillis();
        // The host must be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (FragmentActivity) context;
        mHandler = new Handler();
        // Only a reused activity brought to the front can be closed here; a normal launch goes
        // straight to initData.
        if ((mActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            // 界面被带到前台且与栈顶是同一个小程序时，关闭当前界面
            LogUtil.logValue(getLogTag(), "FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            // appId stays null if the registry has no current stack, no top fragment or no entity.
            String appId = null;
            if (FragmentRegistry.getInstance().getCurrentStack() != null
                    && FragmentRegistry.getInstance().getCurrentStack().getTopFragment() != null
                    && FragmentRegistry.getInstance().getCurrentStack().getTopFragment().getMiniProgramEntity() != null
            ) {
                appId = FragmentRegistry.getInstance().getCurrentStack().getTopFragment().getMiniProgramEntity().getAppId();
            }

            PageInfo currentPageInfo = getArguments().getParcelable("PAGE_INFO");
            // TextUtils.equals treats two nulls as equal, so with no top entity and no PAGE_INFO
            // argument the activity is also finished.
            if (TextUtils.equals(appId, currentPageInfo != null ? currentPageInfo.getAppID() : null)) {
                LogUtil.logValue(getLogTag(), "same app id with stack top, finish it");
                // The early return skips initData, so the presenter is left uninitialised for a
                // page that is closing anyway.
                mActivity.finish();
                return;
            }
        }
        initData();
        LogUtil.logValue("@cly: --", "onAttach -- end");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logValue(getLogTag(), "onCreate");
        // Created here rather than in onAttach; the loading view registered later through
        // addDestroyable depends on it being present.
        mDestroyableManager = new DestroyableManager();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView() {
        // Inflated without a parent and kept in mRootView, which updateWindowBackgroundColor later
        // recolours.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.mp_fragment_layout, null);
        // findView must run before initView, because initView attaches listeners to mRefreshView
        // and mTitleBar.
        findView(mRootView);
        initView();
        return mRootView;
    }

    @Override
    protected void onInitViewFinish() {
        LogUtil.logValue("@cly_ss", " -- onInitViewFinish");
        // Tells the presenter the views exist, so it can start using the view-side methods of this
        // fragment.
        mMiniProgramPresenter.onInitViewFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.logValue(getLogTag(), "onStart");
        onStartAction();
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.logValue(getLogTag(), "onResume");
        onResumeAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logValue(getLogTag(), "onPause");
        onPauseAction();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logValue(getLogTag(), "onStop");
        onStopAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logValue(getLogTag(), "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logValue("@cly_destroy", " fragment onDestroy");
        LogUtil.logValue(getLogTag(), "onDestroy");
        // Teardown order is renderer, then registered destroyables such as the loading view, then
        // handler callbacks, then the presenter through destroy().
        if (mMpPageRenderer != null) {
            mMpPageRenderer.destroy();
            mMpPageRenderer = null;
        }
        if (mDestroyableManager != null) {
            mDestroyableManager.destroyAll();
            mDestroyableManager = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // destroy() checks the presenter for null, so a second call does no harm.
        destroy();
    }

    @Override
    public void destroy() {
        LogUtil.logValue("@cly_destroy", " fragment destroy");
        if (mMiniProgramPresenter != null) {
            mMiniProgramPresenter.onDestroy();
            mMiniProgramPresenter = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logValue("fragment onActivityResult", this.hashCode());
        switch (requestCode) {
            // Request 0 carries a scan result. A null intent or a result code other than
            // Activity.RESULT_OK posts nothing.
            case 0:
                // 扫码结果
                if (null != data && (resultCode == Activity.RESULT_OK)) {
                    // A missing "status" extra reads as false, so the scan is treated as failed
                    // and an empty bean is posted.
                    Boolean isSuccess = data.getBooleanExtra("status", false);
                    if (isSuccess) {
                        String codedContent = data.getStringExtra("codedContent");
                        String barcodeFormat = data.getStringExtra("BarcodeFormat");
                        ScanCodeResultBean scanCodeResultBean = new ScanCodeResultBean();
                        scanCodeResultBean.setResult(codedContent);
                        scanCodeResultBean.setScanType(barcodeFormat);

                        EventBus.getDefault().post(scanCodeResultBean);
                        // Text beginning with "http", which also covers "https", is opened through
                        // PageRouter after the event has been posted.
                        if (codedContent.startsWith("http"))
                        {
                            PageRouter.getInstance().openUrl(mActivity, codedContent);
                        }
                    } else {
                        // A failed scan still posts a bean with no result, so subscribers always
                        // get a reply to a RESULT_OK return.
                        ScanCodeResultBean scanCodeResultBean = new ScanCodeResultBean();
                        EventBus.getDefault().post(scanCodeResultBean);
                    }
                }
                break;
            case 1010:
                // Only result code 1011 returns to the current mini program's first page; any
                // other result for request 1010 is ignored.
                if (resultCode == 1011) {
                    LogUtil.logValue(getLogTag(), "onActivityResult backToCurrentMiniProgramFirstPage");
                    FragmentRegistry.getInstance().backToCurrentMiniProgramFirstPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logValue(getLogTag(), "onDetach");
    }

    protected void onStartAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStart();
        }
        // Called even when no renderer exists yet, for example on tab bar pages where loadWx
        // creates none.
        WeexStartHelper.getInstance().onStart();
    }

    protected void onResumeAction() {
        // Resets the global environment to this page's type and app id on every resume, so it
        // matches the page now in front; mPageInfo must already be set.
        AppUtil.updateEnv(mPageInfo.getType(), mPageInfo.getAppID());
        AppUtil.updateEnvType(mPageInfo.getType());
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onResume();
        }
        // Only pages without a tab bar report visibility to the activity here; tab bar pages skip
        // both the visible and invisible reports.
        if (!hasTabBar()) {
            if (mActivity instanceof IFundWxActivity) {
                ((IFundWxActivity) mActivity).onMiniProgramPageVisible(mMiniProgramEntity, mPageInfo);
            }
        }
    }

    protected void onPauseAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onPause();
        }
        if (!hasTabBar()) {
            if (mActivity instanceof IFundWxActivity) {
                ((IFundWxActivity) mActivity).onMiniProgramPageInvisible(mMiniProgramEntity, mPageInfo);
            }
        }
    }

    protected void onStopAction() {
        if (mMpPageRenderer != null) {
            mMpPageRenderer.onStop();
        }
        // Emptied on each stop; since setBackParams stores the caller's map, that map is cleared
        // too.
        if (mBackParams != null) {
            mBackParams.clear();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.log("@clyy 33");
        super.onBackPressed();
        // Only the Weex renderer is told of the back press; a WebView renderer gets nothing here.
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            WeexInstanceHelper.onBackPressed(((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance());
        }
    }

    /**
     * Returns the simple class name, a dash and the normalised page path; while mPageInfo is still
     * null the tag ends with a bare "-".
     */
    protected String getLogTag() {
        String loadJsPath = "";
        if (mPageInfo != null) {
            loadJsPath = AppUtil.normalizePagePath(mPageInfo.getLoadJsPath());
        }
        return this.getClass().getSimpleName() + "-" + loadJsPath;
    }

    /**
     * 子类类初始化一些数据，在attach时调用
     */
    protected void initData() {
        // Without arguments nothing is read, and the presenter is never initialised.
        if (getArguments() == null) {
            return;
        }

        // These extras belong to the activity intent, so every fragment in the same activity sees
        // the same values; missing extras read as false.
        isHotReload = mActivity.getIntent().getBooleanExtra("hot_reload", false);
        mShowRefresh = mActivity.getIntent().getBooleanExtra("show_refresh", false);
        mMpNavType = getArguments().getInt("mini_program_nav_type");
        PageInfo pageInfo = getArguments().getParcelable("PAGE_INFO");
        // A missing PAGE_INFO is replaced by an empty PageInfo, so updateEnv and the presenter
        // never receive null page info.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        AppUtil.updateEnv(pageInfo.getType(), pageInfo.getAppID());
        // The entity may be null; it is passed to the presenter as is.
        MiniProgramEntity miniProgramEntity = getArguments().getParcelable("mini_program_entity");
        mMiniProgramPresenter.init(getContext(), pageInfo, miniProgramEntity);
        mMiniProgramPresenter.setShowRefresh(mShowRefresh);
        mMiniProgramPresenter.setHotReload(isHotReload);
    }

    /**
     * Looks up the ids from mp_fragment_layout; the tab bar views stay hidden or shown only
     * through showTabBar and hideTabBar.
     */
    protected void findView(View rootView) {
        mContainer = rootView.findViewById(R.id.container);
        mTitleBar = rootView.findViewById(R.id.title_bar_container);
        mStatusBarView = rootView.findViewById(R.id.status_bar_view);
        mViewStub = rootView.findViewById(R.id.vs_notfound);
        mNavButton = rootView.findViewById(R.id.nav_btn);
        mRefreshView = rootView.findViewById(R.id.refresh_view);
        mTabBarLayout = rootView.findViewById(R.id.tabbar_layout);
        mTabBarDivider = rootView.findViewById(R.id.tabbar_divider);
    }

    protected void initView() {
        mRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新
                if (mMpPageRenderer != null) {
                    mMpPageRenderer.refreshPage();
                }
            }
        });
        // The refresh button shows only when the "show_refresh" extra was true; a click before any
        // renderer exists does nothing.
        mRefreshView.setVisibility(mShowRefresh ? View.VISIBLE : View.GONE);
        initTitleBarClick();
    }

    @Override
    public void onMiniProgramEntityInitFinish() {
        // Reports the time since mCreatedTimestamp for this entity and page.
        PageDurationManager.getInstance().report(mCreatedTimestamp, mMiniProgramEntity, mPageInfo);
        if (mActivity instanceof IFundWxActivity) {
            // onMiniProgramStart fires only for a page marked as a new program, not for later
            // pages of the same program.
            if (mPageInfo.isNewProgram()) {
                ((IFundWxActivity) mActivity).onMiniProgramStart(mMiniProgramEntity, mPageInfo);
            }
        }
    }

    @Override
    public void renderPageStyle() {
        // Uses mPagesStyleBean, so initPageStyle must run first; with no style the background
        // stays unchanged.
        updateWindowBackgroundColor(mPagesStyleBean);
        renderNavigatorBar();
        renderTabBar();
        // Tab bar pages get no renderer from loadWx, so their loading screen is hidden here
        // instead of by onLoadFileComplete.
        if (hasTabBar()) {
            hideLoading();
        }
    }

    protected abstract void renderNavigatorBar();

    protected abstract void renderTabBar();

    @Override
    public void initPageStyle() {
        // 解析定义的style和tabBar
        FundWXPageConfig fundWXPageConfig = AppUtil.getPageConfig(mPageInfo.getAppID());
        if (fundWXPageConfig != null) {
            // global的style
            PagesStyleBean styleBean = fundWXPageConfig.getGlobalStyle();
            // 当前page的配置
            PagesInfoBean pagesInfoBean = AppUtil.getPagesInfo(fundWXPageConfig, mPageInfo.getLoadJsPath(), mPageInfo.getType());
            // Opened by app id alone, the page is the entry page, the first of pages.
            if (pagesInfoBean != null && AppUtil.normalizePagePath(mPageInfo.getLoadJsPath()).isEmpty()) {
                mPageInfo.setLoadJsPath(pagesInfoBean.getPath());
            }
            // 当前page的style，与global的style合并得到最终结果
            PagesStyleBean finalStyleBean = null;
            // With no entry for this page, swipe-back is left as it was and only the global style
            // can apply.
            if (pagesInfoBean != null) {
                finalStyleBean = pagesInfoBean.getStyle();
                // 控制右滑返回
                boolean disable = pagesInfoBean.isDisableSwipeBack();
                controlSwipeBack(disable);
            }
            // With no global style, the page style is used alone and may be null; otherwise the
            // global style merges in the page style through getFinalStyle.
            if (styleBean == null) {
                mPagesStyleBean = finalStyleBean;
            } else {
                mPagesStyleBean = styleBean.getFinalStyle(finalStyleBean);
            }
            // 解析tabBar配置
            if (isTabBarPage(fundWXPageConfig)) {
                mTabBarBean = fundWXPageConfig.getTabBar();
            }
        } else {
            // fundWXPageConfig是null
            FundRegisterCenter.getExceptReportAdapter()
                    .onMpException("page config is null", Log.getStackTraceString(new Throwable()));
            LogUtil.logMessage(TAG, "page config is null");
        }
    }

    @Override
    public void onPageInitComplete() {
        LogUtil.log("@cly: dadain onPageInitComplete = " + mPageInfo.toString());
    }

    @Override
    public void showLoading(MiniProgramEntity miniProgramEntity) {
        LogUtil.logValue("@cly_ss", " -- showLoading");
        // ViewStub.inflate may run only once, and a second call throws IllegalStateException, so
        // showLoading, showError and showNetError all reuse mLoadingView once it is set.
        if (mLoadingView == null) {
            mLoadingView = (WXLoadingView) mViewStub.inflate();
            mLoadingView.setLoadingType(mMpNavType);
            addDestroyable(mLoadingView);
        }
        mLoadingView.showLoading(miniProgramEntity);
        mLoadingView.setVisibility(View.VISIBLE);
        // The listener is set again on each call; closing finishes the whole activity, not just
        // this page.
        mLoadingView.setOnCloseClickListener(new WXLoadingView.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                mActivity.finish();
            }
        });
    }

    @Override
    public void hideLoading() {
        LogUtil.logValue("@cly_ss", " -- hideLoading");
        // Does nothing before the stub has been inflated or while the view is already hidden.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.hideLoading();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadWx() {
        // Tab bar pages create no renderer here, so mMpPageRenderer stays null and the lifecycle
        // forwarding and navigation bar item setters skip it.
        if (!hasTabBar()) {
            mMpPageRenderer = new MpWeexRenderer(mActivity, this, isHotReload);
            mMpPageRenderer.render();
        }
    }

    @Override
    public void loadWeb(WebLoadParams webLoadParams) {
        // Null parameters are ignored, and any earlier renderer is kept in mMpPageRenderer.
        if (webLoadParams != null) {
            mMpPageRenderer = new MpWebviewRenderer(this, webLoadParams);
            mMpPageRenderer.render();
        }
    }

    @Override
    public void showError() {
        if (mLoadingView == null) {
            mLoadingView = (WXLoadingView) mViewStub.inflate();
            addDestroyable(mLoadingView);
        }
        mLoadingView.showError();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setOnCloseClickListener(new WXLoadingView.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                mActivity.finish();
            }
        });
    }

    @Override
    public void showNetError() {
        if (mLoadingView == null) {
            mLoadingView = (WXLoadingView) mViewStub.inflate();
            addDestroyable(mLoadingView);
        }
        // Unlike the other two screens, the network error screen is handed this fragment.
        mLoadingView.showNetError(this);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setOnCloseClickListener(new WXLoadingView.OnCloseClickListener() {
            @Override
            public void onCloseClick() {
                mActivity.finish();
            }
        });
    }

    @Override
    public void updatePageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    @Override
    public void updateMiniProgramEntity(MiniProgramEntity miniProgramEntity) {
        mMiniProgramEntity = miniProgramEntity;
    }

    /**
     * 隐藏title
     */
    protected void hideTitleBar() {
        // INVISIBLE keeps the title bar's space in the layout, unlike GONE.
        mTitleBar.setVisibility(View.INVISIBLE);
    }

    protected void initTitleBarClick() {
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the bar itself reaches only a Weex page; WebView pages get nothing.
                if (mMpPageRenderer instanceof MpWeexRenderer) {
                    WeexInstanceHelper.onNavigationBarClick(((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance());
                }
            }
        });
        mTitleBar.setNaviBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back item goes through the activity's onBackPressed, so the activity decides
                // whether this page or the whole activity closes.
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        // The more button is wired only if a share adapter is registered at this point; the click
        // checks the adapter again because it may be gone by then.
        if (FundRegisterCenter.getShareAdapter() != null) {
            mTitleBar.setNaviMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FundRegisterCenter.getShareAdapter() != null) {
                        FundRegisterCenter.getShareAdapter().showDefaultSetting(mActivity);
                    }
                }
            });
        }
    }

    @Override
    public String getPageTag() {
        return mPageTag == null ? "" : mPageTag;
    }

    @Override
    public void setPageTag(String pageTag) {
        this.mPageTag = pageTag;
    }

    /**
     * 随着app.config配置的更换，更换整个页面的背景色
     */
    protected void updateWindowBackgroundColor(PagesStyleBean pagesStyleBean) {
        if (pagesStyleBean == null || TextUtils.isEmpty(pagesStyleBean.getBackgroundColor())) {
            return;
        }
        // window的背景颜色
        mRootView.setBackgroundColor(Color.parseColor(pagesStyleBean.getBackgroundColor()));
    }

    protected void showTabBar() {
        LogUtil.log("@cly: tabBar  showTabBar");
        // The divider always follows the tab bar layout, so the two are never shown apart.
        mTabBarLayout.setVisibility(View.VISIBLE);
        mTabBarDivider.setVisibility(View.VISIBLE);
    }

    protected void hideTabBar() {
        LogUtil.log("@cly: tabBar  hideTabBar");
        mTabBarLayout.setVisibility(View.GONE);
        mTabBarDivider.setVisibility(View.GONE);
    }

    protected boolean isTabBarPage(FundWXPageConfig fundWXPageConfig) {
        // Only the page path is normalised before comparing, while tab item paths are compared as
        // stored; for example, a list holding "pages/home" and "pages/me" matches a page whose
        // path normalises to "pages/me".
        String loadJsPath = AppUtil.normalizePagePath(mPageInfo.getLoadJsPath());
        if (fundWXPageConfig == null || fundWXPageConfig.getTabBar() == null
                || fundWXPageConfig.getTabBar().getList() == null) {
            return false;
        }
        for (TabBarItemBean tabBarItemBean : fundWXPageConfig.getTabBar().getList()) {
            if (TextUtils.equals(tabBarItemBean.getPagePath(), loadJsPath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNoNavButtonType() {
        // 0 is also the value when the argument is absent, since getInt defaults to 0.
        return mMpNavType == 0;
    }

    @Override
    public WXSDKInstance getWXSDKInstance() {
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            return ((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance();
        }
        return null;
    }

    @Override
    public int getContainerHeight() {
        // With a custom navigation bar the content may use the full screen height, less the tab
        // bar if present; for example, a screen of 1920 and a tab bar of 150 gives 1770. Every
        // other case, including no style at all, is left to ScreenUtil.
        if (mPagesStyleBean != null) {
            if (mPagesStyleBean.isCustomNavigationBar()) {
                if (hasTabBar()) {
                    return ScreenUtil.getScreenHeight() - ScreenUtil.getTabBarHeight(mActivity);
                } else {
                    return ScreenUtil.getScreenHeight();
                }
            } else {
                return ScreenUtil.getContainerHeight(mActivity, hasTabBar());
            }
        }
        return ScreenUtil.getContainerHeight(mActivity, hasTabBar());
    }

    @Override
    public int getContainerWidth() {
        return ScreenUtil.getScreenWidth();
    }

    @Override
    public int getContainerTop() {
        if (mContainer != null) {
            // Index 1 of getLocationOnScreen is the y position in screen pixels; 0 is returned
            // before findView has run.
            int[] container_location = new int[2];
            mContainer.getLocationOnScreen(container_location);
            return container_location[1];
        }
        return 0;
    }

    @Override
    public int getContainerBottom() {
        if (mContainer != null) {
            // The gap from the container's bottom edge to the screen bottom; for example, a screen
            // of 1920, top 200 and height 1600 give 120.
            return ScreenUtil.getScreenHeight() - mContainer.getHeight() - getContainerTop();
        }
        return 0;
    }

    @Override
    public int getEnvVersionCode() {
        // The environment code is the page type; mPageInfo must be set.
        return mPageInfo.getType();
    }

    @Override
    public void setBackParams(HashMap<String, Object> backParams) {
        // Always stored, but only a Weex renderer receives the parameters right away; a WebView
        // page only keeps them until onStopAction clears them.
        mBackParams = backParams;
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            ((MpWeexRenderer) mMpPageRenderer).setBackParams(mBackParams);
        }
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
    public HashMap<String, Object> getNaviParams() {
        if (getArguments() == null) {
            return null;
        }
        // Unchecked cast; returns null when no "navi_params" entry exists.
        return (HashMap<String, Object>) getArguments().getSerializable("navi_params");
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }

    @Override
    public void onLoadFileError() {
        // A file load failure uses the same screen as showError, with its close button finishing
        // the activity.
        showError();
    }

    @Override
    public void onLoadFileComplete() {
        // Hides the loading screen once the renderer's files have loaded.
        hideLoading();
    }

    @Override
    public void onRenderSuccess() {
        if (mActivity instanceof IFundWxActivity) {
            ((IFundWxActivity) mActivity).onMiniProgramRenderSuccess(mMiniProgramEntity, mPageInfo);
        }
    }

    @Override
    public void onRenderError() {

    }

    @Override
    public void onViewAppear() {
        if (mActivity instanceof IFundWxActivity) {
            ((IFundWxActivity) mActivity).onMiniProgramPageAppear(mMiniProgramEntity, mPageInfo);
            // 调试工具使用的系统信息
            HashMap<String, Object> systemInfo
                    = SdkVersionManager.getSystemInfoSync(mActivity);
            // Adds this page's app id and path to the system info given to the debug tool; this
            // happens only when the host is an IFundWxActivity.
            systemInfo.put("appId", mPageInfo.getAppID());
            systemInfo.put("path", mPageInfo.getLoadJsPath());
            MpDebugToolDelegate.setCurrentSystemInfo(systemInfo);

            MpDebugToolDelegate.setCurrentAppId(mPageInfo.getAppID());
        }
    }

    @Override
    public void addDestroyable(Destroyable destroyable) {
        // Registered objects are destroyed together in onDestroy through destroyAll.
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
    public abstract boolean hasTabBar();

    /**
     * 设置导航栏颜色
     */
    @Override
    public void setNavigationBarColor(FundNavBarColorBean fundNavBarColorBean) {

    }

    /**
     * 设置导航栏标题
     */
    @Override
    public void setNavigationBarTitle(FundNavBarTitle fundNavBarTitle) {
        // fundNavBarTitle must not be null; both the title and subtitle are set on every call.
        mTitleBar.setNavigationBarTitleText(fundNavBarTitle.getTitle());
        mTitleBar.setNaviSubBarTitleText(fundNavBarTitle.getSubTitle());
    }

    /**
     * 导航栏显示loading
     */
    @Override
    public void showNavigationBarLoading(String title) {
        mTitleBar.showLoading(title);
    }

    /**
     * 导航栏隐藏loading
     */
    @Override
    public void dismissNavigationBarLoading() {
        mTitleBar.dismissLoading();
    }

    /**
     * 导航栏设置左侧NavButton
     */
    @Override
    public void setNavigationBarLeftItem(FundNavBarItemBean fundNavBarItemBean, JSCallback callback) {
        // Ignored unless the page is rendered by Weex, because the item needs the WXSDKInstance to
        // call back into.
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            mTitleBar.setNavigationBarLeftItem(fundNavBarItemBean, callback, ((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance());
        }
    }


    /**
     * 导航栏设置右侧NavButton
     */
    @Override
    public void setNavigationBarRightItem(FundNavBarItemBean fundNavBarItemBean, JSCallback callback) {
        if (mMpPageRenderer instanceof MpWeexRenderer) {
            mTitleBar.setNavigationBarRightItem(fundNavBarItemBean, callback, ((MpWeexRenderer) mMpPageRenderer).getWXSDKInstance());
        }
    }

    /**
     * 设置导航栏多个按钮的值
     */
    @Override
    public void setNavigationBarItems(List<FundNavBarItemNewBean> fundNavBarItemNewBeans, JSCallback callback) {
        // Unlike the left and right item setters, this one passes no WXSDKInstance and checks for
        // no renderer.
        mTitleBar.setNavigationBarItems(fundNavBarItemNewBeans, callback);
    }

    /**
     * 设置分享
     */
    @Override
    public void setShareBean(ShareBean shareBean) {
        // The share settings are kept on the page info, so they last as long as this PageInfo
        // object.
        mPageInfo.setShareBean(shareBean);
    }

    @Override
    public IFundNavBarSetter getFundNavBarSetter() {
        // Navigation bar requests handled through IFundNavBarSetter land in this fragment's own
        // setters above.
        return this;
    }

    @Override
    public abstract void switchToTab(String pagePath);

    @Override
    public void finish() {
    }

    @Override
    public void onBackStackChanged() {

    }
}
