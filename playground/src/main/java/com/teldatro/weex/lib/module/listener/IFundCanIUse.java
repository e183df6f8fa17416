package com.teldatro.weex.lib.module.listener;

/**
 * Capability check of the "fund" module, answered synchronously.
 */
public interface IFundCanIUse {
    boolean canIUse(String data);
}
