/*
 * Builds, once per instance, a table from environment name to its service base URLs, keyed by the
 * values of the TEST, UAT and PROD entries of StaticVariable.Environment; each environment maps
 * the keys insapi and lookback to its own address.
 */
package com.em.eminsurance.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置环境：按 TEST、UAT、PROD 提供各接口地址
 */
class ApiProvider {

    private final String ENV_TEST = StaticVariable.Environment.TEST.getValue();
    private final String ENV_UAT = StaticVariable.Environment.UAT.getValue();
    private final String ENV_PROD = StaticVariable.Environment.PROD.getValue();

    private final Map<String, Map<String, String>> apiMap = new HashMap<>();


    public ApiProvider() {
        Map<String, String> apis = new HashMap<>();
        apis.put("insapi", "https://insapitest.insure.example");
        apis.put("lookback", "http://lookbacktest.insure.example");
        apiMap.put(ENV_TEST, apis);

        apis = new HashMap<>();
        apis.put("insapi", "https://insapiuat.insure.example");
        apis.put("lookback", "https://lookback.insure.example");
        apiMap.put(ENV_UAT, apis);

        apis = new HashMap<>();
        apis.put("insapi", "https://insapi.insure.example/insapi");
        apis.put("lookback", "https://lookback.insure.example");
        apiMap.put(ENV_PROD, apis);
    }

    /**
     * Returns null for any name that is not one of the three environment values, since this is a
     * plain HashMap lookup.
     */
    public Map<String, String> getApis(String environment) {
        return apiMap.get(environment);
    }

}
