/*
 * Carries the arguments for going back through the router: how many pages to pop and a map of
 * values for the page being returned to, plus the inherited callback id. Java serialization of
 * this bean succeeds only if every value in the map is serializable.
 */
package com.teldatro.weex.lib.bean.router;

import com.teldatro.weex.lib.bean.BaseBeanWithCallbackId;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @description :  router的back需要的参数，设置此参数会在后退的页面回调onNavigationBack
 */
public class FundRouterBackParamBean extends BaseBeanWithCallbackId implements Serializable {
    private int delta;// 回退页面的个数
    private HashMap<String, Object> params;//回退给上级页面传递的参数

    /**
     * delta is stored as given, and nothing checks for zero or negative counts.
     */
    public FundRouterBackParamBean(int delta, HashMap<String, Object> params) {
        this.delta = delta;
        this.params = params;
    }

    public int getDelta() {
        return delta;
    }

    public void setDelta(int delta) {
        this.delta = delta;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
