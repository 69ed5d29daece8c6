/*
 * Converts strings to and from gzip form. The compressed bytes are carried inside a String using a
 * charset name produced by cipher.StringCipher.decrypt, and decompress turns that String back into
 * bytes with the same charset name.
 */
package utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
    public static String compress(String str) throws IOException
    {
        // Null and empty input are returned as they are, so no gzip header is written for them.
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // The text is encoded with the platform default charset, while decompress decodes with the
        // decrypted charset name.
        gzip.write(str.getBytes());
        gzip.close();
        return out.toString(cipher.StringCipher.decrypt(new byte[]{},""));
    }

    public static String decompress(String str) throws IOException
    {
        if (str == null || str.length() == 0)
        {
            return str;
        }

        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(str.getBytes(cipher.StringCipher.decrypt(new byte[]{},""))));

        // Closing the reader also closes gis and the byte stream beneath it.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(gis, cipher.StringCipher.decrypt(new byte[]{},"")))) {

            StringBuilder outStr = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            // Reads until -1; appending only n chars keeps a short final chunk from adding stale
            // characters left from the previous read.
            while ((n=bf.read(buf))!=-1) {
                outStr.append(buf, 0, n);
            }

            return outStr.toString();
        }

    }
}
