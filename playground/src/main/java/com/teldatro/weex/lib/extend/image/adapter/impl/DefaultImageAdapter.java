package com.teldatro.weex.lib.extend.image.adapter.impl;

/**
 * The second image adapter handed to the Weex SDK's InitConfig builder.
 */
public class DefaultImageAdapter {
}
