/*
 * Creates an AES key in the Android key store that can only be used after user authentication, and
 * builds ciphers on it for a fingerprint prompt. generateKey must run first on the same instance,
 * because it alone sets the alias that every later lookup uses.
 * isKeyProtectedEnforcedBySecureHardware and getCryptoObject load the key afresh from the store on
 * each call. Failures are printed and swallowed, and show up only as false or null results.
 */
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
 * The AES key in the AndroidKeyStore that fingerprint authentication unlocks, and the AES/CBC/PKCS7
 * ciphers built on it (encrypt with a fresh IV, decrypt with the stored one).
 */
public class FingerprintAndroidKeyStore {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private String keyAlias;

    public void generateKey(String alias) {
        keyAlias = alias;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // No validity duration is set, so every use of the key has to be authorised; that is
            // why ciphers are handed out wrapped in a CryptoObject for the fingerprint prompt.
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isKeyProtectedEnforcedBySecureHardware() {
        try {
            SecretKey key = getKey();
            SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), ANDROID_KEY_STORE);
            KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
            // Both must hold: the key material lives in secure hardware, and that hardware, not
            // the OS, enforces the authentication requirement.
            return keyInfo.isInsideSecureHardware() && keyInfo.isUserAuthenticationRequirementEnforcedBySecureHardware();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param iv the IV of the encryption, for Cipher.DECRYPT_MODE; null for Cipher.ENCRYPT_MODE
     * @return null when there is no usable key (e.g. invalidated by a new enrolment)
     */
    public FingerprintManager.CryptoObject getCryptoObject(int cipherMode, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Decryption must reuse the IV the encrypting cipher generated; a null iv throws in
            // the IvParameterSpec constructor and ends in the null return.
            if (cipherMode == Cipher.DECRYPT_MODE) {
                cipher.init(cipherMode, getKey(), new IvParameterSpec(iv));
            } else {
                // With no IV given, the cipher picks a random one, which the caller reads from the
                // cipher afterwards and keeps for decryption.
                cipher.init(cipherMode, getKey());
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private SecretKey getKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The AndroidKeyStore provider needs load(null) before use, and its keys take no password,
        // hence the null protection argument below.
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(keyAlias, null);
    }
}
