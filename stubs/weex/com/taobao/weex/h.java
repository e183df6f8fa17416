// Stand-in for the Weex SDK's com.taobao.weex.h, the one-letter name under which the sample's
// components take their instance: the base of WXSDKInstance, so every instance is an h.
package com.taobao.weex;

public abstract class h {
}
