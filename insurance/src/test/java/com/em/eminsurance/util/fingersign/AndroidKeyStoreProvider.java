// Stands in for the device's "AndroidKeyStore" JCA provider, which Robolectric does not have:
// software AES keys kept by alias, generated from a KeyGenParameterSpec, and a KeyInfo for each
// that says what a device with a secure element says (key inside secure hardware, the user
// authentication it requires enforced there). Test side only; install() registers it.
package com.em.eminsurance.util.fingersign;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public class AndroidKeyStoreProvider extends Provider {
    /**
     * Keys and the specs they were generated from, both keyed by alias. The maps are static, so
     * every provider and KeyStore instance in the JVM sees the same entries, including after
     * install() runs again.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, KeyGenParameterSpec> SPECS = new ConcurrentHashMap<>();

    public static void install() {
        // addProvider does nothing while a provider of that name is installed, so any earlier one
        // is removed first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "software stand-in for the device key store");
        put("KeyGenerator.AES", Generator.class.getName());
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("SecretKeyFactory.AES", Factory.class.getName());
    }

    public static class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only a KeyGenParameterSpec is accepted; any other spec fails this cast with
            // ClassCastException. The random source is ignored.
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // init(random) and init(keysize) both end here, so a key can never be generated
            // without a spec.
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // Size comes from the spec, falling back to 128 bits when it reports none. For
            // example, 256 gives 32 bytes, while -1 or 0 gives 16.
            byte[] bytes = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // Generating again under an existing alias replaces both the key and its spec.
            KEYS.put(spec.getKeystoreAlias(), key);
            SPECS.put(spec.getKeystoreAlias(), spec);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        /**
         * No certificates or creation dates are kept, so these lookups return null.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * Both maps are cleared for the alias, so Factory can no longer describe the key.
         */
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); SPECS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        /**
         * Loading does nothing because the entries live only in the static maps.
         * KeyStore.load(null) is still needed before the JCA KeyStore can be used.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static class Factory extends SecretKeyFactorySpi {
        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) {
            // Finds the alias by scanning for an equal key. SecretKeySpec equality compares the
            // algorithm and the bytes, so an equal copy also matches. The requested keySpec class
            // is not checked.
            for (Map.Entry<String, SecretKey> entry : KEYS.entrySet()) {
                if (entry.getValue().equals(key)) {
                    KeyGenParameterSpec spec = SPECS.get(entry.getKey());
                    // The size is taken from the key's bytes, e.g. 16 bytes gives 128 bits.
                    // Purposes, paddings, block modes and the user-authentication settings are
                    // copied from the stored spec, and the security level reported is trusted
                    // environment.
                    return new KeyInfo(entry.getKey(), true, KeyProperties.ORIGIN_GENERATED, key.getEncoded().length * 8,
                            null, null, null, spec.getPurposes(), spec.getEncryptionPaddings(), new String[0],
                            new String[0], spec.getBlockModes(), spec.isUserAuthenticationRequired(),
                            spec.getUserAuthenticationValidityDurationSeconds(), spec.getUserAuthenticationType(),
                            true, false, false, false, true, false,
                            KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT, KeyProperties.UNRESTRICTED_USAGE_COUNT);
                }
            }
            // Reached for any key that was not generated here or was deleted from the store.
            throw new IllegalArgumentException("not a key of this store");
        }

        @Override
        protected SecretKey engineGenerateSecret(KeySpec keySpec) {
            // Keys can come only from Generator; building one from a spec is unsupported.
            throw new UnsupportedOperationException();
        }

        @Override
        protected SecretKey engineTranslateKey(SecretKey key) {
            // The key is returned unchanged, so it still matches in engineGetKeySpec.
            return key;
        }
    }
}
