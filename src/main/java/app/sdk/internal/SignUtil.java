/*
 * Computes request signatures. sign joins a map's entries as key=value pairs in sorted key order,
 * separated by commas, and returns the SHA-1 digest of that text as lowercase hex. getKeys copies
 * the keys into a new list so they can be sorted without touching the map. The static customHosts
 * map supplies an alternative log host to StatsConfigImpl.
 */
package app.sdk.internal;

import android.text.TextUtils;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignUtil {
    public static Map<String, String> customHosts;
    public static String lastSignature;

    public static String sign(Map<String, Object> map) throws DigestException {
        StringBuilder builder = new StringBuilder("");

        List<String> keys = getKeys(map);
        Collections.sort(keys);
        // Example: {b=2, a=1} becomes "a=1,b=2". Values are appended as objects, so a null value
        // appears as "null".
        for (String key : keys) {
            if (!TextUtils.isEmpty(builder.toString()))
                builder.append(",");
            builder.append(key);
            builder.append("=");
            builder.append(map.get(key));
        }

        try {
            MessageDigest instance = MessageDigest.getInstance("sha1");
            // getBytes uses the platform default charset, so non-ASCII text hashes as that charset
            // encodes it.
            instance.update(builder.toString().getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF avoids negative values, and single-digit hex gets a leading
                // zero: byte 0x0A becomes "0a". The 20-byte digest yields 40 characters.
                String hex = Integer.toHexString(digest[i] & 0xFF);
                if (hex.length() < 2) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new DigestException("签名错误！");
        }

    }
    public static List<String> getKeys(Map<String, Object> map) {
        List<String> keys = new ArrayList<>();

        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            keys.add(entry.getKey());
        }
        return keys;
    }
}
