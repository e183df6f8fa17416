package com.teldatro.weex.lib.extend.router;

import com.teldatro.weex.lib.view.base.IMiniProgramPage;

/**
 * Remembers pages by the tag a mini program gave them, for fund.navigateBackPageTag.
 */
public interface IFundPageTagAdapter {
    void registerPageTag(String tag, IMiniProgramPage page);

    /**
     * @return the page last registered under tag, or null
     */
    IMiniProgramPage getPageByTag(String tag);
}
