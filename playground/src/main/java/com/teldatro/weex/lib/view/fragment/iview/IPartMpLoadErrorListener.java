package com.teldatro.weex.lib.view.fragment.iview;

/**
 * Implemented by a fragment hosting a partial mini program page, told when the page fails.
 */
public interface IPartMpLoadErrorListener {

    void onMpLoadError();

    void onMpNetError();
}
