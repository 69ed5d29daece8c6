/*
 * Static helpers that gather device and app facts: the Android ID, build manufacturer and model,
 * network type and reachability, screen size in real pixels, a root check and a digest of the
 * app's signing certificate. Setting names, service names and algorithm names all come from
 * codec.StringCodec.decode at each call. Several helpers fall back to a decoded default string,
 * -1, false or an empty string instead of throwing. The Context is passed in by the caller, except
 * in getAndroidIdGlobal and getSignatureHash, which read it from ContextHolder.
 */
package sdk;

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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

class DeviceInfo {

    public static String getAndroidId(Context context) {

        try {
            // The setting name is decoded at each call; a null or empty value, or any exception
            // such as a null context, falls back to the decoded default.
            String androidID = android.provider.Settings.Secure.getString(context.getContentResolver(), codec.StringCodec.decode(new byte[] {}, ""));
            return TextUtils.isEmpty(androidID) ? codec.StringCodec.decode(new byte[] {}, "") : androidID;
        } catch (Exception e) {
            return codec.StringCodec.decode(new byte[] {}, "");
        }
    }

    public static String getManufacturer() {
        return Utils.sanitize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return Utils.sanitize(Build.MODEL);
    }

    public static String getDeviceId(Context context) {
        return Utils.getDeviceId(context);
    }

    public static int getNetworkType(Context context) {
        // The service looked up by the decoded name is cast to ConnectivityManager; with no active
        // network the result is -1, otherwise the ConnectivityManager type constant of that
        // network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(codec.StringCodec.decode(new byte[] {}, ""));
        if (cm == null) {
            return -1;
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isRooted() {

        // build tags first, then known file paths, then a shell command
        String buildTags = Build.TAGS;

        // A null TAGS value skips this check rather than failing; a tag string containing the
        // decoded marker returns true at once, so the later checks never run.
        if (buildTags != null && buildTags.contains(codec.StringCodec.decode(new byte[] {}, ""))) {
            return true;
        }


        String[] paths = {
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, "")
        };

        try {
            // Any one of the ten paths existing is enough; an exception while probing is logged
            // and the command check still runs.
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String[] cmd = new String[] {
                codec.StringCodec.decode(new byte[] {}, ""),
                codec.StringCodec.decode(new byte[] {}, "")
        };

        // Any output line counts as rooted; null (the command could not start) or an empty list
        // means not rooted.
        ArrayList<String> result = execAndReadLines(cmd);

        return (result != null && result.size() > 0);
    }

    // returns null if the command could not be started
    private static ArrayList<String> execAndReadLines(String[] cmd) {

        ArrayList<String> list = new ArrayList<String>();

        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            return null;
        }

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));

        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

        try {
            String str;
            // Blocks until the process closes its standard output; a read error keeps the lines
            // collected so far.
            while ((str = reader.readLine()) != null) {
                list.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The process is destroyed once reading ends, and its exit code is never checked.
        p.destroy();

        return list;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(codec.StringCodec.decode(new byte[] {}, ""));
        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }

        // Only when an active network exists and reports itself available are the individual
        // networks scanned.
        if (!activeNetworkInfo.isAvailable()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            // On API 21 and later VPN networks are skipped, so a VPN alone does not count; the
            // first other network in CONNECTED state returns true.
            for (Network net : networks) {
                NetworkInfo netInfo = cm.getNetworkInfo(net);
                if (netInfo != null) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_VPN) {
                        continue;
                    }

                    if (netInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            }
        } else {
            // Older releases use getAllNetworkInfo instead; any connected entry is enough.
            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            if (netInfos == null) {
                return false;
            }
            for (NetworkInfo netInfo : netInfos) {
                if (netInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(codec.StringCodec.decode(new byte[] {}, ""));
        // getRealMetrics reports the full display without subtracting system bars, so a 1080 by
        // 2340 panel gives 1080 and 2340 even while a navigation bar is shown.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Width comes first, joined to height by the decoded separator.
        return width + codec.StringCodec.decode(new byte[] {}, "") + height;
    }

    public static String getAndroidIdGlobal() {
        try {
            // Same lookup as getAndroidId, but through the shared ContextHolder context, so no
            // caller context is needed.
            String androidID = android.provider.Settings.Secure.getString(ContextHolder.getContext().getContentResolver(), codec.StringCodec.decode(new byte[] {}, ""));
            if (!TextUtils.isEmpty(androidID)) {
                return androidID;
            }
            return codec.StringCodec.decode(new byte[] {}, "");
        } catch (Exception e) {
            return codec.StringCodec.decode(new byte[] {}, "");
        }
    }

    // Base64 digest of the app's first signing certificate; empty in debug builds
    public static String getSignatureHash() {
        if (DebugUtils.isDebug(ContextHolder.getContext())) {
            return "";
        }

        try {
            Context mContext = ContextHolder.getContext();
            if (mContext == null) {
                return "";
            } else {

                PackageManager packageManager = mContext.getPackageManager();
                String packageName = mContext.getPackageName();

                PackageInfo packageInfo = null;
                try {
                    // If this lookup fails, packageInfo stays null and the next line throws; the
                    // outer catch turns that into an empty string, and the certificate steps below
                    // behave the same way.
                    packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Only the first signer is used; any further entries in the array are ignored.
                byte[] certificateBytes = packageInfo.signatures[0].toByteArray();

                ByteArrayInputStream inputStream = new ByteArrayInputStream(certificateBytes);
                CertificateFactory certificateFactory = null;
                try {
                    certificateFactory = CertificateFactory.getInstance(codec.StringCodec.decode(new byte[] {}, ""));
                } catch (CertificateException e) {
                    e.printStackTrace();
                }

                X509Certificate x509Certificate = null;
                try {
                    x509Certificate = (X509Certificate) certificateFactory.generateCertificate(inputStream);
                } catch (CertificateException e) {
                    e.printStackTrace();
                }

                String sha1 = null;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(codec.StringCodec.decode(new byte[] {}, ""));

                    // The digest covers the whole encoded certificate; an unknown algorithm leaves
                    // the result null, and that null is returned as is.
                    byte[] publicKey = messageDigest.digest(x509Certificate.getEncoded());

                    // NO_WRAP keeps the output on one line; for example, a 20-byte digest becomes
                    // 28 characters.
                    sha1 = Base64.encodeToString(publicKey, Base64.NO_WRAP);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (CertificateEncodingException e) {
                    e.printStackTrace();
                }

                return sha1;
            }
        } catch (Exception e) {
            return "";
        }
    }

}
