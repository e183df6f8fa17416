/*
 * Uses Base64.DEFAULT; malformed input throws IllegalArgumentException.
 */
package com.elveza.android.securityteam.prefs;

import android.util.Base64;

/**
 * Decodes what SecurityUtils.encodeBase64 wrote.
 */
public class ByteCodec {
    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
