// Stand-in for the Weex SDK's com.taobao.weex.ui.component.NestedContainer (type only: the
// stand-in creates no nested instances).
package com.taobao.weex.ui.component;

public interface NestedContainer {
}
