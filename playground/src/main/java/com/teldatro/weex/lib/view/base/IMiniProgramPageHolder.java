/*
 * Adds to a post-message listener a way to reach the mini program page it holds.
 */
package com.teldatro.weex.lib.view.base;

import com.teldatro.weex.lib.view.fragment.iview.IPostMessageListener;

public interface IMiniProgramPageHolder extends IPostMessageListener {

    IMiniProgramPage getMiniProgramPage();


}
