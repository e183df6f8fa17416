/*
 * Maps page tags to pages through weak references, so a tag lookup never keeps a closed page
 * alive; both methods lock the instance.
 */
package com.teldatro.weex.lib.extend.router.impl;

import com.teldatro.weex.lib.extend.router.IFundPageTagAdapter;
import com.teldatro.weex.lib.view.base.IMiniProgramPage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps tagged pages weakly, so a closed page is not held.
 */
public class DefaultFundPageTagAdapter implements IFundPageTagAdapter {
    private final Map<String, WeakReference<IMiniProgramPage>> mPages = new HashMap<>();

    @Override
    public synchronized void registerPageTag(String tag, IMiniProgramPage page) {
        // A tag registered again replaces the earlier page.
        mPages.put(tag, new WeakReference<>(page));
    }

    @Override
    public synchronized IMiniProgramPage getPageByTag(String tag) {
        WeakReference<IMiniProgramPage> reference = mPages.get(tag);
        // Null for an unknown tag or for a page that has already been collected.
        return reference == null ? null : reference.get();
    }
}
