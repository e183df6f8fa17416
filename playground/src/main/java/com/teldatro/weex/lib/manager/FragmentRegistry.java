package com.teldatro.weex.lib.manager;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.teldatro.weex.lib.view.activity.IFundWxActivity;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;
import com.teldatro.weex.lib.view.fragment.iview.IWxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every live mini program page, in the order they were opened. The current stack is the run of
 * pages of the mini program opened last.
 */
public class FragmentRegistry {
    private static final FragmentRegistry sInstance = new FragmentRegistry();
    private final List<IMiniProgramPage> mPages = new ArrayList<>();

    public static FragmentRegistry getInstance() {
        return sInstance;
    }

    public synchronized void register(IMiniProgramPage page) {
        if (page != null && !mPages.contains(page)) {
            mPages.add(page);
        }
    }

    public synchronized void unregister(IMiniProgramPage page) {
        mPages.remove(page);
    }

    /**
     * Pages of the mini program on top, or null when no page is open.
     */
    public synchronized PageStack getCurrentStack() {
        if (mPages.isEmpty()) {
            return null;
        }
        String appId = appIdOf(mPages.get(mPages.size() - 1));
        List<IMiniProgramPage> pages = new ArrayList<>();
        for (int i = mPages.size() - 1; i >= 0 && TextUtils.equals(appIdOf(mPages.get(i)), appId); i--) {
            pages.add(0, mPages.get(i));
        }
        return new PageStack(pages);
    }

    /**
     * Closes the pages of the current mini program above its first page.
     */
    public void backToCurrentMiniProgramFirstPage() {
        closeCurrentStack(false);
    }

    /**
     * Before a tab page is opened from a page without tab bar, the other pages of the current
     * mini program are closed, so the tab page is left alone on the stack.
     */
    public void resetTabState() {
        closeCurrentStack(true);
    }

    private void closeCurrentStack(boolean included) {
        PageStack stack = getCurrentStack();
        if (stack == null) {
            return;
        }
        IMiniProgramPage first = stack.getFirstFragment();
        if (first instanceof IWxFragment && first instanceof Fragment
                && ((Fragment) first).getActivity() instanceof IFundWxActivity) {
            ((IFundWxActivity) ((Fragment) first).getActivity()).closePageTop((IWxFragment) first, included);
        }
    }

    private static String appIdOf(IMiniProgramPage page) {
        if (page.getMiniProgramEntity() != null && !TextUtils.isEmpty(page.getMiniProgramEntity().getAppId())) {
            return page.getMiniProgramEntity().getAppId();
        }
        return page.getPageInfo() == null ? null : page.getPageInfo().getAppID();
    }

    public static class PageStack {
        private final List<IMiniProgramPage> mStackPages;

        PageStack(List<IMiniProgramPage> pages) {
            mStackPages = pages;
        }

        public IMiniProgramPage getTopFragment() {
            return mStackPages.get(mStackPages.size() - 1);
        }

        IMiniProgramPage getFirstFragment() {
            return mStackPages.get(0);
        }
    }
}
