/*
 * Provides process-wide string encryption and decryption with a Tink AEAD primitive. The first
 * getInstance call builds the single instance. That call registers Tink, makes sure the keystore
 * master key exists through KeyStoreHelper, then loads or creates a keyset kept in
 * SharedPreferences and protected by that master key. encrypt and decrypt then share that
 * primitive and carry the ciphertext as Base64 text.
 */
package crypto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.config.TinkConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = 23)
public class TinkEncryptor {
    private final Aead aead;
    private final String packageName;

    private static TinkEncryptor instance;

    private static final String KEYSET_PREFIX = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
    private static final String MASTER_KEY_PREFIX = wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");

    /**
     * Synchronized so that concurrent first calls build only one instance. The context from the
     * first successful call fixes the preferences names, and later contexts are ignored. If
     * construction throws, instance stays null and the next call tries again.
     */
    public static synchronized TinkEncryptor getInstance(Context context) throws GeneralSecurityException, IOException {
        if (null == instance) {
            instance = new TinkEncryptor(context);
        }
        return instance;
    }

    private TinkEncryptor(Context context) throws GeneralSecurityException, IOException {
        // Registration must come before the keyset manager and primitive factory below can use
        // Tink key types.
        TinkConfig.register();

        this.packageName = context.getPackageName();

        // 创建或读取主密钥。
        String masterKeyAlias = KeyStoreHelper.ensureKey(KeyStoreHelper.masterKeySpec);

        // 创建或读取一个AEAD的密钥集，将其存储在SharedPreferences，
        // 并用主密钥进行加密。
        EncryptionSchemes.KeyScheme keyScheme = EncryptionSchemes.KeyScheme.DEFAULT;
        // The preference file name and entry name both end with the package name. The master key
        // URI is a prefix joined with the alias returned by ensureKey.
        AndroidKeysetManager keysetManager = new AndroidKeysetManager.Builder()
                .withKeyTemplate(EncryptionSchemes.AeadScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + context.getPackageName(),
                        wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "") + masterKeyAlias).build();
        this.aead = AeadFactory.getPrimitive(keysetManager.getKeysetHandle());
    }

    /*
    要加密的明文，用于将密文绑定到特定上下文的可选关联数据。例如，这有助于确保
    密文与生成的输出的特定上下文语义相关联。*/
    public String encrypt(String plaintext, String associatedData) throws GeneralSecurityException {
        // Null and empty associated data are both passed as null, so they are interchangeable. Any
        // other value must be given again unchanged to decrypt, or decryption throws
        // GeneralSecurityException.
        byte[] ciphertext = aead.encrypt(
                plaintext.getBytes(StandardCharsets.UTF_8),
                (TextUtils.isEmpty(associatedData)) ? null : associatedData.getBytes(StandardCharsets.UTF_8));


        return Base64.encode(ciphertext);
    }

    public String decrypt(String ciphertext, String associatedData) throws GeneralSecurityException {
        // Bad Base64 and failed authentication in aead.decrypt are not caught here, so they reach
        // the caller instead of returning null.
        byte[] result = Base64.decode(ciphertext, Base64.DEFAULT);

        ByteBuffer decrypted = ByteBuffer.wrap(aead.decrypt(
                result,
                (TextUtils.isEmpty(associatedData)) ? null : associatedData.getBytes(StandardCharsets.UTF_8)
        ));
        // The bytes are read back as UTF-8, matching the encoding used in encrypt.
        return StandardCharsets.UTF_8.decode(decrypted).toString();
    }


}
