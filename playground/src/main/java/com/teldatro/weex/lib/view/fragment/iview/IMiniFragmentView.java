/*
 * Callbacks the presenter makes on a mini program page. It passes in the page info and the entity,
 * shows and hides loading, and applies the page style. It then renders through loadWx or loadWeb,
 * or shows an error view.
 */
package com.teldatro.weex.lib.view.fragment.iview;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.bean.page.PageInfo;
import com.teldatro.weex.lib.util.webview.WebLoadParams;

/**
 * A mini program page as its presenter drives it.
 */
public interface IMiniFragmentView {

    void updatePageInfo(PageInfo pageInfo);

    void updateMiniProgramEntity(MiniProgramEntity miniProgramEntity);

    void onMiniProgramEntityInitFinish();

    void initPageStyle();

    void renderPageStyle();

    void onPageInitComplete();

    void showLoading(MiniProgramEntity miniProgramEntity);

    void hideLoading();

    void loadWx();

    void loadWeb(WebLoadParams webLoadParams);

    void showError();

    void showNetError();
}
