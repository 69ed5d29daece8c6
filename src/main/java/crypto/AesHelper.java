/*
 * Encrypts and decrypts strings with a symmetric cipher from javax.crypto, using a text key from
 * the caller and carrying the ciphertext as Base64 text. Both methods bring the key to exactly 16
 * characters in the same way. A string encrypted with a given key therefore decrypts only when
 * aesDecrypt gets the same key text. Each method catches its own exceptions and returns null on
 * any failure instead of throwing.
 */
package crypto;

import android.text.TextUtils;

import com.google.crypto.tink.subtle.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    // Encrypt
    public static String aesEncrypt(String data, String key) {
        try {
            // A null or empty key returns null here. Decryption has no such check, so an empty key
            // there is padded out to 16 characters instead.
            if (TextUtils.isEmpty(key)) {
                System.out.print(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
                return null;
            }
            // Make the key 16 characters long
            int len = key.length();
            String newKey = key;
            // A key longer than 16 characters keeps only its first 16, so keys that differ only
            // after the 16th character act as the same key. A shorter key gets one appended string
            // per missing character; for example, a 10-character key gets 6.
            if (len != 16) {
                if (len > 16) {
                    newKey = key.substring(0,16);
                }else{
                    int loopNum = 16 - len;
                    for (int i = 0; i < loopNum; i++) {
                        newKey += wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
                    }
                }
            }
            // The key spec is built from the bytes of the adjusted key in the named charset, so
            // the key's byte length follows that encoding, not the character count.
            byte[] raw =  newKey.getBytes(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(data.getBytes(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "")));
            return Base64.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when any step above throws, for example when data is null; callers must treat
        // null as failure.
        return null;
    }

    // Decrypt
    public static String aesDecrypt(String data, String key) {
        try {
            // A null key throws here and is caught by the outer handler, which returns null.
            int len = key.length();
            String newKey = key;
            if (len != 16) {
                if (len > 16) {
                    newKey = key.substring(0,16);
                }else{
                    int loopNum = 16 - len;
                    for (int i = 0; i < loopNum; i++) {
                        newKey += wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, "");
                    }
                }
            }
            byte[] raw = newKey.getBytes(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""), wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = Base64.decode(data);
            // Failures while decrypting or turning the bytes into text, such as a wrong key or
            // damaged ciphertext, are caught here and only print a message. Setup errors and
            // Base64 errors fall to the outer handler instead.
            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, wKYEVcm_nabob.wKYEVcm_nabob_2.FenviZo(new byte[]{}, ""));
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
