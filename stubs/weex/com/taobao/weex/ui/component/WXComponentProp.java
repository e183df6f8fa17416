// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXComponentProp: names the attribute a
// component setter takes (WXComponent.updateProperties calls it).
package com.taobao.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXComponentProp {
    String name();
}
