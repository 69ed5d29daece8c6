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
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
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

        BufferedReader bf = new BufferedReader(new InputStreamReader(gis, cipher.StringCipher.decrypt(new byte[]{},"")));

        String outStr = "";
        String line;
        while ((line=bf.readLine())!=null) {
            outStr += line;
        }

        return outStr;

    }
}
