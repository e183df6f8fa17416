package com.teldatro.weex.lib.view.service;

/**
 * Drives the "drag here to close" area while the floating ball is dragged.
 */
public interface CloseFloatingListener {

    void showCloseFloatingView();

    void hideCloseFloatingView();

    void setInsideCloseFloatingView(boolean inside);

    /** The ball was dropped on the close area. */
    void endFloating();
}
