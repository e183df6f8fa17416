package com.teldatro.weex.lib.extend.image.adapter.impl;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * The image loader handed to the Weex SDK at initialisation.
 */
public class FPWxImageLoadAdapter implements IWXImgLoaderAdapter {
}
