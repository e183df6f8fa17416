package com.teldatro.weex.lib.util;

/**
 * Decryption of mini-program content. The key and scheme are not part of this build, so nothing
 * is decrypted.
 */
public class CryptoUtil {
    public static String decrypt(String code) {
        throw new UnsupportedOperationException("mini-program decryption is not available in this build");
    }
}
