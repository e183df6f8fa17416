/*
 * Implements every MiniProgramUpdateListener callback as an empty method, so a subclass can
 * override only the callbacks it needs. The private helpers wrap an appId in a
 * MiniProgramUpdateEvent of type SUCCESS or FAILED and post it on the default EventBus.
 */
package com.teldatro.weex.lib.miniprogramupdate.update;

import com.teldatro.weex.lib.bean.db.MiniProgramUpdateEvent;

import org.greenrobot.eventbus.EventBus;

public class SimpleMiniUpdateListener implements NewMiniProgramUpdateManager.MiniProgramUpdateListener {
    /**
     * Posts a SUCCESS event for appId on the default EventBus.
     */
    private void postSuccEvent(String appId){
        MiniProgramUpdateEvent successEvent = new MiniProgramUpdateEvent(MiniProgramUpdateEvent.TYPE.SUCCESS, appId);
        EventBus.getDefault().post(successEvent);
    }
    /**
     * Posts a FAILED event for appId on the default EventBus.
     */
    private void postFailEvent(String appId){
        MiniProgramUpdateEvent failEvent = new MiniProgramUpdateEvent(MiniProgramUpdateEvent.TYPE.FAILED, appId);
        EventBus.getDefault().post(failEvent);
    }
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(String path, String appId) {

    }

    @Override
    public void completeOne(String path, String appId) {

    }

    @Override
    public void finish(String appId) {

    }

    @Override
    public void onNetError(String netType, String appId) {

    }
}
