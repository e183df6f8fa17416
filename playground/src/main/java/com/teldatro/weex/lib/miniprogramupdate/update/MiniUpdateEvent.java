/*
 * Pairs a MiniUpdateListener with a key built from appId, an underscore and the type, so listeners
 * can be matched to one mini program and type. For example, appId "a1" with type 2 gives the key
 * "a1_2", and equal("a1", 2) then returns true.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;

public class MiniUpdateEvent {
    private static final String DIV = "_";
    private String flag;
    private MiniUpdateListener mMiniUpdateListener;


    boolean equal(String appId, int type){
        return (appId + DIV + type).equals(flag);
    }

    MiniUpdateEvent(MiniProgramEntity entity, MiniUpdateListener miniUpdateListener){
        flag = entity.getAppId() + DIV + entity.getType();
        this.mMiniUpdateListener = miniUpdateListener;
    }

    String getFlag() {
        return flag;
    }

    MiniUpdateListener getMiniUpdateListener() {
        return mMiniUpdateListener;
    }

    public interface MiniUpdateListener{
        void onProgress(int progress);
        void onError(String msg, String appId);
        void completeOne(String msg, String appId);
        void finish(String appId);
        void onNetError(String msg, String appId);
    }
}
