/*
 * Creates a 256-bit secret key for encryption and decryption inside the key store named by
 * provider, at most once per alias. ensureKey checks a spec with validateSpec and asks
 * containsAlias whether the store already holds that alias. It calls generateKey only when the
 * alias is absent. masterKeySpec is built by buildSpec when the class loads. All state is static,
 * so the key store itself is the only record of which keys exist.
 */
package crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * A helper object for creating and checking the master encryption key held
 * in the key store. The master key is required to initialize the encryption
 * keysets that are used for encrypting & decrypting data.
 */
@RequiresApi(api = 23)
public final class KeyStoreHelper {

    private static String provider = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
    /**
     * Shared by buildSpec and validateSpec, so any spec made by buildSpec passes the size check.
     */
    private static final int keySize = 256;
    static final String algorithm = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
    static String defaultAlias = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");

    /**
     * Built once, at class load, under a fixed alias; TinkEncryptor passes it to ensureKey.
     */
    @NonNull
    public static final KeyGenParameterSpec masterKeySpec = buildSpec(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
        // Only the alias varies between specs. The purposes are set to exactly encrypt plus
        // decrypt, which validateSpec requires.
        return new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))
                .setEncryptionPaddings(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""))
                .setKeySize(keySize)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec defaultSpec() {
        return buildSpec(defaultAlias);
    }

    @NonNull
    public static String ensureKey(@NonNull final KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {

        // Validation runs first, so a rejected spec throws IllegalArgumentException before the key
        // store is opened or any key is created.
        validateSpec(spec);
        // Repeat calls with the same alias find the existing key and return without generating, so
        // the same key is reused on every call.
        if (!containsAlias(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    /**
     * Perform some basic checks to make sure that the KeyGenParamSpec
     * has the properties we want.
     */
    private static void validateSpec(final KeyGenParameterSpec spec) {
        if (spec.getKeySize() != keySize) {
            throw new IllegalArgumentException(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + spec.getKeySize()
                    + wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
        }
        if (spec.getBlockModes().equals(new String[] { wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") })) {
            throw new IllegalArgumentException(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }
        // The purposes must equal the combined flags exactly. A spec that also allows signing, or
        // allows only encryption, is rejected.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + spec.getPurposes());
        }
        if (spec.getEncryptionPaddings().equals(new String[] { wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") })) {
            throw new IllegalArgumentException(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    /**
     * Generate the described key using the default algorithm
     * and the provider {@link KeyStoreHelper#provider}.
     */
    private static void generateKey(@NonNull final KeyGenParameterSpec spec)
            throws GeneralSecurityException {

        final KeyGenerator keyGenerator =
                KeyGenerator.getInstance(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), provider);
        // Initializing with the spec carries its alias, size, modes and paddings into generation.
        // The returned key object is discarded; ensureKey later relies on finding it in the store
        // by alias.
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    /**
     * Get the keystore instance from {@link KeyStoreHelper#provider} and
     * check if it contains the alias.
     */
    private static boolean containsAlias(
            @NonNull final String alias)
            throws GeneralSecurityException, IOException {

        final KeyStore keyStore = KeyStore.getInstance(provider);
        // A KeyStore must be loaded before it can be queried. Passing null gives no input stream
        // or password.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }

}
