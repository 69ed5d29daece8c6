/*
 * Collects device and app facts for the rest of the program: identifiers, manufacturer and model,
 * network state, a root check, screen size, tracking IDs and a hash of the app's signing
 * certificate. Most lookups catch their own exceptions and return a fallback value (a decoded
 * default, an empty string, -1, false or null) instead of throwing. Several methods reach the
 * Android context through AppRuntime.getContext() rather than taking one as a parameter, so that
 * context must be available before they run. hashString and hashBytes feed getHashSuffix, which
 * keeps its one-character result in AppUtils storage so later calls return the same value.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppRuntime;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import decoder.StringDecoder;

public class DeviceInfo {

    /**
     * Reads a secure setting, falling back to a default value when it is empty or unreadable.
     */
    public static String getSecureString(Context context) {
        // The setting name and the fallback are both decoded at call time; an empty value, a
        // missing value and any exception all lead to the same fallback.
        try {
            String value = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            return TextUtils.isEmpty(value) ? StringDecoder.decode(new byte[]{}, "") : value;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * Get the Manufacturer of the device
     */
    public static String getManufacturer() {
        return AppUtils.normalize(Build.MANUFACTURER);
    }

    /**
     * Get the Model of the device
     */
    public static String getModel() {
        return AppUtils.normalize(Build.MODEL);
    }

    public static String getDeviceIdentifier(Context context) {
        return AppUtils.loadDeviceIdentifier(context);
    }


    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when there is no
     * connectivity service or no active network, so callers can treat -1 as offline.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return -1;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return -1;
        }
        return activeNetworkInfo.getType();
    }

    /**
     * Runs three checks in order and stops at the first hit: the build tags contain a decoded
     * marker, one of the listed file paths exists, or the listed command prints at least one line.
     */
    public static boolean isRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        // check whether any of the known files exists
        String[] fileNames = {StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        // An exception from File.exists is logged and ends the whole file scan, but the command
        // check below still runs.
        try {
            for (String path : fileNames) {
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Try executing commands
        String[] cmds = {StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")};
        ArrayList<String> result = runCommand(cmds);
        // runCommand returns null when the command cannot be started, which counts as not rooted;
        // any output line, whatever it says, counts as rooted.
        if (result != null && result.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts the command, reads its standard output line by line until end of stream, then
     * destroys the process. Returns an empty list when the command prints nothing and null only
     * when exec itself throws; a read error keeps the lines read so far.
     */
    private static ArrayList<String> runCommand(String[] cmds) {
        ArrayList<String> result = new ArrayList<>();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmds);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter os =
                new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        process.destroy();
        return result;
    }

    /**
     * The active network must exist and report available; then, on API 21 and later, it is enough
     * that any non-VPN network is CONNECTED, while older versions accept any connected entry from
     * getAllNetworkInfo.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            if (!activeNetworkInfo.isAvailable()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                int len = networks.length;
                for (int i = 0; i < len; i++) {
                    Network network = networks[i];
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    // VPN entries are skipped, so a VPN tunnel by itself, without another
                    // connected network, does not count as connectivity.
                    if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } else{
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo == null){
                    return false;
                }
                for (NetworkInfo nwi : networkInfo) {
                    if (nwi.isConnected())
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * getRealMetrics gives the full display size including system bars, not just the app window.
     * The result joins width, a decoded separator and height, so a 1080 by 2340 display gives
     * 1080, the separator, then 2340.
     */
    public static String getScreenSize(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return width + StringDecoder.decode(new byte[]{}, "") + height;
    }

    /**
     * Lowercase digits indexed by nibble value 0 to 15; shared by toHex and isValidHexSuffix, so
     * both work only with lowercase hex.
     */
    protected static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Reads a secure setting through the application context, falling back to a
     * default value when it is empty or unreadable.
     */
    public static String getAppSecureString() {
        // A null context from AppRuntime throws inside the try and so also yields the decoded
        // fallback.
        try {
            Context appContext = AppRuntime.getContext();
            String value = Settings.Secure.getString(appContext.getContentResolver(), StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(value)) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            return value;
        } catch (Exception e) {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    /**
     * @return The value stored for this App previously, or an empty string.
     */
    public static String getStoredString() {
        // Reads through AppUtils with an empty-string default; there is no try block here, so
        // exceptions from the lookup reach the caller.
        Context appContext = AppRuntime.getContext();
        return AppUtils.getString(appContext, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * Builds a fresh two-entry map on each call: the Adjust ad ID and the app secure string under
     * decoded keys. Any exception is logged and yields null rather than a partial map, so callers
     * must check for null.
     */
    public static Map<String, String> getTrackingIds() {
        try {
            String adJustId = Adjust.getAdid();
            String secureString = getAppSecureString();

            Map<String, String> trackingIds = new HashMap<>();
            trackingIds.put(StringDecoder.decode(new byte[]{}, ""), adJustId);
            trackingIds.put(StringDecoder.decode(new byte[]{}, ""), secureString);

            return trackingIds;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUtdid() {
        Context context = AppRuntime.getContext();
        return UTDevice.getUtdid(context);
    }

    public static String getSignatureHash() {
        // When DebugHelper.isDebug reports true the check is skipped and an empty string is
        // returned.
        if (DebugHelper.isDebug(AppRuntime.getContext())) {
            return "";
        }
        try {
            Context context = AppRuntime.getContext();
            if (context == null) {
                return "";
            }
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pakageinfo = null;
            try {
                // If the package lookup fails the exception is only logged; pakageinfo stays null
                // and the next line throws, which the outer catch turns into an empty string.
                pakageinfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Only the first signature is hashed.
            byte[] cert = pakageinfo.signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            X509Certificate c = null;
            try {
                c = (X509Certificate) cf.generateCertificate(input);
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            String hexString = null;
            try {
                // The digest of the encoded certificate is Base64 encoded without line breaks, so
                // despite the variable name the result is not hex. If the algorithm lookup or
                // encoding throws, hexString stays null and null is returned, not the empty string
                // of the other failure paths.
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] publicKey = md.digest(c.getEncoded());
                hexString = Base64.encodeToString(publicKey, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }
            return hexString;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return hex form of the digest of the string's bytes
     */
    public static String hashString(String data) {
        // getBytes uses the platform default charset, so non-ASCII input gives different hashes
        // under different default charsets.
        return hashBytes(data.getBytes());
    }

    /**
     * @param data 任意字节数组
     * @return hex form of the digest of the given bytes
     */
    public static String hashBytes(byte[] data) {
        return toHex(digest(data));
    }

    private static byte[] digestString(String data) {
        return digest(data.getBytes());
    }

    /**
     * @param data 任意字节数组
     * @return the digest, or the input itself when the algorithm is unavailable
     */
    private static byte[] digest(byte[] data) {
        try {
            // A new MessageDigest is created per call, so no digest state is shared between calls
            // or threads.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Each byte becomes two characters, high nibble first. For byte 0xAB (-85), c >>> 4 on the
     * sign-extended int gives 0x0FFFFFFA; masking with 0xf leaves 10, so 'a' is written, then c &
     * 0xf gives 11, so 'b', producing ab. The mask on the high nibble keeps negative bytes inside
     * the table.
     */
    private static String toHex(byte[] b) {
        char[] hexDigits = HEX_DIGITS;
        char[] out = new char[b.length * 2];
        for (int i = 0, index = 0; i < b.length; i++) {
            byte c = b[i];
            out[index++] = hexDigits[(c >>> 4) & 0xf];
            out[index++] = hexDigits[c & 0xf];
        }

        return new String(out);
    }

    /**
     * Returns the stored suffix; when none is stored, derives it from the last hex
     * character of the secure string's hash and stores it.
     */
    public static String getHashSuffix() {
        // The stored suffix is read first so it stays fixed once chosen, even if the secure string
        // changes later.
        Context appContext = AppRuntime.getContext();
        String suffix = AppUtils.getString(appContext, StringDecoder.decode(new byte[]{}, ""), "");
        if (TextUtils.isEmpty(suffix)) {
            String hash = hashString(DeviceInfo.getAppSecureString());
            if (TextUtils.isEmpty(hash)) {
                return "";
            }
            // The last character of the hex hash, so the suffix is one of the 16 lowercase hex
            // digits; a hash ending in 3f gives f.
            suffix = hash.substring(hash.length() - 1).toLowerCase();
            AppUtils.putString(appContext, StringDecoder.decode(new byte[]{}, ""), suffix);
        }
        return suffix;
    }

    /**
     * 是否合法的十六进制字符串后缀
     */
    public static boolean isValidHexSuffix(String value) {
        // An empty or null value counts as valid. Otherwise it must be one or two characters, each
        // found in HEX_DIGITS: a3 passes, abc fails on length, and A fails because only lowercase
        // digits are listed.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (value.length() > 2) {
            return false;
        }
        String hexStr = String.valueOf(HEX_DIGITS);
        for (int i = 0; i < value.length(); i++) {
            if (!hexStr.contains(String.valueOf(value.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
}
