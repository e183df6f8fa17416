/*
 * Keeps a static list of keys formed by appending the environment type name to the appId,
 * recording which appId and type pairs are registered.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import com.teldatro.weex.lib.util.EnvTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class MiniProgramTask {
    private static List<String> sAppIds = new ArrayList<>();

    /**
     * Duplicates are kept and remove drops only one occurrence, so each add needs its own remove
     * before hasMini turns false.
     */
    public static void add(String appId, int type){
        String flag = appId + EnvTypeUtils.getEnvTypeName(type);
        sAppIds.add(flag);
    }

    public static void remove(String appId, int type){
        String flag = appId + EnvTypeUtils.getEnvTypeName(type);
        sAppIds.remove(flag);
    }

    static boolean hasMini(String appId, int type){
        String flag = appId + EnvTypeUtils.getEnvTypeName(type);
        return sAppIds.contains(flag);
    }

}
