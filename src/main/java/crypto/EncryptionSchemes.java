/*
 * Each enum has a single DEFAULT constant wrapping a Tink key template. AES256-SIV is
 * deterministic: the same plaintext always gives the same ciphertext, so an encrypted preference
 * key can be found again by encrypting it. AES256-GCM uses a random nonce, which suits values that
 * never need lookup.
 */
package crypto;

import com.google.crypto.tink.aead.AeadKeyTemplates;
import com.google.crypto.tink.daead.DeterministicAeadKeyTemplates;
import com.google.crypto.tink.proto.KeyTemplate;

/** The Tink key templates for encrypted preferences: deterministic for keys, AEAD for values. */
public final class EncryptionSchemes {

    public enum KeyScheme {
        /**
         * Deterministic AEAD, used for preference names.
         */
        DEFAULT(DeterministicAeadKeyTemplates.AES256_SIV);

        private final KeyTemplate keyTemplate;

        KeyScheme(KeyTemplate keyTemplate) {
            this.keyTemplate = keyTemplate;
        }

        public KeyTemplate getKeyTemplate() {
            return keyTemplate;
        }
    }

    public enum AeadScheme {
        /**
         * Randomized AEAD, used for preference values.
         */
        DEFAULT(AeadKeyTemplates.AES256_GCM);

        private final KeyTemplate keyTemplate;

        AeadScheme(KeyTemplate keyTemplate) {
            this.keyTemplate = keyTemplate;
        }

        public KeyTemplate getKeyTemplate() {
            return keyTemplate;
        }
    }
}
