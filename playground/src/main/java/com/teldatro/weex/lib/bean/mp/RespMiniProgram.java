/*
 * Turns a list of mini-program entities into a JavaScript callback response. createDataMap stores
 * the result of JsonUtil.toJson on the whole list under the "datas" key.
 */
package com.teldatro.weex.lib.bean.mp;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;
import com.teldatro.weex.lib.module.listener.IJsBaseCallBack;
import com.teldatro.weex.lib.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class RespMiniProgram implements IJsBaseCallBack {
    private static final String DATAS = "datas";

    private List<MiniProgramEntity> miniProgramEntities;

    public List<MiniProgramEntity> getMiniProgramEntities() {
        return miniProgramEntities;
    }

    public void setMiniProgramEntities(List<MiniProgramEntity> miniProgramEntities) {
        this.miniProgramEntities = miniProgramEntities;
    }

    @Override
    public HashMap<String, Object> createDataMap() {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(DATAS, JsonUtil.toJson(miniProgramEntities));
        return dataMap;
    }
}
