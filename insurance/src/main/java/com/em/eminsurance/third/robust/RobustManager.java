/*
 * Offers a static init that ignores its context and returns immediately.
 */
package com.em.eminsurance.third.robust;

import android.content.Context;

/**
 * 热修复入口。没有可用的热修复库，启动时无补丁可加载，什么也不做。
 */
public class RobustManager {
    public static void init(Context context) {
    }
}
