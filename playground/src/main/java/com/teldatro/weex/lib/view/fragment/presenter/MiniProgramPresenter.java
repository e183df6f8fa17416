/*
 * Drives an IMiniFragmentView through one page load. init stores the page info and the entity, and
 * the view calls onInitViewFinish once its views exist. The update manager's callbacks then end in
 * showPage or in an error view. onDestroy sets a flag that later steps check, so the view of a
 * closed page is left alone.
 */
package com.teldatro.weex.lib.view.fragment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.miniprogramupdate.update.MiniProgramDetailLoadingManager;
import com.teldatro.weex.lib.miniprogramupdate.update.MiniUpdateEvent;
import com.teldatro.weex.lib.miniprogramupdate.update.NewMiniProgramUpdateManager;
import com.teldatro.weex.lib.util.MainThreadHandler;
import com.teldatro.weex.lib.util.WeexFileUtil;
import com.teldatro.weex.lib.util.webview.WebLoadParams;
import com.teldatro.weex.lib.view.fragment.iview.IMiniFragmentView;

/**
 * Opens one mini program page: shows the loading view, finds the mini program (passed in,
 * database, list cache or detail request), lets the update manager make its bundle ready, then
 * applies the page style and renders the page (Weex, or a WebView for an H5 path). Pages opened
 * for debugging (refresh button, hot reload, http address) are rendered as they are.
 */
public class MiniProgramPresenter implements MiniUpdateEvent.MiniUpdateListener {
    private final IMiniFragmentView mView;
    private Context mContext;
    private PageInfo mPageInfo;
    private MiniProgramEntity mEntity;
    private boolean mShowRefresh;
    private boolean mHotReload;
    private boolean mDestroyed;

    public MiniProgramPresenter(IMiniFragmentView view) {
        mView = view;
    }

    public void init(Context context, PageInfo pageInfo, MiniProgramEntity entity) {
        mContext = context;
        mPageInfo = pageInfo;
        mEntity = entity;
        mView.updatePageInfo(pageInfo);
        mView.updateMiniProgramEntity(entity);
    }

    public void setShowRefresh(boolean showRefresh) {
        mShowRefresh = showRefresh;
    }

    public void setHotReload(boolean hotReload) {
        mHotReload = hotReload;
    }

    public void onInitViewFinish() {
        // onInitViewFinish must come after init; without page info it does nothing.
        if (mPageInfo == null || mDestroyed) {
            return;
        }
        mView.showLoading(mEntity);
        String appId = mPageInfo.getAppID();
        if (mShowRefresh || mHotReload || WeexFileUtil.isHttpUrl(mPageInfo.getLoadJsPath()) || TextUtils.isEmpty(appId)) {
            showPage();
            return;
        }
        new MiniProgramDetailLoadingManager().loadDetail(mContext, appId, mPageInfo.getType(), mEntity,
                new MiniProgramDetailLoadingManager.OnMiniDetailLoadEvent() {
                    @Override
                    public void onLoadFailed() {
                        // The failure is moved onto the main thread before the view is touched,
                        // and dropped if the page closed in the meantime.
                        MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mDestroyed) {
                                    mView.showNetError();
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadSucc(MiniProgramEntity entity) {
                        // Keeps the entity the detail load returned, which showPage later passes
                        // to the view. It then has the update manager make the bundle ready and
                        // report back through this presenter's listener methods.
                        mEntity = entity;
                        NewMiniProgramUpdateManager.getInstance().openMiniProgram(mContext, entity, MiniProgramPresenter.this);
                    }
                });
    }

    private void showPage() {
        if (mDestroyed) {
            return;
        }
        // The view is always given the current entity, even when it is null; only a non-null
        // entity triggers onMiniProgramEntityInitFinish.
        mView.updateMiniProgramEntity(mEntity);
        if (mEntity != null) {
            mView.onMiniProgramEntityInitFinish();
        }
        // The page style is applied only for pages that carry an app id.
        if (!TextUtils.isEmpty(mPageInfo.getAppID())) {
            mView.initPageStyle();
            mView.renderPageStyle();
        }
        // An H5 path wins over a JS path. The page goes to a pooled WebView, which already starts
        // loading the URL when WebLoadParams is built.
        if (!TextUtils.isEmpty(mPageInfo.getH5Path())) {
            mView.loadWeb(new WebLoadParams(mPageInfo.getH5Path()));
        } else {
            mView.loadWx();
            if (WeexFileUtil.isHttpUrl(mPageInfo.getLoadJsPath())) {
                // a page served over http reports no file load, so loading ends here
                mView.hideLoading();
            }
        }
        // Reported whichever render path was taken, right after that path has started.
        mView.onPageInitComplete();
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    // Update results arrive on the main thread.
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(String msg, String appId) {
        if (!mDestroyed) {
            mView.showError();
        }
    }

    /**
     * Both a completed bundle and a finished update lead to showPage, which checks the destroyed
     * flag again.
     */
    @Override
    public void completeOne(String msg, String appId) {
        showPage();
    }

    @Override
    public void finish(String appId) {
        showPage();
    }

    @Override
    public void onNetError(String msg, String appId) {
        if (!mDestroyed) {
            mView.showNetError();
        }
    }
}
