// Stand-in for the Weex SDK's com.taobao.weex.common.Destroyable.
package com.taobao.weex.common;

public interface Destroyable {
    void destroy();
}
