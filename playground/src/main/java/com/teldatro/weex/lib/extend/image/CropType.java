package com.teldatro.weex.lib.extend.image;

/**
 * Which part of an image is kept when it is cropped to a size.
 */
public enum CropType {
    TOP
}
