/*
 * Supplies a fixed service interface version string that changes only when the literal is edited.
 */
package com.em.eminsurance.base;

public class FundFunctions {
    /**
     * 保险服务接口版本，与崩溃日志上报的insServerVersion一致
     */
    public static String getSerVersionName() {
        return "1.0.0";
    }
}
