// Stand-in for the Weex SDK's com.taobao.weex.adapter.IWXImgLoaderAdapter (type only: the
// stand-in loads no images for pages).
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
}
