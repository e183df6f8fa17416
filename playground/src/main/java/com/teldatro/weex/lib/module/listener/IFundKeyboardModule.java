package com.teldatro.weex.lib.module.listener;

/**
 * Keyboard call of the "fund" module.
 */
public interface IFundKeyboardModule {
    void hideKeyboard();
}
