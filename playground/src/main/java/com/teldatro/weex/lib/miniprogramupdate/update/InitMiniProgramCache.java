/*
 * Holds process-wide static lists of mini program entities, split by sign into init and forced
 * sets, and answers appId lookups against them with linear scans. initDatas must run before the
 * lookups can find anything; until then every query returns false or null.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;

import java.util.ArrayList;
import java.util.List;

public class InitMiniProgramCache {
    private static List<MiniProgramEntity> sAllMinis = new ArrayList<>();
    private static List<MiniProgramEntity> sInitMinis = new ArrayList<>();
    private static List<MiniProgramEntity> sForceMinis = new ArrayList<>();

    /**
     * Replaces the cached contents. All three lists are cleared first, so entities missing from
     * the new list disappear from every lookup.
     */
    public static void initDatas(List<MiniProgramEntity> entities){
        sAllMinis.clear();
        sInitMinis.clear();
        sForceMinis.clear();
        sAllMinis.addAll(entities);
        for (MiniProgramEntity entity : entities){
            // sign 2 marks an init mini program, any other sign a forced one
            if(entity.getSign() == 2){
                sInitMinis.add(entity);
            }else{
                sForceMinis.add(entity);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a later initDatas call changes what the caller holds.
     */
    public static List<MiniProgramEntity> getInitMinis(){
        return sInitMinis;
    }

    public static boolean isInit(String appId){
        for (MiniProgramEntity entity: sInitMinis){
            if(entity.getAppId().equals(appId)){
                return true;
            }
        }
        return false;
    }

    public static boolean isForce(String appId){
        for (MiniProgramEntity entity: sForceMinis){
            if(entity.getAppId().equals(appId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Searches every cached entity regardless of sign and returns the first with a matching appId,
     * or null.
     */
    public static MiniProgramEntity queryMiniProgramEntity(String appId){
        for (MiniProgramEntity entity: sAllMinis){
            if(entity.getAppId().equals(appId)){
                return entity;
            }
        }
        return null;
    }
}
