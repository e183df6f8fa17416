package com.em.eminsurance.util.fingersign;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;

/**
 * The AES key in the AndroidKeyStore that fingerprint authentication unlocks, and the ciphers made
 * with it (AES/CBC/PKCS7; the IV of an encryption is kept by the caller for the decryption).
 */
public class FingerprintAndroidKeyStore {
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private String alias = "key";

    public void generateKey(String alias) {
        this.alias = alias;
        try {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
            generator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(PROVIDER);
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(alias, null);
    }

    public boolean isKeyProtectedEnforcedBySecureHardware() {
        try {
            SecretKey key = getKey();
            if (key == null) {
                return false;
            }
            KeyInfo info = (KeyInfo) SecretKeyFactory.getInstance(key.getAlgorithm(), PROVIDER)
                    .getKeySpec(key, KeyInfo.class);
            return info.isInsideSecureHardware();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A cipher for encryption (iv null) or for decryption with the IV of the encryption; null when
     * the key is missing or no longer valid.
     */
    public FingerprintManager.CryptoObject getCryptoObject(int cipherMode, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            if (iv == null) {
                cipher.init(cipherMode, getKey());
            } else {
                cipher.init(cipherMode, getKey(), new IvParameterSpec(iv));
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
