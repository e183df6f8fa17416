/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The key is the UTF-8
 * bytes of a string, and ciphertext is passed in and out as Base64 without line breaks. With the
 * same key, decryptByEcb reverses encryptByEcb. Cipher errors propagate to the caller, while a
 * rejected key returns null.
 */
package com.em.eminsurance.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InSecretUtil {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int KEY_SPEC_LENGTH = 16;

    /**
     * AES ECB加密
     *
     * @param plainText 明文
     * @param keySpec   密钥
     * @return base64结果
     */
    public static String encryptByEcb(String plainText, String keySpec) throws Exception {
        // The check counts characters, so a 16-character ASCII key yields a 16-byte AES-128 key
        // and a 32-character one yields AES-256. A null key or any other length returns null
        // without throwing.
        if (keySpec != null && (keySpec.length() % KEY_SPEC_LENGTH) == 0) {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keySpec.getBytes(Charset.forName("UTF-8")), ALGORITHM);
            // 生成一个指定密钥规范的密码器
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 加密模式和密钥
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, (AlgorithmParameterSpec) null);
            // 加密处理
            byte[] encrypted = cipher.doFinal(plainText.getBytes(Charset.forName("UTF-8")));
            // Encode to Base64
            String base64StringResult = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            return base64StringResult;
        } else {
            return null;
        }
    }

    /**
     * AES ECB解密
     *
     * @param cipherTextBase64 密文base64
     * @param keySpec          密钥
     * @return 明文
     */
    public static String decryptByEcb(String cipherTextBase64, String keySpec) throws Exception {
        if (keySpec != null && (keySpec.length() % KEY_SPEC_LENGTH) == 0) {
            // 密钥规格
            SecretKeySpec secretKeySpec = new SecretKeySpec(keySpec.getBytes(Charset.forName("UTF-8")), ALGORITHM);
            // 生成一个指定密钥规范的密码器
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化模式和密钥
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, (AlgorithmParameterSpec) null);
            // Decode from Base64
            byte[] decoded = Base64.decode(cipherTextBase64, Base64.NO_WRAP);
            // 解密
            byte[] decrypted = cipher.doFinal(decoded);
            // convert to String
            String plainText = new String(decrypted, Charset.forName("UTF-8"));
            return plainText;
        } else {
            return null;
        }
    }
}
