package com.teldatro.weex.lib.extend.image;

/**
 * Corners rounded by the image adapter.
 */
public enum CornerType {
    ALL, TOP
}
