package com.teldatro.weex.lib.bean.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one mini program: its shared information (appletEntity) and its versions, each
 * carrying the environment type it belongs to.
 */
public class MiniProgramDetailResp {
    private int resultCode;
    private DetailDatas datas;

    public int getResultCode() {
        return resultCode;
    }

    public DetailDatas getDatas() {
        return datas;
    }

    public static class DetailDatas {
        private MiniProgramEntity appletEntity;
        private List<MiniProgramEntity> versions;

        public MiniProgramEntity getAppletEntity() {
            return appletEntity == null ? new MiniProgramEntity() : appletEntity;
        }

        /**
         * Versions of the given environment; null when the response has none at all.
         */
        public List<MiniProgramEntity> getListByType(int type) {
            if (versions == null) {
                return null;
            }
            List<MiniProgramEntity> list = new ArrayList<>();
            for (MiniProgramEntity entity : versions) {
                if (entity.getType() == type) {
                    list.add(entity);
                }
            }
            return list;
        }
    }
}
