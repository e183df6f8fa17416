/*
 * Four priority constants; declaration order sets their ordinals and compareTo order.
 */
package com.teldatro.weex.libutil.thread;

public enum FundWXThreadPriority {

    LOW,
    NORMAL,
    HIGH,
    /**
     * Ordinal 3, the largest.
     */
    IMMEDIATE;
}
