// Stand-in for the Weex SDK's com.taobao.weex.ui.component.Scrollable: a container that scrolls
// its children.
package com.taobao.weex.ui.component;

import java.util.Map;

public interface Scrollable {
    boolean isScrollable();

    int getOrientation();

    void bindAppearEvent(WXComponent component);

    void unbindAppearEvent(WXComponent component);

    void bindDisappearEvent(WXComponent component);

    void unbindDisappearEvent(WXComponent component);

    void bindStickStyle(WXComponent component);

    void unbindStickStyle(WXComponent component);

    void scrollTo(WXComponent component, Map<String, Object> options);

    int getScrollY();

    int getScrollX();
}
